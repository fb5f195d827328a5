package com.ixbero.fileshare;

import android.content.Intent;

import com.ixbero.fileshare.bluetooth.GuidePreferences;

final class SplashRunnable implements Runnable {

    final SplashScreenActivity activity;

    SplashRunnable(SplashScreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Goes to the guide when shouldShowGuide is true, otherwise to WifiFileActivity; the splash
     * finishes in both cases. A splash that is already finishing opens neither.
     */
    @Override
    public final void run() {
        // Nothing opens once the user has left the splash screen.
        if (activity.isFinishing()) {
            return;
        }
        GuidePreferences guidePrefs = new GuidePreferences(activity);
        if (guidePrefs.shouldShowGuide()) {
            // The guide is marked done before it starts, so leaving it early still counts.
            guidePrefs.markGuideDone();
            Intent intent = new Intent(activity, GuideActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, WifiFileActivity.class));
            activity.finish();
        }
    }
}
