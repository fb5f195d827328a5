/*
 * Dialog button handler that, on confirm, has WifiFileActivity start the hotspot asynchronously
 * through startApAsync.
 */
package com.ixbero.fileshare;

import android.content.DialogInterface;

final class ContinueApListener implements DialogInterface.OnClickListener {

    final WifiFileActivity activity;

    ContinueApListener(WifiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startApAsync();
    }
}
