/*
 * Only inflates the dashboard layout; it sets no listeners, reads no data and keeps no state of
 * its own.
 */
package com.bratevex.sevenstarsatara.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bratevex.sevenstarsatara.R;

public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
    }
}
