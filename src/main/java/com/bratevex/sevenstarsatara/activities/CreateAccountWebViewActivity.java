/*
 * Shows the sign-up web page in a WebView and catches the page's navigation to the login address,
 * so leaving the sign-up form hands control back to native screens. onCreate configures the
 * WebView and installs MyWebViewClient, which reads the stored user id to choose between the login
 * screen and the property dealer drawer. The action bar Up arrow closes the activity.
 */
package com.bratevex.sevenstarsatara.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.bratevex.sevenstarsatara.R;
import com.bratevex.sevenstarsatara.utils.Prefs;

public class CreateAccountWebViewActivity extends AppCompatActivity {

    /**
     * Set in onCreate before loadUrl, so it is ready by the time MyWebViewClient reads preferences
     * through it for the first intercepted URL.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_web_view);
        mContext = this;

        //Action Bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //To Use Back Button on Action Bar
        WebView webView = findViewById(R.id.webView);
        // JavaScript is turned on for the sign-up page; wide viewport with overview mode zooms out
        // so the full page width fits the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new MyWebViewClient());

        /*
         * Load URL
         * */
        String url = "https://app.propertyhub.example/SignUp.aspx";
         webView.loadUrl(url);

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // String.contains is case-sensitive, so each spelling of the login address needs its
            // own branch, and both branches do the same thing. Returning true stops the WebView
            // from loading the login page itself.
            if(url.contains("https://app.propertyhub.example/login.aspx"))
            {
                int UserID = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);
                // A stored id of 0, which is also the default passed in, means no one is signed
                // in: the login screen opens and this activity finishes. Any other id opens the
                // drawer and leaves this activity behind it.
                if(UserID == 0)
                {
                    Intent intent = new Intent(CreateAccountWebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Intent drawerIntent = new Intent(getApplicationContext(), PropertyDealerNavigationDrawerActivity.class);
                    startActivity(drawerIntent);
                }
                return true;
            }
            else if (url.contains("https://app.propertyhub.example/Login.aspx"))    //Note Capital L
            {
                int UserID = Prefs.getSharedPreferenceInt(mContext, "prefs_UserID", 0);
                if(UserID == 0)
                {
                    Intent intent = new Intent(CreateAccountWebViewActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    Intent drawerIntent = new Intent(getApplicationContext(), PropertyDealerNavigationDrawerActivity.class);
                    startActivity(drawerIntent);
                }
                return true;
            }
            else
                return false;
        }
    }

    //#################### ActionBar ###########################
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the action bar carries only the Up arrow
        // enabled in onCreate.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Check For Back Arrow click
        if (id == android.R.id.home) {            //Respond to the action bar's Up/Home button
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
