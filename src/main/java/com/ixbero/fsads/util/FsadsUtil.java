package com.ixbero.fsads.util;

/**
 * Flags shared by the config sources.
 */
public final class FsadsUtil {

	/** Whether the last ROM lookup found config stored on the device. */
	public static volatile boolean romConfigLoaded = false;

	/** Open while service data may only update the splash config; RomResetTask closes it. */
	public static volatile boolean splashTimerActive = true;
}
