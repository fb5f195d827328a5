package com.ixbero.fsads.model.obj;

/**
 * Extra part of a config: the service's timestamp of it.
 */
public final class Extra {
	/**
	 * Set to "", never null, when FsadsConfigData parses a config.
	 */
	public String timestamp;
}
