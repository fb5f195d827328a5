/*
 * Broadcast receiver for WifiFileActivity that passes each broadcast to loadSelectedFiles. When
 * the activity's fromIm flag is set, it then shares the current server URL as text, or shows an
 * addr_error toast when that URL is null or blank.
 */
package com.ixbero.fileshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ixbero.fileshare.bluetooth.ShareUtil;

final class StatusReceiver extends BroadcastReceiver {

    final WifiFileActivity activity;

    StatusReceiver(WifiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        activity.loadSelectedFiles(intent);

        if (activity.fromIm) {
            if (activity.serverUrl != null
                    && activity.serverUrl.trim().length() > 0) {
                String url = activity.serverUrl;
                ShareUtil.shareText(url, activity);

            } else {
                Toast.makeText(activity,
                        activity.getResources().getString(R.string.addr_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
