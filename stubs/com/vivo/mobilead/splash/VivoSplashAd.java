// Stand-in for vivo's ad SDK: with no ad server here, loadAd() shows a plain placeholder as the ad
// for 3 seconds.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.ad.splash.SplashAdListener;

public class VivoSplashAd {
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    /**
     * This stub never calls onNoAD and always presents the placeholder, whereas the real SDK
     * requests an ad and reports onNoAD when none comes.
     */
    public void loadAd() {
        activity.setRequestedOrientation(params.orientation == 1
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        TextView ad = new TextView(activity);
        ad.setBackgroundColor(Color.rgb(0, 70, 140));
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setGravity(Gravity.CENTER);
        ad.setText(params.appTitle + "\n" + params.appDesc);
        ad.setOnClickListener(v -> listener.onADClicked());
        activity.setContentView(ad);
        listener.onADPresent();
        new Handler(Looper.getMainLooper()).postDelayed(listener::onADDismissed, 3000);
    }
}
