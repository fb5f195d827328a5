/*
 * Fetches the config through ServiceConfigFetcher, sending the timestamp of the config currently
 * in the list. A result gets local data attached, is cached under the app id + ad type + country
 * key and is merged into the list with updateConfigData. A null result keeps any existing list,
 * and only an empty list falls through to the next source. Ad type 32 gets no special timestamp or
 * merge rule here.
 */
package com.ixbero.fsads.controller.adsmogoconfigsource.normalsource;

import android.app.Activity;

import com.ixbero.fsads.adp.ConfigDataLoader;
import com.ixbero.fsads.controller.adsmogoconfigsource.ConfigSourceBase;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigCenter;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigData;
import com.ixbero.fsads.controller.adsmogoconfigsource.ServiceConfigFetcher;
import com.ixbero.fsads.itl.FsadsConfigInterface;
import com.ixbero.fsads.model.obj.Extra;
import com.ixbero.fsads.util.L;

public final class NormalServiceConfigSource extends ConfigSourceBase {

	public NormalServiceConfigSource(FsadsConfigInterface fci) {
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
				// The timestamp stays empty for an empty list or a current entry without Extra;
				// otherwise the Extra timestamp of getConfigData(false) is sent.
				String timeStamp = "";
				if (fsadsConfigCenter.adsMogoConfigDataList
						.size() > 0) {
					Extra extra = fsadsConfigCenter.adsMogoConfigDataList
							.getConfigData(false).getExtra();
					if (extra != null) {
						timeStamp = extra.timestamp;
					}
				}
				L.i("AdsMOGO SDK", "Config timeStamp is :" + timeStamp);
				ServiceConfigFetcher serviceConfigFetcher = new ServiceConfigFetcher(
						this.configInterface, timeStamp);
				FsadsConfigData configData = serviceConfigFetcher.fetch();
				if (configData != null) {
					L.i("AdsMOGO SDK",
							"FsadsConfigCallService configData is not null");
					String appId = fsadsConfigCenter.getAppid();
					int adType = fsadsConfigCenter.getAdType();
					String countryCode = fsadsConfigCenter.getCountryCode();
					Activity activity = this.configInterface
							.getActivityReference().get();
					configData.setLocalData(ConfigDataLoader
							.loadLocalData(activity));
					FsadsConfigCenter.configCache.put(appId + adType + countryCode,
							configData);
					// updateConfigData is used on every successful fetch, whereas
					// FastServiceConfigSource replaces the list outside the splash window.
					fsadsConfigCenter.adsMogoConfigDataList
							.updateConfigData(configData);
				} else {
					L.i("AdsMOGO SDK",
							"FsadsConfigCallService configData is null");
					if (fsadsConfigCenter.adsMogoConfigDataList
							.size() <= 0)
						this.nextSource.refreshConfig();
				}
			}
		}
	}
}
