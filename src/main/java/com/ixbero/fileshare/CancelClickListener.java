/*
 * View click handler that closes the BluetoothSelectionActivity it holds by finishing it.
 */
package com.ixbero.fileshare;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
final BluetoothSelectionActivity activity;
CancelClickListener(BluetoothSelectionActivity activity) {
	this.activity = activity;
}
    public final void onClick(View v)
    {
        activity.finish();
    }
}
