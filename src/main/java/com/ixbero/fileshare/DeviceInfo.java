/*
 * Keeps a Bluetooth device with its name and address; a null device leaves all three fields null.
 */
package com.ixbero.fileshare;

import android.bluetooth.BluetoothDevice;

final class DeviceInfo {
	String address;
	String name;
	BluetoothDevice device;

	public DeviceInfo(BluetoothDevice d)
	{
	    if (d != null)
	    {
	        device = d;
	        name = d.getName();
	        address = d.getAddress();
	    }
	}
}
