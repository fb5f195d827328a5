/*
 * Receives the banner ad callbacks for WifiFileActivity and only logs each event (load failure,
 * load success, click, show, leaving the app) under the WifiFileActivity tag. It changes no state.
 */
package com.ixbero.fileshare;

import android.util.Log;

import com.baidu.appx.BDBannerAd;

final class AdListener implements BDBannerAd.BannerAdListener {

    final WifiFileActivity activity;

    AdListener(WifiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdvertisementDataDidLoadFailure() {
        Log.e("WifiFileActivity", "load failure");
    }

    @Override
    public final void onAdvertisementDataDidLoadSuccess() {
        Log.e("WifiFileActivity", "load success");
    }

    @Override
    public final void onAdvertisementViewDidClick() {
        Log.e("WifiFileActivity", "on click");
    }

    @Override
    public final void onAdvertisementViewDidShow() {
        Log.e("WifiFileActivity", "on show");
    }

    /**
     * Called before the ad opens another screen, which is why the log text marks it as leaving the
     * app.
     */
    @Override
    public final void onAdvertisementViewWillStartNewIntent() {
        Log.e("WifiFileActivity", "leave app");
    }
}
