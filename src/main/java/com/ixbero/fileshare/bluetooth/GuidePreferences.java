package com.ixbero.fileshare.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stores state data. Currently it is used as a way for marking that the user
 * has already seen the guide.
 */
public final class GuidePreferences {

	private SharedPreferences prefs;

	public GuidePreferences(Context context) {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 *
	 * @return True, if the user has not yet seen the guide. False, if the user
	 *         has viewed the guide.
	 */
	public boolean shouldShowGuide() {
		// An empty or blank value means the guide has not been marked as done.
		String done = prefs.getString("guide", "");
		return done == null || done.trim().length() == 0;
	}

	public void markGuideDone() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("guide", "done");
		// commit writes synchronously, so the flag is stored before this returns.
		editor.commit();
	}

}
