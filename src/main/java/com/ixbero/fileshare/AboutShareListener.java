/*
 * Click handler on the About screen that hands the app's share_app text to ShareUtil.shareText,
 * with the activity as context, so the user can share it.
 */
package com.ixbero.fileshare;

import android.view.View;

import com.ixbero.fileshare.bluetooth.ShareUtil;

final class AboutShareListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutShareListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String text = activity.getResources().getString(R.string.share_app);
        ShareUtil.shareText(text, activity);
    }
}
