/*
 * Broadcast receiver for BluetoothSelectionActivity that reacts to adapter and device events by
 * action. The adapter turning on reloads the device list, and discovery start and finish show and
 * hide the progress bar. Each found device is passed to onDeviceFound. Bond changes give toasts,
 * and a finished bond goes on to confirmSendFiles. Any other action does nothing.
 */
package com.ixbero.fileshare;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class BluetoothStateReceiver extends BroadcastReceiver {

    final BluetoothSelectionActivity activity;

    BluetoothStateReceiver(BluetoothSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Message mess = Message.obtain();
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // The current state is read from the default adapter rather than from the intent, and
            // devices load only when it is STATE_ON.
            if (BluetoothAdapter.getDefaultAdapter().getState() == BluetoothAdapter.STATE_ON) {
                activity.loadDevices();
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            Log.e("SelectionBaseActivity", "bluetooth scanning started Receiver ");
            activity.progressBar.setVisibility(View.VISIBLE);
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // The found device comes from the EXTRA_DEVICE extra and is handed on, with the
            // activity, to a static helper.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            BluetoothSelectionActivity.onDeviceFound(activity, device);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            Log.e("SelectionBaseActivity", "bluetooth scanning finished Receiver ");
            activity.progressBar.setVisibility(View.GONE);
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            // pairing requests are left to the system
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // dev is read from EXTRA_DEVICE and must be present, since getBondState is called on
            // it directly.
            switch (dev.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    // A bond that ends in NONE, such as a failed or cancelled pairing, asks the
                    // user to scan again.
                    String mess1 =
                            activity.getResources().getString(R.string.re_scan_please);
                    Toast.makeText(context, mess1, Toast.LENGTH_LONG).show();
                    Log.d("BlueToothTestActivity", mess1);
                    break;
                case BluetoothDevice.BOND_BONDING:
                    Log.d("BlueToothTestActivity", "正在配对......");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    String mess2 =
                            activity.getResources().getString(R.string.bt_pair_done);
                    Toast.makeText(context, mess2, Toast.LENGTH_LONG).show();
                    Log.d("BlueToothTestActivity", mess2);
                    // Only a completed bond goes on to sending; the bonding state is only logged.
                    BluetoothSelectionActivity.confirmSendFiles(activity);
                    break;
                default:
                    break;
            }
        }
    }
}
