/*
 * Array adapter that shows a name and address row for each DeviceInfo in its list. getView
 * inflates a fresh row on every call and ignores the recycled view. An out-of-range position or a
 * null entry logs an error and returns null instead of a row.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class BluetoothListAdapter extends ArrayAdapter<DeviceInfo> {

    private final Activity activity;
    /**
     * Used directly by getView for the bounds check and the lookup of each row's device.
     */
    private final List<DeviceInfo> devices;

    public BluetoothListAdapter(Activity activity, List<DeviceInfo> devices) {
        super(activity, R.layout.bluetooth_list_single, devices);
        this.activity = activity;
        this.devices = devices;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View rowView = activity.getLayoutInflater().inflate(R.layout.bluetooth_list_single, null,
                true);

        // Example: with three devices, positions 0 to 2 get a row and position 3 falls to the
        // error branch.
        if (position >= 0 && position < devices.size()) {
            DeviceInfo item = devices.get(position);
            if (item == null) {
                rowView = null;
                Log.e("BluetoothCustomList", "getView, item == null, position =" + position);
            } else {
                TextView btname = (TextView) rowView.findViewById(R.id.btname2);
                TextView txtaddr = (TextView) rowView.findViewById(R.id.btaddress2);

                btname.setText(item.name);
                txtaddr.setText(item.address);
            }
        } else {
            rowView = null;
            Log.e("BluetoothCustomList", "getView, position =" + position);
        }

        return rowView;
    }
}
