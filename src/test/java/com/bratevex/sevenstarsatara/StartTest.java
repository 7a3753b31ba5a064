/*
 * Checks the splash screen's timed hand-off to the portal by advancing the main looper's clock
 * instead of really waiting. At 2.9 seconds nothing has happened; by 3.1 seconds WebViewActivity
 * has been started and the splash is finishing. The captured intent is then used to build the
 * portal, which must load its home page.
 */
package com.bratevex.sevenstarsatara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bratevex.sevenstarsatara.activities.SplashScreenActivity;
import com.bratevex.sevenstarsatara.activities.WebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensThePortalAfterThreeSeconds() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // 2900 ms is just short of the three-second delay; the next 200 ms take the clock past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        // Building from the captured intent gives the portal whatever extras the splash put in it.
        WebViewActivity portal = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView webView = portal.findViewById(R.id.webView);
        assertEquals("https://listing-portal.example/", shadowOf(webView).getLastLoadedUrl());
    }
}
