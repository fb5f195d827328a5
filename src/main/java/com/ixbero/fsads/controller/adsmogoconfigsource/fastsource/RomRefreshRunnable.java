/*
 * Queued by FastRomConfigSource after a successful load. When run, it refreshes that source's
 * nextSource as read at run time, and does nothing if the link is null.
 */
package com.ixbero.fsads.controller.adsmogoconfigsource.fastsource;

import com.ixbero.fsads.util.L;

final class RomRefreshRunnable implements Runnable {
	private FastRomConfigSource romSource;

	public RomRefreshRunnable(FastRomConfigSource source) {
		this.romSource = source;
	}

	@Override
	public final void run() {
		L.i("AdsMOGO SDK", "Runnable call service");

		if (this.romSource.nextSource != null)
			this.romSource.nextSource.refreshConfig();
	}
}
