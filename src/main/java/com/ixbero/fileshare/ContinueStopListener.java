/*
 * Dialog button handler that calls WifiFileActivity.stopAll. The index of the pressed button is
 * not checked.
 */
package com.ixbero.fileshare;

import android.content.DialogInterface;

final class ContinueStopListener implements DialogInterface.OnClickListener {

    final WifiFileActivity activity;

    ContinueStopListener(WifiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.stopAll();
    }
}
