/*
 * Stand-in for the Crittercism crash-report service (not served by any registry here). It only
 * logs the start call; no report is ever sent.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public final class Crittercism {

    private Crittercism() {
    }

    /** Starts crash reporting for the app id; the stand-in only logs it. */
    public static void a(Context context, String appId) {
        Log.i("Crittercism", "crash reporting stand-in, app id " + appId);
    }
}
