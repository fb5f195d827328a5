/*
 * Pairs with the device checked in the activity's device list and stops any scan first. A toast is
 * shown when nothing is checked or when pairDevice returns false.
 */
package com.ixbero.fileshare;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class PairClickListener implements View.OnClickListener {
final BluetoothSelectionActivity activity;
PairClickListener(BluetoothSelectionActivity activity) {
	this.activity = activity;
}
    public final void onClick(View v)
    {
        DeviceInfo info = null;

        try
        {
            // Every row is checked, so if several rows are checked the last one wins; if none is
            // checked, info stays null.
            for (int i = 0; i < activity.deviceList.getCount(); i++)
            {
                if (activity.deviceList.isItemChecked(i))
                    info = (DeviceInfo)activity.deviceList.getItemAtPosition(i);
            }

            if (info == null)
                Toast.makeText(activity, activity.getResources().getString(R.string.sel_bt_please), Toast.LENGTH_LONG).show();
            else
            {
                activity.bluetoothHelper.cancelScanning();

                if (!activity.bluetoothHelper.pairDevice(info.device))
                    Toast.makeText(activity, activity.getResources().getString(R.string.bt_pair_fail), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex)
        {
            // Any exception, including a failed cast of the checked item, is only logged.
            Log.e("SelectionBaseActivity", "createBond", ex);
        }
    }
}
