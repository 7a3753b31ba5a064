package com.bratevex.sevenstarsatara.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers for date formatting and connectivity checks. The network flags below are shared
 * across all callers.
 */
public class CommonServices {
    /**
     * Callers look messages up by position, so reordering entries changes which text each index
     * gives.
     */
    public static String[] errorMessage = {"Invalid Client Key Token.", "Database Connection Problem.", "Invalid Username or Password.", "Account Blocked", "Meeting not found.", "No upcoming meetings found."};
    public static String SelectedTab = "0";

    public static String TeleDoctorPrefs = "TeleDoctorPrefs";
    public static String IsRemembered = "IsRemembered";

    /**
     * Parses a zone-less "yyyy-MM-ddTHH:mm:ss" string (24-hour clock) and renders it as weekday,
     * month and day, using the default locale and time zone; null when the string does not parse.
     */
    public static String formatDate(String dateTime) {
        String dateFormatString = null;

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("EEE, MMM dd");
        Date date = null;
        try {
            date = sdf1.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            dateFormatString = sdf2.format(date);
        }
        return dateFormatString;
    }

    /**
     * Parses the same input pattern as formatDate but keeps only the clock time with an AM/PM
     * marker; null when the string does not parse.
     */
    public static String formatTime(String dateTime) {
        String dateFormatString = null;

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm aa");
        Date date = null;
        try {
            date = sdf1.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            dateFormatString = sdf2.format(date);
        }
        return dateFormatString;
    }

    /**
     * Only checkNetwork writes these flags, and it clears them first. Read them only after a call.
     */
    public static boolean isWifiAvailable = false, isMobileDataAvailable = false;

    /**
     * Returns true if any Wi-Fi or mobile network reports connected. It also refreshes both static
     * flags as a side effect.
     */
    public static boolean checkNetwork(Activity activity) {
        boolean isNetworkAvailable = false;
        // Reset so a network that dropped since the previous call is not still reported.
        isWifiAvailable = false;
        isMobileDataAvailable = false;

        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();

        for (NetworkInfo ni : networkInfos) {
            // Matching is case-insensitive, so "wifi" and "WIFI" both count.
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    isWifiAvailable = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    isMobileDataAvailable = true;

        }

        if (isWifiAvailable || isMobileDataAvailable) {
            isNetworkAvailable = true;
        }

        return isNetworkAvailable;
    }

    /**
     * Reads a picked file's bytes through the content resolver, as any provider serves them, and
     * returns them as base64; empty when the file cannot be read.
     */
    public static String encodeToBase64(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
