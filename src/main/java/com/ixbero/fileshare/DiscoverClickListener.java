package com.ixbero.fileshare;

import android.view.View;

/**
 * Starts discovery from this button: empties both device lists, which found devices refill, makes
 * this device discoverable, then begins scanning.
 */
final class DiscoverClickListener implements View.OnClickListener {
final BluetoothSelectionActivity activity;
DiscoverClickListener(BluetoothSelectionActivity activity) {
	this.activity = activity;
}
    public final void onClick(View v)
    {
        BluetoothSelectionActivity.clearPairedDevices(activity);
        BluetoothSelectionActivity.clearUnpairedDevices(activity);
        activity.bluetoothHelper.makeDiscoverable();
        activity.bluetoothHelper.startScanning();
    }
}
