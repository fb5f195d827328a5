/*
 * Help screen click handler that opens AboutActivity with a boolean "camera" extra set to true.
 */
package com.ixbero.fileshare;

import android.content.Intent;
import android.view.View;

final class HelpAboutListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpAboutListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        intent.putExtra("camera", true);
        activity.startActivity(intent);
    }
}
