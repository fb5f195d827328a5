package com.ixbero.fsads.util;

import android.util.Log;

/**
 * The SDK's log calls, passed to android.util.Log.
 */
public final class L {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * No throwable is taken, so callers append the exception to the text.
	 */
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
