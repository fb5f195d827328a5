package com.ixbero.fileshare;

import android.view.View;

/**
 * Closes the about screen when its back button is clicked.
 */
final class AboutFinishListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutFinishListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Ends the about screen itself; no result is set for the screen below it.
        activity.finish();
    }
}
