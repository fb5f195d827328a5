package com.ixbero.fileshare;

import android.view.View;

/**
 * Restarts device listing on the owning activity when tapped.
 */
final class RescanClickListener implements View.OnClickListener {
final BluetoothSelectionActivity activity;
RescanClickListener(BluetoothSelectionActivity activity) {
	this.activity = activity;
}
    public final void onClick(View v)
    {
        activity.startListing();
    }
}
