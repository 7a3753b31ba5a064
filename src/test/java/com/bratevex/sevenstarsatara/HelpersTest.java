/*
 * Checks small helpers in isolation under Robolectric. The dashboard must inflate its layout, and
 * CommonServices must turn server date-time strings into display text and reject other formats.
 * checkNetwork must follow the Wi-Fi state that StandInApi.wifi sets, and Prefs must keep values
 * until a key is removed. The tests share no setup, so each one sets the network state and the
 * values it then reads.
 */
package com.bratevex.sevenstarsatara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bratevex.sevenstarsatara.activities.DashboardActivity;
import com.bratevex.sevenstarsatara.utils.CommonServices;
import com.bratevex.sevenstarsatara.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void dashboardShowsItsLayout() {
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // android.R.id.content holds what setContentView added, so exactly one child means the
        // layout was inflated once.
        assertEquals(1, ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void formatsTheServersDateAndTime() {
        // The input is an ISO local date-time; the date comes out as short weekday, short month
        // name and two-digit day.
        assertEquals("Tue, Mar 05", CommonServices.formatDate("2024-03-05T10:15:00"));
        assertEquals("10:15 AM", CommonServices.formatTime("2024-03-05T10:15:00"));
        // 12:30 checks that the noon hour is labelled PM, while 10:15 above gets AM.
        assertEquals("12:30 PM", CommonServices.formatTime("2024-03-05T12:30:00"));
        // A day/month/year string and an empty string both yield null rather than throwing.
        assertNull(CommonServices.formatDate("05/03/2024"));
        assertNull(CommonServices.formatTime(""));
    }

    @Test
    public void checkNetworkSeesAConnectedNetworkAndForgetsOneThatDropped() {
        // The activity is built but not set up, because checkNetwork only needs it as a Context.
        Activity activity = Robolectric.buildActivity(DashboardActivity.class).get();
        StandInApi.wifi(true);
        // Besides its result, checkNetwork records the connected network type in static flags,
        // which are read right after.
        assertTrue(CommonServices.checkNetwork(activity));
        assertTrue(CommonServices.isWifiAvailable);

        // Switching Wi-Fi off leaves no connected network, so both flags must clear.
        StandInApi.wifi(false);
        assertFalse(CommonServices.checkNetwork(activity));
        assertFalse(CommonServices.isWifiAvailable);
        assertFalse(CommonServices.isMobileDataAvailable);
    }

    @Test
    public void prefsKeepValuesUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        Prefs.setSharedPreferenceString(context, Prefs.PREFS_USER_NAME, "Asha");
        Prefs.setSharedPreferenceInt(context, Prefs.PREFS_USER_ID, 101);
        Prefs.setSharedPreferenceBoolean(context, "remember", true);
        assertEquals("Asha", Prefs.getSharedPreferenceString(context, Prefs.PREFS_USER_NAME, ""));
        assertEquals(101, Prefs.getSharedPreferenceInt(context, Prefs.PREFS_USER_ID, 0));
        assertTrue(Prefs.getSharedPreferenceBoolean(context, "remember", false));

        // Removing one key leaves the others, and the removed int reads back as the supplied
        // default 0.
        Prefs.removeFromPrefs(context, Prefs.PREFS_USER_ID);
        assertEquals(0, Prefs.getSharedPreferenceInt(context, Prefs.PREFS_USER_ID, 0));
        assertEquals("Asha", Prefs.getSharedPreferenceString(context, Prefs.PREFS_USER_NAME, ""));
    }
}
