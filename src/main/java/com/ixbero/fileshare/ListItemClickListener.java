/*
 * Item-click listener for adapter views that keeps the BluetoothSelectionActivity it was built
 * with.
 */
package com.ixbero.fileshare;

import android.view.View;
import android.widget.AdapterView;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final BluetoothSelectionActivity activity;
	ListItemClickListener(BluetoothSelectionActivity activity) {
		this.activity = activity;
	}
	public final void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
	}
}
