/*
 * Fetches the config through ServiceConfigFetcher, sending the timestamp of the config already in
 * the list. It attaches local data, caches the result under the app id + ad type + country key and
 * installs it in the list. For ad type 32 the result is merged with updateConfigData only while
 * FsadsUtil.splashTimerActive is set and the list is non-empty; otherwise setConfigData replaces
 * the list. A null fetch keeps any existing list.
 */
package com.ixbero.fsads.controller.adsmogoconfigsource.fastsource;

import android.app.Activity;

import com.ixbero.fsads.adp.ConfigDataLoader;
import com.ixbero.fsads.controller.adsmogoconfigsource.ConfigSourceBase;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigCenter;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigData;
import com.ixbero.fsads.controller.adsmogoconfigsource.ServiceConfigFetcher;
import com.ixbero.fsads.itl.FsadsConfigInterface;
import com.ixbero.fsads.model.obj.Extra;
import com.ixbero.fsads.util.FsadsUtil;
import com.ixbero.fsads.util.L;

public final class FastServiceConfigSource extends ConfigSourceBase {

	public FastServiceConfigSource(FsadsConfigInterface fci) {
		super(fci);
	}

	@Override
	public final void refreshConfig() {
		if (this.configInterface == null) {
			L.i("AdsMOGO SDK",
					"FsadsConfigServiceSource refreshConfig adsMogoConfigInterface is null");
		} else {
			FsadsConfigCenter fsadsConfigCenter = this.configInterface
					.getFsadsConfigCenter();
			if (fsadsConfigCenter == null) {
				L.e("AdsMOGO SDK", "configCenter is null");
			} else if (fsadsConfigCenter.adsMogoConfigDataList == null) {
				L.i("AdsMOGO SDK",
						"FsadsConfigServiceSource refreshConfig configList is null");
			} else {
				// The timestamp stays empty when the list is empty or the current entry, from
				// getConfigData(false), has no Extra.
				String timeStamp = "";
				if (fsadsConfigCenter.adsMogoConfigDataList.size() > 0) {
					Extra extra = fsadsConfigCenter.adsMogoConfigDataList
							.getConfigData(false).getExtra();
					if (extra != null) {
						timeStamp = extra.timestamp;
					}
				}
				// Ad type 32 always sends "0", whatever the list holds.
				if (fsadsConfigCenter.getAdType() == 32) {
					timeStamp = "0";
				}
				L.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
				ServiceConfigFetcher serviceConfigFetcher = new ServiceConfigFetcher(
						this.configInterface, timeStamp);
				FsadsConfigData fsadsConfigData = serviceConfigFetcher.fetch();
				if (fsadsConfigData != null) {
					L.i("AdsMOGO SDK",
							"FsadsConfigCallService configData is not null");
					String appid = fsadsConfigCenter.getAppid();
					int adType = fsadsConfigCenter.getAdType();
					String countryCode = fsadsConfigCenter.getCountryCode();
					Activity activity = this.configInterface
							.getActivityReference().get();
					fsadsConfigData.setLocalData(ConfigDataLoader
							.loadLocalData(activity));
					FsadsConfigCenter.configCache.put(appid + adType + countryCode,
							fsadsConfigData);
					// For example, a splash fetch that lands before RomResetTask fires, one second
					// after the loader install, is merged. A fetch landing later, or onto an empty
					// list, replaces the list.
					if ((fsadsConfigCenter.getAdType() == 32)
							&& (FsadsUtil.splashTimerActive)
							&& (fsadsConfigCenter.adsMogoConfigDataList
									.size() != 0)) {
						L.d("AdsMOGO SDK", "splash getinfo the service");
						fsadsConfigCenter.adsMogoConfigDataList
								.updateConfigData(fsadsConfigData);
					} else {
						L.d("AdsMOGO SDK", "splash getinfo the rom");
						fsadsConfigCenter.adsMogoConfigDataList
								.setConfigData(fsadsConfigData);
					}
				} else {
					L.i("AdsMOGO SDK",
							"FsadsConfigCallService configData is null");
					// Only an empty list falls back to the next source after a null fetch.
					if (fsadsConfigCenter.adsMogoConfigDataList.size() <= 0)
						this.nextSource.refreshConfig();
				}
			}
		}
	}
}
