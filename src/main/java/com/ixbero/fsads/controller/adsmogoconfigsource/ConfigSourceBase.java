package com.ixbero.fsads.controller.adsmogoconfigsource;

import com.ixbero.fsads.itl.FsadsConfigInterface;

/**
 * One link of a config chain: refreshConfig looks in this source and hands on to nextSource.
 */
public abstract class ConfigSourceBase {

	protected FsadsConfigInterface configInterface;
	/**
	 * Public so callers can link sources; null marks the last link.
	 */
	public ConfigSourceBase nextSource;

	public ConfigSourceBase(FsadsConfigInterface fci) {
		configInterface = fci;
	}

	public abstract void refreshConfig();
}
