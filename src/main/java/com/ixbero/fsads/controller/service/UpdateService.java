/*
 * Downloads the link in a start intent's mogo_link extra to the public Downloads folder, on a new
 * thread for each start, and opens the package installer on the file when promptInstall is 1.
 */
package com.ixbero.fsads.controller.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.ixbero.fsads.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads extra "mogo_link" to external storage off the main thread and, when extra
 * "promptInstall" is 1, opens the package installer on the file.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		// Without an intent there is nothing to download, so this start is stopped at once.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(intent.getStringExtra("mogo_link"), intent.getIntExtra("promptInstall", 0));
				// stopSelf with this start's id stops the service only if no later start came in,
				// so overlapping downloads keep it alive until the newest one ends.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	void download(String link, int promptInstall) {
		try {
			// The file is named after the link's last path segment, so a link ending in
			// /files/app.apk saves app.apk; a link with no path saves update.apk.
			String name = Uri.parse(link).getLastPathSegment();
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			dir.mkdirs();
			File file = new File(dir, name == null ? "update.apk" : name);
			InputStream in = new URL(link).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
			if (promptInstall == 1) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// Needed to start an activity from a service context.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
			}
		} catch (Exception e) {
			// Any failure is only logged; nothing is retried and no installer opens.
			L.e("UpdateService", "download failed: " + e);
		}
	}
}
