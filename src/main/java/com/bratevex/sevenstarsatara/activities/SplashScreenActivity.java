/*
 * Shows the splash layout and, after a fixed delay, opens WebViewActivity and finishes itself. The
 * delayed task is posted to a handler that is cleared when the activity is destroyed.
 */
package com.bratevex.sevenstarsatara.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bratevex.sevenstarsatara.R;

public class SplashScreenActivity extends AppCompatActivity {

    private Context mContext;
    Animation animation;
    /**
     * Held as a field so that onDestroy can clear the same handler the delayed task was posted to.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mContext = this;
        animation = AnimationUtils.loadAnimation(this,R.anim.move);

        // After 3000 ms, hands off to the web view. finish() keeps Back from returning to the
        // splash; leaving the splash sooner cancels the hand-off.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashScreenActivity.this, WebViewActivity.class);
                startActivity(i);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this handler, and the delayed
        // hand-off is the only one posted.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
