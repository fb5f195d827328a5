/*
 * Status button handler. A running server is stopped. Otherwise the server is toggled on only when
 * docRoot is a non-blank path to an existing directory, and any other docRoot gives a
 * folder-not-found toast.
 */
package com.ixbero.fileshare;

import android.view.View;
import android.widget.Toast;

import java.io.File;

final class StatusButtonListener implements View.OnClickListener {

    final WifiFileActivity activity;

    StatusButtonListener(WifiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.serverRunning) {
            activity.stopServerService();
        } else if (activity.docRoot != null && activity.docRoot.trim().length() != 0
                && new File(activity.docRoot).isDirectory()) {
            activity.toggleServer();
        } else {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.file_folder_not_found),
                    Toast.LENGTH_LONG).show();
        }
    }
}
