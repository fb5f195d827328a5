/*
 * Stand-in for the Crittercism crash-report agent. Maven Central's
 * com.crittercism:crittercism-android-agent has the same initialize call but refuses the app's
 * placeholder app id with an exception, so this one only logs the start call; no report is sent.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {

    private Crittercism() {
    }

    /** Starts crash reporting for the app id; the stand-in only logs it. */
    public static void initialize(Context context, String appId) {
        Log.i("Crittercism", "crash reporting stand-in, app id " + appId);
    }
}
