package com.ixbero.fsads.controller.adsmogoconfigsource;

import android.app.Activity;

import com.ixbero.fsads.adp.ConfigDataLoader;
import com.ixbero.fsads.itl.FsadsConfigInterface;
import com.ixbero.fsads.util.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the ad service for the config of the center's app id, ad type and country, sending the
 * timestamp of the config the caller has.
 */
public final class ServiceConfigFetcher {

	private final FsadsConfigInterface configInterface;
	private final String timeStamp;

	public ServiceConfigFetcher(FsadsConfigInterface fci, String timeStamp) {
		this.configInterface = fci;
		this.timeStamp = timeStamp;
	}

	/**
	 * The service's config, also stored on the device for ConfigDataLoader.loadConfig; null when
	 * the service has none newer, no service is set or the request fails.
	 */
	public final FsadsConfigData fetch() {
		FsadsConfigCenter center = configInterface.getFsadsConfigCenter();
		if (center.getServiceUrl() == null) {
			return null;
		}
		String appid = center.getAppid();
		// Sent as a decimal string, e.g. 32 becomes "adtype=32".
		String adType = center.getAdType() + "";
		String countryCode = center.getCountryCode();
		HttpURLConnection conn = null;
		try {
			// e.g. "app1", 1, "CN" and a null timestamp give
			// "?appid=app1&adtype=1&country=CN&ts=".
			String query = "?appid=" + URLEncoder.encode(appid, "UTF-8") + "&adtype=" + adType
					+ "&country=" + URLEncoder.encode(countryCode, "UTF-8")
					+ "&ts=" + URLEncoder.encode(timeStamp == null ? "" : timeStamp, "UTF-8");
			conn = (HttpURLConnection) new URL(center.getServiceUrl() + query).openConnection();
			// Each limit is 10 s, so a stalled service fails within about 20 s.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, including one for "nothing newer", yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				L.i("AdsMOGO SDK", "service answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			String json = out.toString("UTF-8");
			FsadsConfigData data = new FsadsConfigData(json);
			// The activity is held weakly. When it is gone, the config is returned but not stored.
			Activity activity = configInterface.getActivityReference().get();
			if (activity != null) {
				ConfigDataLoader.saveConfig(activity, appid, adType, countryCode, json);
			}
			return data;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "fetch config failed: " + e);
			return null;
		} finally {
			// Runs on every path, success, non-200 or exception.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
