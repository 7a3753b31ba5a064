package com.bratevex.sevenstarsatara;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.bratevex.sevenstarsatara.activities.LoginActivity;
import com.bratevex.sevenstarsatara.retrofit.RetrofitClient;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stars.api.StarsApiServer;

/** Starts the stand-in API server for each test on a free port and points RetrofitClient at it. */
public class StandInApi extends ExternalResource {
    public StarsApiServer server;
    private final String dataFile;

    public StandInApi() {
        this(StarsApiServer.DEFAULT_DATA);
    }

    public StandInApi(String dataFile) {
        this.dataFile = dataFile;
    }

    @Override
    protected void before() throws Throwable {
        wifi(true);
        server = StarsApiServer.start(0, Path.of(dataFile));
        System.setProperty(RetrofitClient.API_URL_PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(RetrofitClient.API_URL_PROPERTY);
    }

    /**
     * Sets the device's Wi-Fi connected or not, mobile data off; both named as a device names them
     * (the host's default networks have no names).
     */
    public static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] names = {"MOBILE", "WIFI"};
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean on = connected && type == ConnectivityManager.TYPE_WIFI;
            NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(cm).setNetworkInfo(type, info);
        }
    }

    /**
     * Lets the app's time pass until the condition holds, as callbacks arrive from OkHttp's thread.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Fills Login's fields and taps its button, as a user does. */
    public static LoginActivity submit(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edttxt_username)).setText(userName);
        ((EditText) login.findViewById(R.id.edttxt_pswd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in through LoginActivity and returns the intent of the screen it opens. */
    public static Intent login(String userName, String password) {
        LoginActivity login = submit(userName, password);
        await(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }
}
