/*
 * Positive-button handler of the unpair dialog. It unpairs the pressed device through
 * BluetoothHelper and, only when that reports success, removes the entry from the list adapter and
 * redraws the list.
 */
package com.ixbero.fileshare;

import android.content.DialogInterface;

import com.ixbero.fileshare.bluetooth.BluetoothHelper;

final class ConfirmRemoveListener implements DialogInterface.OnClickListener {

    final BluetoothItemGestureListener parentListener;

    ConfirmRemoveListener(BluetoothItemGestureListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            boolean res = BluetoothHelper.unpairDevice(parentListener.device.device);
            if (res) {
                parentListener.adapter.remove(parentListener.device);
                parentListener.adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            // Any exception only prints its trace, leaving the list unchanged.
            ex.printStackTrace();
        }
    }
}
