/*
 * Loads the config through ConfigDataLoader.loadConfig for the activity held by the config
 * interface. On success it attaches local data, installs the config in the list and caches it
 * under the app id + ad type + country key that the RAM sources read. It then queues the next
 * source on the task scheduler. On a miss it records that nothing was loaded and calls the next
 * source directly. For ad type 32 it also starts a one-second timer whose RomResetTask clears
 * FsadsUtil.splashTimerActive, the flag FastServiceConfigSource checks.
 */
package com.ixbero.fsads.controller.adsmogoconfigsource.fastsource;

import android.app.Activity;

import com.ixbero.fsads.adp.ConfigDataLoader;
import com.ixbero.fsads.controller.adsmogoconfigsource.ConfigSourceBase;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigCenter;
import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigData;
import com.ixbero.fsads.itl.FsadsConfigInterface;
import com.ixbero.fsads.util.FsadsUtil;
import com.ixbero.fsads.util.L;
import com.ixbero.fsads.util.TaskScheduler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class FastRomConfigSource extends ConfigSourceBase {
	// made for each splash reset, which cancels it
	Timer timer;
	/**
	 * Replaced by a new RomResetTask on each ad-type-32 load; the task cancels the timer it runs
	 * on.
	 */
	private TimerTask resetTask = null;

	public FastRomConfigSource(FsadsConfigInterface fci) {
		super(fci);
	}

	@Override
	public final void refreshConfig() {
		if (this.configInterface == null) {
			L.i("AdsMOGO SDK",
					"FsadsConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
		} else {
			FsadsConfigCenter fsadsConfigCenter = this.configInterface
					.getFsadsConfigCenter();
			if (fsadsConfigCenter == null) {
				L.e("AdsMOGO SDK", "configCenter is null");
			} else if (fsadsConfigCenter.adsMogoConfigDataList == null) {
				L.i("AdsMOGO SDK",
						"FsadsConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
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
						if (configData == null) {
							L.i("AdsMOGO SDK", "rom is null");
							// The flag is set on both branches, so FsadsUtil.romConfigLoaded
							// always reflects the latest attempt.
							FsadsUtil.romConfigLoaded = false;
							if (this.nextSource != null) {
								this.nextSource.refreshConfig();
							}
						} else {
							FsadsUtil.romConfigLoaded = true;
							if (fsadsConfigCenter.getAdType() == 32) {
								// splash: close the window for service data after one second
								this.resetTask = new RomResetTask(this);
								this.timer = new Timer();
								this.timer.schedule(resetTask, 1000);
							}
							L.i("AdsMOGO SDK", "rom not is null");
							// Local data is attached before the config is handed to the list and
							// put in the cache.
							configData
									.setLocalData(ConfigDataLoader
											.loadLocalData(activity));
							fsadsConfigCenter.adsMogoConfigDataList
									.setConfigData(configData);
							FsadsConfigCenter.configCache.put(appid + adType + countryCode,
									configData);
							TaskScheduler taskScheduler = this.configInterface
									.getScheduler();
							if (taskScheduler != null) {
								// With a delay of zero, the next source is queued through the
								// scheduler rather than called on this stack. If no scheduler is
								// returned, the next source is not called.
								taskScheduler
										.schedule(new RomRefreshRunnable(this),
												0, TimeUnit.SECONDS);
							}
						}
					}
				}
			}
		}
	}
}
