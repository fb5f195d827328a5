/*
 * View click handler that dismisses the dialog it was built with and does nothing else.
 */
package com.ixbero.fileshare;

import android.app.Dialog;
import android.view.View;

final class DialogExitListener implements View.OnClickListener {

    final WifiFileActivity activity;
    private final Dialog dialog;

    DialogExitListener(WifiFileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
