/*
 * Dialog button handler that opens the FileSelectionActivity file chooser from the activity it
 * holds and waits for its result.
 */
package com.ixbero.fileshare;

import android.content.DialogInterface;
import android.content.Intent;

import paul.arian.fileselector.FileSelectionActivity;

final class BrowseFileClickListener implements DialogInterface.OnClickListener {
final BluetoothSelectionActivity activity;
BrowseFileClickListener(BluetoothSelectionActivity activity) {
	this.activity = activity;
}
    public final void onClick(DialogInterface dialog, int id)
    {
        Intent intent = new Intent(activity.getBaseContext(), FileSelectionActivity.class);
        // The chooser's result comes back to the activity tagged with request code 70.
        activity.startActivityForResult(intent, 70);
    }
}
