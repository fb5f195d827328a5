package com.ixbero.fileshare;

import android.view.View;

/**
 * Sends files to the paired device: asks to send the chosen files, or opens the file chooser.
 */
final class PairedSendClickListener implements View.OnClickListener {
final BluetoothSelectionActivity activity;
PairedSendClickListener(BluetoothSelectionActivity activity) {
	this.activity = activity;
}
    public final void onClick(View v)
    {
        // The static helper takes the activity, so this listener keeps no other state.
        BluetoothSelectionActivity.confirmSendFiles(activity);
    }
}
