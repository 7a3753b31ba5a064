/*
 * Checks how WebViewActivity and CreateAccountWebViewActivity handle links. It calls each screen's
 * own WebViewClient.shouldOverrideUrlLoading directly, then reads which activity, if any, was
 * started. With no user id stored, property and job links open the login screen; otherwise they
 * open the drawer for the stored user type id. The sign-up page's login links open login with no
 * user, and with type 3 stored they open the dealer drawer. storeUser writes the two Prefs keys
 * the screens read, and the shared activity field lets tests check whether the last screen was
 * finishing.
 */
package com.bratevex.sevenstarsatara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratevex.sevenstarsatara.activities.CreateAccountWebViewActivity;
import com.bratevex.sevenstarsatara.activities.JobCreatorNavigationDrawerActivity;
import com.bratevex.sevenstarsatara.activities.LoginActivity;
import com.bratevex.sevenstarsatara.activities.PropertyDealerNavigationDrawerActivity;
import com.bratevex.sevenstarsatara.activities.SearcherNavigationDrawerActivity;
import com.bratevex.sevenstarsatara.activities.WebViewActivity;
import com.bratevex.sevenstarsatara.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** The links the portal and the sign-up page intercept. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

    /**
     * Holds the screen that the last follow call built, so a test can check whether it began
     * finishing.
     */
    private Activity activity;

    /** Opens the link through the screen's own WebViewClient; the name of the screen it opens, or null. */
    private String follow(Class<? extends Activity> screen, String url, boolean consumed) {
        // Each call builds a fresh screen, so activities from earlier calls in the same test have
        // no effect on this one.
        activity = Robolectric.buildActivity(screen).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The flag states whether the client consumes the link (true) or lets the WebView load it
        // (false).
        assertEquals(consumed, client.shouldOverrideUrlLoading(webView, url));
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void storeUser(String typeId) {
        // Only the user id and type id are written; the screens read these to choose between login
        // and a drawer.
        Prefs.setSharedPreferenceInt(RuntimeEnvironment.getApplication(), "prefs_UserID", 101);
        Prefs.setSharedPreferenceString(RuntimeEnvironment.getApplication(), "prefs_UserTypeID", typeId);
    }

    @Test
    public void propertyAndJobLinksOpenLoginWhenNoUserIsStored() {
        // A T=PROPERTY or T=JOB query parameter is intercepted on both the List.aspx path and the
        // site root, with or without other parameters.
        assertEquals(LoginActivity.class.getName(), follow(WebViewActivity.class, "https://listing-portal.example/List.aspx?T=PROPERTY&ID=5", true));
        // Opening login also finishes the portal.
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), follow(WebViewActivity.class, "https://listing-portal.example/List.aspx?T=JOB", true));
    }

    @Test
    public void propertyAndJobLinksOpenTheStoredTypesDrawer() {
        // Type ids 1, 2 and 3 map to the job-creator, searcher and dealer drawers, and each id
        // gives the same drawer for both link kinds.
        storeUser("1");
        assertEquals(JobCreatorNavigationDrawerActivity.class.getName(), follow(WebViewActivity.class, "https://listing-portal.example/?T=PROPERTY", true));
        assertEquals(JobCreatorNavigationDrawerActivity.class.getName(), follow(WebViewActivity.class, "https://listing-portal.example/?T=JOB", true));
        storeUser("2");
        assertEquals(SearcherNavigationDrawerActivity.class.getName(), follow(WebViewActivity.class, "https://listing-portal.example/?T=PROPERTY", true));
        assertEquals(SearcherNavigationDrawerActivity.class.getName(), follow(WebViewActivity.class, "https://listing-portal.example/?T=JOB", true));
        storeUser("3");
        assertEquals(PropertyDealerNavigationDrawerActivity.class.getName(), follow(WebViewActivity.class, "https://listing-portal.example/?T=PROPERTY", true));
        assertEquals(PropertyDealerNavigationDrawerActivity.class.getName(), follow(WebViewActivity.class, "https://listing-portal.example/?T=JOB", true));
        // Only the last screen, with type 3, is checked; it finishes after opening its drawer.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherLinksLoadInPlaceAndAnUnknownTypeOpensNothing() {
        // A link without the T parameter is not consumed, starts nothing and leaves the screen
        // open.
        assertNull(follow(WebViewActivity.class, "https://listing-portal.example/About.aspx", false));
        assertFalse(activity.isFinishing());
        // An unrecognised type id 9 still consumes the link, but it opens nothing and keeps the
        // screen open.
        storeUser("9");
        assertNull(follow(WebViewActivity.class, "https://listing-portal.example/?T=JOB", true));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void signUpLoginLinksOpenLoginWithNoUserElseTheDealerDrawer() {
        // On start, the sign-up screen loads its own sign-up page.
        assertEquals("https://app.propertyhub.example/SignUp.aspx",
                shadowOf((WebView) Robolectric.buildActivity(CreateAccountWebViewActivity.class).setup().get()
                        .findViewById(R.id.webView)).getLastLoadedUrl());
        // Login.aspx with no stored user opens login and finishes the sign-up screen.
        assertEquals(LoginActivity.class.getName(), follow(CreateAccountWebViewActivity.class, "https://app.propertyhub.example/Login.aspx", true));
        assertTrue(activity.isFinishing());
        // Matching ignores the letter case of the page name and any query string.
        assertEquals(LoginActivity.class.getName(), follow(CreateAccountWebViewActivity.class, "https://app.propertyhub.example/login.aspx?new=1", true));

        storeUser("3");
        assertEquals(PropertyDealerNavigationDrawerActivity.class.getName(), follow(CreateAccountWebViewActivity.class, "https://app.propertyhub.example/Login.aspx", true));
        // Unlike the no-user case, opening the dealer drawer leaves the sign-up screen running.
        assertFalse(activity.isFinishing());
        assertEquals(PropertyDealerNavigationDrawerActivity.class.getName(), follow(CreateAccountWebViewActivity.class, "https://app.propertyhub.example/login.aspx", true));
        // Any other page on the sign-up site is not consumed.
        assertNull(follow(CreateAccountWebViewActivity.class, "https://app.propertyhub.example/Terms.aspx", false));
    }

    @Test
    public void signUpUpArrowClosesIt() {
        activity = Robolectric.buildActivity(CreateAccountWebViewActivity.class).setup().get();
        // The home (up) item is reported as handled and closes the screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
