package com.ixbero.fileshare;

import android.view.View;

/**
 * Sends files to the paired device: asks to send the chosen files, or opens the file chooser.
 */
final class RescanClickListener implements View.OnClickListener {
final BluetoothSelectionActivity activity;
RescanClickListener(BluetoothSelectionActivity activity) {
	this.activity = activity;
}
    public final void onClick(View v)
    {
        BluetoothSelectionActivity.confirmSendFiles(activity);
    }
}
