package com.ixbero.fsads.controller.adsmogoconfigsource;

import com.ixbero.fsads.model.obj.Extra;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One config as the ad service sends it in JSON, with the device data that goes with it.
 */
public final class FsadsConfigData {

	private final Extra extra = new Extra();
	private Map<String, String> localData;

	public FsadsConfigData(String json) throws JSONException {
		// A missing or non-object "extra" gives an empty timestamp; only malformed JSON throws.
		JSONObject extraJson = new JSONObject(json).optJSONObject("extra");
		extra.timestamp = extraJson == null ? "" : extraJson.optString("timestamp", "");
	}

	public Extra getExtra() {
		return extra;
	}

	public void setLocalData(Map<String, String> localData) {
		this.localData = localData;
	}
}
