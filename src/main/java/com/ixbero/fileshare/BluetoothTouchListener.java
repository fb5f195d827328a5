/*
 * Touch listener that forwards every event on a list row's text views to that row's
 * GestureDetector. The detector's result is returned as whether the touch was consumed.
 */
package com.ixbero.fileshare;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class BluetoothTouchListener implements View.OnTouchListener {

    final BluetoothReadonlyListAdapter adapter;
    private GestureDetector detector = null;

    public BluetoothTouchListener(BluetoothReadonlyListAdapter adapter, GestureDetector detector) {
        this.adapter = adapter;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
