/*
 * Stand-in for the Baidu banner-ad view (an ad service, not rebuilt here): an empty view that
 * loads no ad and reports that failure to its listener once it is attached to a window.
 */
package com.baidu.appx;

import android.content.Context;
import android.view.View;

public class BDBannerAd extends View {

    public interface BannerAdListener {
        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementViewDidClick();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewWillStartNewIntent();
    }

    private BannerAdListener listener;

    public BDBannerAd(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAdvertisementDataDidLoadFailure();
        }
    }
}
