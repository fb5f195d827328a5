/*
 * While the server runs, a click opens FileSelectionActivity2 with the current docRoot and
 * selectedFiles passed as the "docRoot" and "filenames" extras. When the server is off, the click
 * does nothing.
 */
package com.ixbero.fileshare;

import android.content.Intent;
import android.view.View;

import paul.arian.fileselector.FileSelectionActivity2;

final class ViewFilesListener implements View.OnClickListener {

    final WifiFileActivity activity;

    ViewFilesListener(WifiFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.serverRunning) {
            Intent selIntent =
                    new Intent(activity, FileSelectionActivity2.class);
            selIntent.putExtra("docRoot", activity.docRoot);
            selIntent.putExtra("filenames", activity.selectedFiles);
            activity.startActivity(selIntent);
        }
    }
}
