package com.bratevex.sevenstarsatara.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.bratevex.sevenstarsatara.R;

/**
 * Shows the page whose URL the drawers pass as "drawer_title". Made by the navigation graph
 * without arguments, or given an empty URL, it shows nothing.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        WebView webView = root.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        String url = getArguments() != null ? getArguments().getString("drawer_title") : null;
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        return root;
    }
}
