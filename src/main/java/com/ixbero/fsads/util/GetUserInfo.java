package com.ixbero.fsads.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

/**
 * Device and app details that the SDK keys its stored marks by.
 */
public final class GetUserInfo {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/** The Wi-Fi MAC address, or "" when there is none. */
	public static String getIDByMAC(Context context) {
		// The application context is used for the system service, not the caller's activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		// A missing manager, connection info or address all yield "".
		return mac == null ? "" : mac;
	}

	/** The external storage path when it is mounted, else "". */
	public static String getSDcardPath() {
		// Unmounted or missing storage yields "".
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}
}
