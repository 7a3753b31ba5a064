/*
 * Opens the portal's home page in a WebView with JavaScript enabled. A custom client intercepts
 * link loads. URLs containing "T=PROPERTY" or "T=JOB" open the login screen or a drawer activity
 * chosen from the stored user id and type, and this activity then finishes. Other URLs load in the
 * WebView as usual.
 */
package com.bratevex.sevenstarsatara.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bratevex.sevenstarsatara.R;
import com.bratevex.sevenstarsatara.utils.Prefs;

public class WebViewActivity extends AppCompatActivity {

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mContext = this;

        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Together with the wide viewport, this zooms the page out so its full width fits the
        // screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient());
        // Without this client, the WebView would load every link, including the "T=" links, and
        // the routing below would never run.
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl("https://listing-portal.example/");
    }

    /**
     * An inner class, so it can read mContext and start and finish the enclosing activity.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The match is a substring test anywhere in the URL, so a query parameter or path
            // piece containing "T=PROPERTY" triggers it.
            if (url.contains("T=PROPERTY")) {
                int userId = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);
                String userTypeId = Prefs.getSharedPreferenceString(mContext, "prefs_UserTypeID", "");
                // A user id of 0 means no stored id, so login comes first whatever the type.
                // Otherwise type "1" goes to the job-creator drawer, "2" to the searcher drawer
                // and "3" to the property-dealer drawer.
                if (userId == 0) {
                    Intent i = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                } else if (userTypeId.equals("1")) {
                    Intent i = new Intent(WebViewActivity.this, JobCreatorNavigationDrawerActivity.class);
                    startActivity(i);
                    finish();
                } else if (userTypeId.equals("2")) {
                    Intent i = new Intent(WebViewActivity.this, SearcherNavigationDrawerActivity.class);
                    startActivity(i);
                    finish();
                } else if (userTypeId.equals("3")) {
                    Intent i = new Intent(WebViewActivity.this, PropertyDealerNavigationDrawerActivity.class);
                    startActivity(i);
                    finish();
                }
                // Returning true stops the WebView from loading the URL. When the type is none of
                // "1", "2" or "3", nothing is started and the page simply stays put.
                return true;
            }
            // Routed exactly like the property links: the same checks, in the same order, leading
            // to the same activities.
            if (url.contains("T=JOB")) {
                int userId = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);
                String userTypeId = Prefs.getSharedPreferenceString(mContext, "prefs_UserTypeID", "");
                if (userId == 0) {
                    Intent i = new Intent(WebViewActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                } else if (userTypeId.equals("1")) {
                    Intent i = new Intent(WebViewActivity.this, JobCreatorNavigationDrawerActivity.class);
                    startActivity(i);
                    finish();
                } else if (userTypeId.equals("2")) {
                    Intent i = new Intent(WebViewActivity.this, SearcherNavigationDrawerActivity.class);
                    startActivity(i);
                    finish();
                } else if (userTypeId.equals("3")) {
                    Intent i = new Intent(WebViewActivity.this, PropertyDealerNavigationDrawerActivity.class);
                    startActivity(i);
                    finish();
                }
                return true;
            }
            // Returning false lets the WebView load every other URL itself.
            return false;
        }
    }
}
