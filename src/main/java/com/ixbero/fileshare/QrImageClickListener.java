/*
 * Click handler for the QR image that asks WifiFileActivity to show the QR detail view.
 */
package com.ixbero.fileshare;

import android.view.View;

final class QrImageClickListener implements View.OnClickListener {

    final WifiFileActivity activity;

    QrImageClickListener(WifiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showQrDetail();
    }
}
