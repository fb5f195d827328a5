/*
 * Help screen click handler that finishes HelpActivity, closing the help screen.
 */
package com.ixbero.fileshare;

import android.view.View;

final class HelpCloseListener implements View.OnClickListener {

    final HelpActivity activity;

    HelpCloseListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
