/*
 * Dialog button handler that makes the BluetoothSelectionActivity it holds send the files when
 * clicked.
 */
package com.ixbero.fileshare;

import android.content.DialogInterface;

final class ActionDialogListener implements DialogInterface.OnClickListener {
final BluetoothSelectionActivity activity;
ActionDialogListener(BluetoothSelectionActivity activity) {
	this.activity =activity;
}
    public final void onClick(DialogInterface dialog, int id)
    {
    	activity.sendFiles();
    }
}
