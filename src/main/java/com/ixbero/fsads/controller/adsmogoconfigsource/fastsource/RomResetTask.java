/*
 * Fires one second after an ad-type-32 load. It clears FsadsUtil.splashTimerActive so later
 * service results replace the list, then cancels the source's timer.
 */
package com.ixbero.fsads.controller.adsmogoconfigsource.fastsource;

import com.ixbero.fsads.util.FsadsUtil;

import java.util.TimerTask;

final class RomResetTask extends TimerTask {
	private FastRomConfigSource romSource;

	RomResetTask(FastRomConfigSource source) {
		this.romSource = source;
	}

	@Override
	public final void run() {
		FsadsUtil.splashTimerActive = false;
		romSource.timer.cancel();
	}
}
