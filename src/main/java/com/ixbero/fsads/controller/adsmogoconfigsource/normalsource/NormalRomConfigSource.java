/*
 * Loads the config through ConfigDataLoader.loadConfig for the activity held by the config
 * interface. A result gets local data attached, is installed in the list and is cached under the
 * app id + ad type + country key. On both a hit and a miss the next source is then called
 * directly, so the service source runs after the loaded copy is in place. There is no timer, flag
 * or scheduler here, unlike FastRomConfigSource.
 */
package com.ixbero.fsads.controller.adsmogoconfigsource.normalsource;

import android.app.Activity;

import com.ixbero.fsads.adp.ConfigDataLoader;
import com.ixbero.fsads.controller.adsmogoconfigsource.ConfigSourceBase;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigCenter;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigData;
import com.ixbero.fsads.itl.FsadsConfigInterface;
import com.ixbero.fsads.util.L;

import java.lang.ref.WeakReference;

public final class NormalRomConfigSource extends ConfigSourceBase {

	public NormalRomConfigSource(FsadsConfigInterface fci) {
		super(fci);
	}

	@Override
	public final void refreshConfig() {
		if (this.configInterface == null) {
			L.i("AdsMOGO SDK",
					"FsadsConfigRomSourceNormal refreshConfig adsMogoConfigInterface is null");
		} else {
			FsadsConfigCenter fsadsConfigCenter = this.configInterface
					.getFsadsConfigCenter();
			if (fsadsConfigCenter == null) {
				L.e("AdsMOGO SDK", "configCenter is null");
			} else if (fsadsConfigCenter.adsMogoConfigDataList == null) {
				L.i("AdsMOGO SDK",
						"FsadsConfigRomSourceNormal refreshConfig adsMogoConfigDataList is null");
			} else {
				WeakReference<Activity> weakReference = this.configInterface
						.getActivityReference();
				if (weakReference == null) {
					L.e("AdsMOGO SDK", "weakReference is null");
				} else {
					Activity activity = weakReference.get();
					if (activity == null) {
						L.i("AdsMOGO SDK",
								"FsadsConfigRomSourceFast refreshConfig adsMogoLayout is null");
					} else {
						String appid = fsadsConfigCenter.getAppid();
						int adType = fsadsConfigCenter.getAdType();
						String countryCode = fsadsConfigCenter.getCountryCode();
						FsadsConfigData configData = ConfigDataLoader
								.loadConfig(activity, appid, adType + "", countryCode);
						// All result handling sits under this check: with no next source linked,
						// the loaded config is neither installed nor cached.
						if (this.nextSource != null) {
							if (configData == null) {
								L.i("AdsMOGO SDK", "rom is null");
								nextSource.refreshConfig();
							} else {
								L.i("AdsMOGO SDK", "rom is no null");
								configData
										.setLocalData(ConfigDataLoader
												.loadLocalData(activity));
								fsadsConfigCenter.adsMogoConfigDataList
										.setConfigData(configData);
								FsadsConfigCenter.configCache.put(appid + adType + countryCode,
										configData);
								// The next source is called even after a hit, so its result
								// follows the loaded one into the list.
								nextSource.refreshConfig();
							}
						}
					}
				}
			}
		}
	}
}
