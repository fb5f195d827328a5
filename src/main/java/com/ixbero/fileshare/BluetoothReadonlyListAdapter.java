/*
 * Array adapter for the read-only Bluetooth list, where each row shows a device's name and
 * address. Long-pressing the name, address or status text offers to unpair that device. On each
 * call getView builds a new row and a new GestureDetector bound to that row's device and position.
 * The three text views share one BluetoothTouchListener that feeds touches to the detector.
 */
package com.ixbero.fileshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class BluetoothReadonlyListAdapter extends ArrayAdapter<DeviceInfo> {

    final Activity activity;
    private final List<DeviceInfo> devices;

    public BluetoothReadonlyListAdapter(Activity activity, List<DeviceInfo> devices) {
        super(activity, R.layout.bluetooth_list_single_readonly, devices);

        this.activity = activity;
        this.devices = devices;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.bluetooth_list_single_readonly, null, true);
        TextView btname = (TextView) rowView.findViewById(R.id.btname);
        TextView txtaddr = (TextView) rowView.findViewById(R.id.btaddress);

        // There is no bounds or null check here, so position must be valid and its entry non-null.
        btname.setText(devices.get(position).name);
        txtaddr.setText(devices.get(position).address);

        GestureDetector gestureDetector =
                new GestureDetector(activity, new BluetoothItemGestureListener(this,
                        activity, devices.get(position), position));

        BluetoothTouchListener gestureListener =
                new BluetoothTouchListener(this, gestureDetector);
        // Only these three views get the long press; touches elsewhere on the row never reach the
        // detector.
        txtaddr.setOnTouchListener(gestureListener);
        btname.setOnTouchListener(gestureListener);
        TextView statusView = (TextView) rowView.findViewById(R.id.bt_status);
        statusView.setOnTouchListener(gestureListener);
        return rowView;
    }
}
