package com.bratevex.sevenstarsatara.retrofit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bratevex.sevenstarsatara.R;
import com.bratevex.sevenstarsatara.activities.LoginActivity;
import com.bratevex.sevenstarsatara.utils.Prefs;

public class Constants {

    /**
     * Asks before logging out. Yes removes the stored user and opens Login on a cleared back
     * stack; No leaves everything as it was.
     */
    public static void logoutDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.logout);
        builder.setMessage(R.string.logout_confirm);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Prefs.removeFromPrefs(activity, Prefs.PREFS_USER_ID);
                Prefs.removeFromPrefs(activity, Prefs.PREFS_USER_NAME);
                Prefs.removeFromPrefs(activity, Prefs.PREFS_USER_EMAIL);
                Prefs.removeFromPrefs(activity, Prefs.PREFS_USER_TYPE);
                Prefs.removeFromPrefs(activity, Prefs.PREFS_USER_TYPE_ID);

                Intent intent = new Intent(activity, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }
}
