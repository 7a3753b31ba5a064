/*
 * The host's part of starting the app: Robolectric launches SplashScreenActivity as the launcher
 * would, with RetrofitClient pointed at a stand-in API server started here, lets the splash run
 * and prints the screen reached and the page it loaded.
 * Run: mvn -q test-compile exec:exec@app
 */
package stars.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bratevex.sevenstarsatara.R;
import com.bratevex.sevenstarsatara.activities.SplashScreenActivity;
import com.bratevex.sevenstarsatara.retrofit.RetrofitClient;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stars.api.StarsApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        StarsApiServer api = StarsApiServer.start(0, Path.of(StarsApiServer.DEFAULT_DATA));
        System.setProperty(RetrofitClient.API_URL_PROPERTY, api.baseUrl());
        System.out.println("API: " + api.baseUrl());

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        WebView page = screen.findViewById(R.id.webView);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Page: " + shadowOf(page).getLastLoadedUrl());
        api.stop();
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
