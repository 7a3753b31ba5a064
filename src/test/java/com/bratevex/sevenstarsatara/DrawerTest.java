package com.bratevex.sevenstarsatara;

import static com.bratevex.sevenstarsatara.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratevex.sevenstarsatara.activities.JobCreatorDocUploadActivity;
import com.bratevex.sevenstarsatara.activities.LoginActivity;
import com.bratevex.sevenstarsatara.activities.PropertyDelearDocUploadActivity;
import com.bratevex.sevenstarsatara.activities.SearcherDocUploadActivity;
import com.bratevex.sevenstarsatara.fragment.HomeFragment;
import com.bratevex.sevenstarsatara.retrofit.RetrofitClient;
import com.bratevex.sevenstarsatara.utils.Prefs;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Rule
    public StandInApi api = new StandInApi();

    private static final String PAGES = "https://app.propertyhub.example/";

    /** Logs in and opens the drawer Login opens. */
    private FragmentActivity drawer(String userName, String password) {
        Intent intent = StandInApi.login(userName, password);
        return open(intent);
    }

    /**
     * Holding the server's lock keeps the menu's reply back until the first frame has laid the
     * drawer out, as the network's delay does on a device.
     */
    private FragmentActivity open(Intent intent) {
        FragmentActivity drawer;
        synchronized (api.server) {
            drawer = (FragmentActivity) Robolectric.buildActivity(intentClass(intent), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return drawer;
    }

    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Menu menu(Activity drawer) {
        return ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu();
    }

    private static List<String> titles(Activity drawer) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu(drawer).size(); i++) {
            titles.add(menu(drawer).getItem(i).getTitle().toString());
        }
        return titles;
    }

    /** The URL of the page the nav host shows now. */
    private static String page(FragmentActivity drawer) {
        await(() -> drawer.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_navigation_drawer) instanceof HomeFragment);
        Fragment shown = drawer.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_navigation_drawer);
        return shadowOf((WebView) shown.requireView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static void choose(Activity drawer, String title) {
        for (int i = 0; i < menu(drawer).size(); i++) {
            if (menu(drawer).getItem(i).getTitle().toString().equals(title)) {
                menu(drawer).performIdentifierAction(menu(drawer).getItem(i).getItemId(), 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(title);
    }

    private static String fab(Activity drawer) {
        View fab = drawer.findViewById(R.id.fab);
        if (fab.getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        fab.performClick();
        Intent next = shadowOf(drawer).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void assertHeader(Activity drawer, String name, String email) {
        assertEquals(name, ((TextView) drawer.findViewById(R.id.txt_username)).getText().toString());
        assertEquals(email, ((TextView) drawer.findViewById(R.id.txt_email)).getText().toString());
    }

    @Test
    public void jobCreatorDrawerShowsItsMenuPagesAndCompanyUpload() {
        FragmentActivity drawer = drawer("asha@jobcreator.example", "creator@101");
        await(() -> menu(drawer).size() > 0);
        assertEquals(Arrays.asList("Dashboard", "Post a Job", "Applicants", "User Profile"), titles(drawer));
        // Keys are filled from the server's last entry, so item id 0 is the last menu.
        assertEquals("User Profile", menu(drawer).findItem(0).getTitle().toString());
        assertEquals(PAGES + "JobCreator/Dashboard.aspx", page(drawer));
        assertHeader(drawer, "Asha Patil", "asha@jobcreator.example");
        assertEquals("hidden", fab(drawer));

        choose(drawer, "Applicants");
        assertEquals(PAGES + "JobCreator/Applicants.aspx", page(drawer));
        choose(drawer, "User Profile");
        assertEquals(PAGES + "JobCreator/Profile.aspx", page(drawer));
        assertEquals(JobCreatorDocUploadActivity.class.getName(), fab(drawer));
        choose(drawer, "Post a Job");
        assertEquals("hidden", fab(drawer));
    }

    @Test
    public void searcherDrawerShowsItsMenuPagesAndSearcherUpload() {
        FragmentActivity drawer = drawer("rahul@searcher.example", "searcher@102");
        await(() -> menu(drawer).size() > 0);
        assertEquals(3, menu(drawer).size());
        assertTrue(titles(drawer).containsAll(Arrays.asList("Job Search", "Applied Jobs", "User Profile")));
        assertEquals(PAGES + "Searcher/Jobs.aspx", page(drawer));
        assertHeader(drawer, "Rahul Jadhav", "rahul@searcher.example");

        choose(drawer, "Applied Jobs");
        assertEquals(PAGES + "Searcher/Applied.aspx", page(drawer));
        assertEquals("hidden", fab(drawer));
        choose(drawer, "User Profile");
        assertEquals(PAGES + "Searcher/Profile.aspx", page(drawer));
        assertEquals(SearcherDocUploadActivity.class.getName(), fab(drawer));
    }

    @Test
    public void propertyDealerDrawerShowsItsMenuPagesAndPropertyUpload() {
        FragmentActivity drawer = drawer("meera@dealer.example", "dealer@103");
        await(() -> menu(drawer).size() > 0);
        assertTrue(titles(drawer).containsAll(Arrays.asList("My Properties", "Add Property", "Enquiries", "User Profile")));
        assertEquals(PAGES + "Dealer/Properties.aspx", page(drawer));
        assertHeader(drawer, "Meera Shinde", "meera@dealer.example");

        choose(drawer, "Enquiries");
        assertEquals(PAGES + "Dealer/Enquiries.aspx", page(drawer));
        choose(drawer, "User Profile");
        assertEquals(PropertyDelearDocUploadActivity.class.getName(), fab(drawer));
    }

    @Test
    public void theFabOpensNothingForAnotherStoredType() {
        FragmentActivity creator = drawer("asha@jobcreator.example", "creator@101");
        FragmentActivity dealer = drawer("meera@dealer.example", "dealer@103");
        await(() -> menu(creator).size() > 0 && menu(dealer).size() > 0);
        choose(creator, "User Profile");
        choose(dealer, "User Profile");
        Prefs.setSharedPreferenceString(creator, "prefs_UserTypeID", "2");
        assertNull(fab(creator));
        assertNull(fab(dealer));
    }

    @Test
    public void aFailedOrRefusedMenuCallLeavesTheDrawerWithoutServerItems() {
        Intent creator = StandInApi.login("asha@jobcreator.example", "creator@101");
        Intent intent = StandInApi.login("rahul@searcher.example", "searcher@102");
        Prefs.setSharedPreferenceInt(RuntimeEnvironment.getApplication(), "prefs_UserID", 999);
        ShadowToast.reset();
        Activity refused = open(intent);

        System.setProperty(RetrofitClient.API_URL_PROPERTY, "http://127.0.0.1:1/api/Stars/");
        Activity failed = open(intent);
        Activity failedCreator = open(creator);
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        for (Activity drawer : new Activity[] {refused, failed, failedCreator}) {
            assertEquals(0, menu(drawer).size());
            assertHeader(drawer, "", "");
            assertNull(shadowOf(drawer).getNextStartedActivity());
        }
    }

    @Test
    public void logoutAsksThenRemovesTheUserAndOpensLogin() {
        FragmentActivity drawer = drawer("meera@dealer.example", "dealer@103");
        assertTrue(drawer.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isFinishing());
        assertEquals(103, Prefs.getSharedPreferenceInt(drawer, "prefs_UserID", 0));
        assertNull(shadowOf(drawer).getNextStartedActivity());

        drawer.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isFinishing());
        for (String key : new String[] {"prefs_UserName", "prefs_UserEmail", "prefs_UserType", "prefs_UserTypeID"}) {
            assertNull(key, Prefs.getSharedPreferenceString(drawer, key, null));
        }
        assertEquals(0, Prefs.getSharedPreferenceInt(drawer, "prefs_UserID", 0));
        Intent login = shadowOf(drawer).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
