package com.ixbero.fileshare;

import android.view.View;

/**
 * Starts discovery from this button: hides the device label and the button itself, makes this
 * device discoverable, then begins scanning.
 */
final class DiscoverClickListener implements View.OnClickListener {
final BluetoothSelectionActivity activity;
DiscoverClickListener(BluetoothSelectionActivity activity) {
	this.activity = activity;
}
    public final void onClick(View v)
    {
        activity.hideDeviceLabel();
        activity.hideDiscoverButton();
        activity.bluetoothHelper.makeDiscoverable();
        activity.bluetoothHelper.startScanning();
    }
}
