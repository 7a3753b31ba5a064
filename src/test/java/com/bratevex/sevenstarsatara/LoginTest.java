/*
 * Drives LoginActivity against the StarsApiServer that the StandInApi rule starts on a free port
 * for each test. It covers a successful login for each user type, wrong credentials, empty fields,
 * no network, a server version mismatch, an unreachable server and the create-account button. Most
 * tests fill the fields and tap login through StandInApi.submit, then poll with await while the
 * Retrofit callback reaches the main looper. Tests that need another server set
 * RetrofitClient.API_URL_PROPERTY themselves, and the rule clears that property afterwards.
 */
package com.bratevex.sevenstarsatara;

import static com.bratevex.sevenstarsatara.StandInApi.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bratevex.sevenstarsatara.activities.CreateAccountWebViewActivity;
import com.bratevex.sevenstarsatara.activities.JobCreatorNavigationDrawerActivity;
import com.bratevex.sevenstarsatara.activities.LoginActivity;
import com.bratevex.sevenstarsatara.activities.PropertyDealerNavigationDrawerActivity;
import com.bratevex.sevenstarsatara.activities.SearcherNavigationDrawerActivity;
import com.bratevex.sevenstarsatara.retrofit.RetrofitClient;
import com.bratevex.sevenstarsatara.utils.Prefs;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stars.api.StarsApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public StandInApi api = new StandInApi();

    private LoginActivity login;

    @Test
    public void rightCredentialsStoreTheUserAndOpenTheDrawerOfItsType() {
        // StandInApi.login waits until LoginActivity finishes and returns the intent it started;
        // this account's type id 1 routes to the job-creator drawer.
        Intent next = StandInApi.login("asha@jobcreator.example", "creator@101");
        assertEquals(JobCreatorNavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Job Creator", next.getStringExtra("USER_TYPE"));

        // Literal key strings pin the stored key names themselves, not only the Prefs constants.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(101, Prefs.getSharedPreferenceInt(context, "prefs_UserID", 0));
        assertEquals("Asha Patil", Prefs.getSharedPreferenceString(context, "prefs_UserName", null));
        assertEquals("asha@jobcreator.example", Prefs.getSharedPreferenceString(context, "prefs_UserEmail", null));
        assertEquals("1", Prefs.getSharedPreferenceString(context, "prefs_UserTypeID", null));
        assertEquals("Job Creator", Prefs.getSharedPreferenceString(context, "prefs_UserType", null));

        // The searcher and dealer accounts reach their own drawers, so the target follows the user
        // type the server returns.
        assertEquals(SearcherNavigationDrawerActivity.class.getName(),
                StandInApi.login("rahul@searcher.example", "searcher@102").getComponent().getClassName());
        assertEquals(PropertyDealerNavigationDrawerActivity.class.getName(),
                StandInApi.login("meera@dealer.example", "dealer@103").getComponent().getClassName());
    }

    @Test
    public void wrongCredentialsToastAndOpenNothing() {
        login = StandInApi.submit("asha@jobcreator.example", "wrong");
        // The toast comes from the network callback, so the main looper has to be idled until it
        // appears.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please Enter Correct Username/Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A failed login stores no user id, so the default 0 comes back.
        assertEquals(0, Prefs.getSharedPreferenceInt(login, "prefs_UserID", 0));
    }

    @Test
    public void emptyFieldsGetErrorsAndSendNothing() {
        // The server is stopped first, so any request that did go out would end in a failure
        // toast; none may appear.
        api.server.stop();
        // A single space counts as an empty username, just like the truly empty password.
        login = StandInApi.submit(" ", "");
        assertEquals("Enter Username", ((EditText) login.findViewById(R.id.edttxt_username)).getError().toString());
        assertEquals("Enter Password", ((EditText) login.findViewById(R.id.edttxt_pswd)).getError().toString());
        // One idle pass lets any queued callback run before checking that no toast was shown.
        await(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkGivesTheNoConnectionToast() {
        // With both networks reported down, the check fails before any request is made, so the
        // toast is already there without waiting.
        StandInApi.wifi(false);
        login = StandInApi.submit("asha@jobcreator.example", "creator@101");
        assertEquals(login.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anotherServerVersionShowsTheUpdateDialogWhoseUpdateOpensTheStore() throws Exception {
        // Copies the default data with its quoted version string replaced, and serves the copy
        // from a second server on a free port.
        Path data = Files.createTempFile("stars-data", ".json");
        Files.writeString(data, Files.readString(Path.of(StarsApiServer.DEFAULT_DATA)).replace("\"1.6.0\"", "\"1.7.0\""));
        StarsApiServer newer = StarsApiServer.start(0, data);
        // Retrofit is pointed at the second server; the finally block stops that server even when
        // the wait times out.
        System.setProperty(RetrofitClient.API_URL_PROPERTY, newer.baseUrl());
        try {
            login = StandInApi.submit("asha@jobcreator.example", "creator@101");
            // Waits until the latest dialog is the one with this title, not merely any dialog.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Job Portal".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        } finally {
            newer.stop();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version of application available on the play store, Please update",
                shadowOf(dialog).getMessage().toString());
        // The version mismatch stops login before any user is stored.
        assertEquals(0, Prefs.getSharedPreferenceInt(login, "prefs_UserID", 0));

        // The click posts its work to the main looper, which must be idled before the started
        // intent can be read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button views the store's details page for the app's package.
        Intent store = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.bratevex.sevenstarsatara", store.getDataString());
    }

    @Test
    public void aFailedCallToastsItsMessage() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening on it,
        // so the connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(RetrofitClient.API_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/api/Stars/");
        login = StandInApi.submit("asha@jobcreator.example", "creator@101");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure's message is shown as the toast, and that message names the refused port.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(closedPort)));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void createAccountOpensTheSignUpPage() {
        // setup() takes the screen to resumed, so the button's click listener is in place.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_create_account).performClick();
        assertEquals(CreateAccountWebViewActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
