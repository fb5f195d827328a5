/*
 * Waits in the background for the Wi-Fi hotspot to come up and gain a local IP address, then
 * starts the file server if the shared folder exists. onPreExecute shows a loading dialog unless
 * the screen is finishing. doInBackground polls until success or roughly ten seconds have passed.
 * onPostExecute dismisses the dialog and shows one of three toasts: hotspot ready, folder not
 * found, or hotspot failed.
 */
package com.ixbero.fileshare;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.ixbero.fileshare.bluetooth.NetworkUtils;
import com.ixbero.fileshare.dialog.LoadingDialog;

import java.io.File;
import java.net.SocketException;

final class ApStartTask extends AsyncTask {

    final WifiFileActivity activity;

    private LoadingDialog progressDialog;

    ApStartTask(WifiFileActivity fileActivity) {
        activity = fileActivity;
    }

    private Boolean doInBackground() {
        Boolean flag = false;
        int n = 0;
        // n counts waited milliseconds: 3000 per round while the hotspot is off and 1000 per round
        // while it is on without an address. For example, four off rounds reach 12000 and end the
        // wait, as do ten on rounds.
        do {
            if (n >= 10000) {
                break;
            }

            if (activity.wifiApManager.isWifiApEnabled()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    // The hotspot counts as ready only once a non-empty local address is found. A
                    // SocketException is logged, and that round then waits like one without an
                    // address.
                    String addr = NetworkUtils.getLocalIpAddress(true);
                    if (addr != null && addr.length() > 0) {
                        flag = true;
                        break;
                    }
                } catch (SocketException e) {
                    Log.e("WifiFileActivity", "SocketException", e);
                }

                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Log.e("WifiFileActivity", "wam.isWifiEnabled()", e);
                }

                Log.v("WifiFileActivity", "Wifi enabled success!");
            } else {
                try {
                    Thread.sleep(3000);
                    n += 3000;
                } catch (Exception e) {
                    Log.e("WifiFileActivity", "wam.isWifiEnabled()", e);
                }

                Log.v("WifiFileActivity", "Wifi enabled failed!");
                continue;
            }

            n += 1000;

        } while (true);

        return flag;
    }

    protected final Object doInBackground(Object... params) {
        return doInBackground();
    }

    protected final void onPostExecute(Object flag) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (flag != null && ((Boolean) flag).booleanValue()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.wifi_ap_exist_2), Toast.LENGTH_LONG).show();
            // The server starts only when docRoot names an existing directory. A null docRoot goes
            // straight to the folder-not-found toast.
            if (activity.docRoot != null && new File(activity.docRoot).isDirectory()) {
                activity.startServerService();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.file_folder_not_found), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.wifi_ap_failed), Toast.LENGTH_LONG).show();
        }

        super.onPostExecute(flag);
    }

    protected final void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
    }
}
