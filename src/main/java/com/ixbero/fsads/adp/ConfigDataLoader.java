package com.ixbero.fsads.adp;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigData;
import com.ixbero.fsads.util.GetUserInfo;
import com.ixbero.fsads.util.L;

import org.json.JSONException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configs stored on the device, the device data that goes with them, and downloads through the
 * system DownloadManager.
 */
public final class ConfigDataLoader {

	/**
	 * Entries are keyed by appid + adType + countryCode with no separator; e.g. "app1", "1", "CN"
	 * gives "app11CN".
	 */
	private static final String CONFIG_PREFS = "fsads_config";

	/** The stored config of this app id, ad type and country, or null. */
	public static FsadsConfigData loadConfig(Activity activity, String appid, String adType, String countryCode) {
		// Null when nothing is stored under the key, and also when the stored JSON does not parse.
		String json = activity.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE)
				.getString(appid + adType + countryCode, null);
		if (json == null) {
			return null;
		}
		try {
			return new FsadsConfigData(json);
		} catch (JSONException e) {
			L.e("AdsMOGO SDK", "stored config unreadable: " + e);
			return null;
		}
	}

	/** Stores a config's JSON for loadConfig. */
	public static void saveConfig(Context context, String appid, String adType, String countryCode, String json) {
		// commit writes synchronously, so a following loadConfig sees the new value.
		context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE).edit()
				.putString(appid + adType + countryCode, json).commit();
	}

	/** The device data sent along with a config: package, MAC id and SD-card path. */
	public static Map<String, String> loadLocalData(Activity activity) {
		// Values are "" when the MAC or a mounted SD card is not available.
		Map<String, String> data = new HashMap<String, String>();
		data.put("package", GetUserInfo.getPackageName(activity));
		data.put("mac", GetUserInfo.getIDByMAC(activity));
		data.put("sdcard", GetUserInfo.getSDcardPath());
		return data;
	}

	/** Hands the link to the system DownloadManager. */
	public static void startDownload(Context context, List adInfoUrls, String link) {
		// A null or empty link starts no download.
		if (TextUtils.isEmpty(link)) {
			return;
		}
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
		// The notification shows while downloading and stays after completion.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		manager.enqueue(request);
	}
}
