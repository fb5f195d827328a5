/*
 * Relays connectivity changes as an in-app broadcast. On each system broadcast it checks the
 * active network and sends "internet_connection_change" through LocalBroadcastManager, so only
 * receivers in the same process see it. The has_internet_connection extra carries the result.
 */
package com.ixbero.fileshare.management;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Broadcast intent.
     */
    private Intent statusIntent = new Intent("internet_connection_change");

    /**
     * Listens for connection state changes.
     *
     * @param context the context.
     * @param intent the intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        // A null active network counts as disconnected. The same Intent object is reused, and its
        // extra is overwritten on every call.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            statusIntent.putExtra("has_internet_connection", true);
        } else {
            statusIntent.putExtra("has_internet_connection", false);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(statusIntent);
    }
}
