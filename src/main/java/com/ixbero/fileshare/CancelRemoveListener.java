/*
 * Negative-button handler of the unpair dialog. It does nothing, so the dialog just closes and the
 * device stays paired and listed.
 */
package com.ixbero.fileshare;

import android.content.DialogInterface;

final class CancelRemoveListener implements DialogInterface.OnClickListener {

    final BluetoothItemGestureListener parentListener;

    CancelRemoveListener(BluetoothItemGestureListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
