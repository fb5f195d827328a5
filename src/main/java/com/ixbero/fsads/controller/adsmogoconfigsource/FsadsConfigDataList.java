package com.ixbero.fsads.controller.adsmogoconfigsource;

import java.util.ArrayList;
import java.util.List;

/**
 * The config in use, first, and a newer one waiting until the next getConfigData(true).
 */
public final class FsadsConfigDataList {

	/**
	 * At most two entries: index 0 is in use and index 1 waits.
	 */
	private final List<FsadsConfigData> configs = new ArrayList<FsadsConfigData>();

	/** This config is used from now on. */
	public synchronized void setConfigData(FsadsConfigData data) {
		configs.clear();
		configs.add(data);
	}

	/** The config in use stays; this one waits, replacing any other waiting one. */
	public synchronized void updateConfigData(FsadsConfigData data) {
		// On an empty list the config goes to index 0 and is used at once.
		if (configs.size() > 1) {
			configs.set(1, data);
		} else {
			configs.add(data);
		}
	}

	/** The config in use, after taking up the waiting one when takeUpdate is true. */
	public synchronized FsadsConfigData getConfigData(boolean takeUpdate) {
		// With no waiting config, the one in use stays; null only before any config is set.
		if (takeUpdate && configs.size() > 1) {
			configs.remove(0);
		}
		return configs.isEmpty() ? null : configs.get(0);
	}

	public synchronized int size() {
		return configs.size();
	}
}
