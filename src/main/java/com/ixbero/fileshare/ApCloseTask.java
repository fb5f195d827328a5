/*
 * Turns off the Wi-Fi hotspot in the background, switches normal Wi-Fi back on and waits for it to
 * connect so the file server can be restarted on that network. onPreExecute builds the loading
 * dialog, and doInBackground polls WifiApManager once per round. onPostExecute closes the dialog
 * and reports the outcome in a toast. On failure it also stops the server service and refreshes
 * the status views.
 */
package com.ixbero.fileshare;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixbero.fileshare.bluetooth.WifiApManager;
import com.ixbero.fileshare.dialog.LoadingDialog;

final class ApCloseTask extends AsyncTask {

    final WifiFileActivity activity;

    private LoadingDialog progressDialog;
    /**
     * When false, the dialog is still created but never shown, so the close runs without a visible
     * dialog.
     */
    private final boolean showDialog;

    ApCloseTask(WifiFileActivity fileActivity, boolean dialog) {
        activity = fileActivity;
        showDialog = dialog;
    }

    private Boolean doInBackground() {

        WifiApManager wam = activity.wifiApManager;
        Boolean flag = true;

        // If no hotspot is active there is nothing to close, and true is returned, which leads to
        // the "closed" toast.
        if (!wam.isApActive()) {
            return flag;
        }

        wam.closeWifiAp();
        wam.enableWifi();
        // n counts elapsed milliseconds in steps of 1000, so the loop runs at most ten rounds
        // (about ten seconds) before giving up with false.
        int n = 0;
        do {
            if (!wam.isWifiApEnabled() && wam.isWifiEnabled()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (wam.isWifiConnected()) {
                    activity.startServerService();
                    return true;
                }

                try {
                    Thread.sleep(1000L);
                } catch (Exception e) {
                    Log.e("WifiFileActivity", "wam.isWifiEnabled()", e);
                }

                Log.v("WifiFileActivity", "Wifi enabled success!");
            } else {
                try {
                    Thread.sleep(1000L);
                } catch (Exception e) {
                    Log.e("WifiFileActivity", "wam.isWifiEnabled()", e);
                }

                Log.v("WifiFileActivity", "Wifi enabled failed!");
            }

            n += 1000;

        } while (n < 10000);

        flag = false;
        return flag;
    }

    protected final Object doInBackground(Object... params) {
        return doInBackground();
    }

    protected final void onPostExecute(Object flag) {
        if (flag != null && !((Boolean) flag).booleanValue()) {
            activity.stopServerService();
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (((Boolean) flag).booleanValue()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.wifi_ap_closed), Toast.LENGTH_LONG).
                    show();
        } else {
            activity.refreshStatusViews();
            Toast.makeText(activity, activity.getResources().getString(R.string.wifi_ap_closed_2), Toast.LENGTH_LONG).
                    show();
        }

        super.onPostExecute(flag);
    }

    protected final void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        if (showDialog && !activity.isFinishing()) {
            progressDialog.show();
        }
    }
}
