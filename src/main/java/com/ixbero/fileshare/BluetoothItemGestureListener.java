/*
 * Gesture listener for one row of the read-only Bluetooth device list. A long press opens a
 * confirm dialog whose buttons go to ConfirmRemoveListener and CancelRemoveListener, which read
 * the adapter and device fields kept here.
 */
package com.ixbero.fileshare;

import android.app.AlertDialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class BluetoothItemGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Its activity supplies the dialog strings, and ConfirmRemoveListener removes the device from
     * this adapter.
     */
    final BluetoothReadonlyListAdapter adapter;
    private int position;
    private Context context;
    /**
     * Read by ConfirmRemoveListener to unpair this device and to drop it from the adapter.
     */
    DeviceInfo device;

    BluetoothItemGestureListener(BluetoothReadonlyListAdapter adapter, Context context, DeviceInfo d, int position) {
        this.adapter = adapter;
        this.context = context;
        device = d;
        this.position = position;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        // ask before removing the pairing of the pressed device
        new AlertDialog.Builder(context)
                .setTitle(adapter.activity.getResources().getString(R.string.confirm_cancel_bt))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(adapter.activity.getResources().getString(R.string.confirm),
                        new ConfirmRemoveListener(this))
                .setNegativeButton(adapter.activity.getResources().getString(R.string.back),
                        new CancelRemoveListener(this))
                .show();
    }
}
