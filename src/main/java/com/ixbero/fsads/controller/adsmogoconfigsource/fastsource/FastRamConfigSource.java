/*
 * Serves the fast chain from the static FsadsConfigCenter.configCache, which every source in this
 * document shares. It builds a key from app id, ad type and country code and hands a cached entry
 * to the config center's data list; on a miss it passes the refresh to the next source. After a
 * hit that reaches a non-null list it clears nextSource, so later refreshes on this object never
 * fall through.
 */
package com.ixbero.fsads.controller.adsmogoconfigsource.fastsource;

import com.ixbero.fsads.controller.adsmogoconfigsource.ConfigSourceBase;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigCenter;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigData;
import com.ixbero.fsads.itl.FsadsConfigInterface;
import com.ixbero.fsads.util.L;

public final class FastRamConfigSource extends ConfigSourceBase {

	public FastRamConfigSource(FsadsConfigInterface fci) {
		super(fci);
	}

	@Override
	public final void refreshConfig() {
		if (this.configInterface == null) {
			L.i("AdsMOGO SDK",
					"FsadsConfigRamSourceFast refreshConfig adsMogoLayout is null");
		} else {
			FsadsConfigCenter fsadsConfigCenter = this.configInterface
					.getFsadsConfigCenter();
			if (fsadsConfigCenter == null) {
				L.e("AdsMOGO SDK", "configCenter is null");
			} else {
				FsadsConfigData fsadsConfigData = null;
				// The key is built only when the cache holds something. It is plain string
				// concatenation: app id "a1", ad type 32 and country "CN" look up "a132CN".
				if (FsadsConfigCenter.configCache.size() > 0) {
					L.i("AdsMOGO SDK", "ramConfig size > 0");
					fsadsConfigData = FsadsConfigCenter.configCache
							.get(fsadsConfigCenter.getAppid()
									+ fsadsConfigCenter.getAdType()
									+ fsadsConfigCenter.getCountryCode());
				}

				if (fsadsConfigData == null) {
					L.i("AdsMOGO SDK", "ram is null");
					if (nextSource != null) {
						nextSource.refreshConfig();
					}
				} else {
					L.i("AdsMOGO SDK", "ram is not null");
					if (fsadsConfigCenter.adsMogoConfigDataList != null) {
						fsadsConfigCenter.adsMogoConfigDataList
								.setConfigData(fsadsConfigData);
						// Unlinking here means a later miss on this source logs "ram is null" and
						// stops, since nextSource is then null.
						nextSource = null;
					}
				}
			}
		}
	}
}
