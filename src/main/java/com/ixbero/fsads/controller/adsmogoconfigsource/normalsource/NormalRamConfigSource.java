/*
 * Looks up the static config cache under the app id + ad type + country code key and installs a
 * hit in the config center's list. On a miss it passes the refresh to the next source. Unlike
 * FastRamConfigSource it keeps nextSource after a hit, so every refresh checks the cache first.
 */
package com.ixbero.fsads.controller.adsmogoconfigsource.normalsource;

import com.ixbero.fsads.controller.adsmogoconfigsource.ConfigSourceBase;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigCenter;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigData;
import com.ixbero.fsads.itl.FsadsConfigInterface;
import com.ixbero.fsads.util.L;

public final class NormalRamConfigSource extends ConfigSourceBase {

	public NormalRamConfigSource(FsadsConfigInterface fci) {
		super(fci);
	}

	@Override
	public final void refreshConfig() {
		if (this.configInterface == null) {
			L.i("AdsMOGO SDK",
					"FsadsConfigRamSourceNormal refreshConfig adsMogoLayout is null");
		} else {
			FsadsConfigCenter fsadsConfigCenter = this.configInterface
					.getFsadsConfigCenter();
			if (fsadsConfigCenter == null) {
				L.e("AdsMOGO SDK", "configCenter is null");
			} else {
				FsadsConfigData fsadsConfigData = null;
				// The key is built only when the cache is non-empty; app id "a1", ad type 8 and
				// country "US" look up "a18US".
				if (FsadsConfigCenter.configCache.size() > 0) {
					String appid = fsadsConfigCenter.getAppid();
					int adType = fsadsConfigCenter.getAdType();
					String countryCode = fsadsConfigCenter.getCountryCode();
					fsadsConfigData = FsadsConfigCenter.configCache
							.get(appid + adType + countryCode);
				}

				if (fsadsConfigData == null) {
					L.i("AdsMOGO SDK", "ram is null");
					if (nextSource != null) {
						nextSource.refreshConfig();
					}
				} else {
					L.i("AdsMOGO SDK", "ram is no null");
					// If the list is null, the hit is dropped and the chain stops here.
					if (fsadsConfigCenter.adsMogoConfigDataList != null) {
						fsadsConfigCenter.adsMogoConfigDataList
								.setConfigData(fsadsConfigData);
					}
				}
			}
		}
	}
}
