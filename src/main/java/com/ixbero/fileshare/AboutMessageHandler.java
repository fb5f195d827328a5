/*
 * Shows a short toast on the About screen with the "info" string from each message's data bundle.
 * It holds the screen only through a weak reference, so a pending message does not keep the screen
 * alive.
 */
package com.ixbero.fileshare;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

final class AboutMessageHandler extends Handler {

    WeakReference<AboutActivity> activityRef;

    AboutMessageHandler(AboutActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        AboutActivity activity = activityRef.get();
        // A message for a screen that is gone shows nothing.
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, msg.getData().getString("info"), Toast.LENGTH_SHORT).show();
    }
}
