package com.ixbero.fileshare;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Opens the displayed server address in a viewer, pointed at this device's loopback address.
 */
final class ServerAddrListener implements View.OnClickListener {

    final WifiFileActivity activity;
    private final TextView textView;

    ServerAddrListener(WifiFileActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        if (activity.serverRunning) {
            // Blank text means no address has been shown yet, so share_first is shown instead.
            String addr = textView.getText().toString();
            if (addr != null && addr.trim().length() != 0) {
                addr = addr.trim();
                Intent intent = new Intent();
                String openUrl = addr;

                try {
                    Uri uri = Uri.parse(addr);
                    String schema = uri.getScheme();
                    int port = uri.getPort();
                    String path = uri.getPath();
                    openUrl = schema + "://127.0.0.1:" + port + path;
                } catch (Exception e) {
                    // Any parse failure ends the click without opening anything.
                    Log.e("WifiFileActivity", "Uri parse error", e);
                    return;
                }

                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(openUrl);
                intent.setData(uri);
                activity.startActivity(intent);
            } else {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(R.string.share_first),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
