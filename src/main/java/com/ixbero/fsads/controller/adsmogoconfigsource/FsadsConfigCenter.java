package com.ixbero.fsads.controller.adsmogoconfigsource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the caller asks config for (app id, ad type, country), the configs it has, and the address
 * of the ad service, a setting of the caller's.
 */
public class FsadsConfigCenter {

	/** Configs kept in RAM for the whole process, keyed appid + adType + countryCode. */
	public static final Map<String, FsadsConfigData> configCache = new ConcurrentHashMap<String, FsadsConfigData>();

	/**
	 * Shared by the sources of a chain: they put configs here and callers read getConfigData.
	 */
	public FsadsConfigDataList adsMogoConfigDataList = new FsadsConfigDataList();

	private final String appid;
	private final int adType;
	private final String countryCode;
	/**
	 * Null until setServiceUrl; while null, ServiceConfigFetcher returns null without any request.
	 */
	private String serviceUrl;

	public FsadsConfigCenter(String appid, int adType, String countryCode) {
		this.appid = appid;
		this.adType = adType;
		this.countryCode = countryCode;
	}

	public String getAppid() {
		return appid;
	}

	/** 32 is the splash type. */
	public int getAdType() {
		return adType;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
}
