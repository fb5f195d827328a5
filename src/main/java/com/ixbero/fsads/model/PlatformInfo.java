package com.ixbero.fsads.model;

/**
 * Adapters of one ad platform for each ad form. A type of -1 and empty adapter names mean the
 * platform does not offer that form.
 */
public final class PlatformInfo {
	public int bannerType = -1;
	public String bannerApiAdapter = "";
	public String bannerSdkAdapter = "";

	public int interstitialType = -1;
	public String interstitialApiAdapter = "";
	public String interstitialSdkAdapter = "";

	public int splashType = -1;
	public String splashApiAdapter = "";
	public String splashSdkAdapter = "";

	public int videoType = -1;
	public String videoApiAdapter = "";
	public String videoSdkAdapter = "";

	/**
	 * Unlike the types, these two default to 0, not -1.
	 */
	public int orientationSwitch = 0;
	public int videoOrientationSwitch = 0;
}
