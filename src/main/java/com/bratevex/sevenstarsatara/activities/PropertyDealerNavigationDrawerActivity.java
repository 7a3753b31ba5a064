package com.bratevex.sevenstarsatara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratevex.sevenstarsatara.R;
import com.bratevex.sevenstarsatara.utils.Prefs;

/**
 * Drawer host for user type "3": the searcher's drawer, whose fab opens the property documents
 * upload instead.
 */
public class PropertyDealerNavigationDrawerActivity extends SearcherNavigationDrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upload screen opens only for user type "3".
                if (Prefs.getSharedPreferenceString(PropertyDealerNavigationDrawerActivity.this, "prefs_UserTypeID", "").equals("3")) {
                    startActivity(new Intent(getApplicationContext(), PropertyDelearDocUploadActivity.class));
                }
            }
        });
    }
}
