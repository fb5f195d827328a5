/*
 * Shows the splash layout, starts crash reporting and posts a SplashRunnable to run 2000 ms later
 * on the current thread's handler, logging when it started.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.crittercism.app.Crittercism;

import java.util.Date;

public class SplashScreenActivity extends Activity {
	public static SplashScreenActivity instance = null;
	private long startTime;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK closes the splash screen; the request code is not
		// checked.
		if(resultCode!=RESULT_OK)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_splash_screen);
		Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");
		new Handler().postDelayed(new SplashRunnable(this), 2000L);
		startTime = System.currentTimeMillis();
		Log.d("SplashScreenActivity", "starttime = "+new Date(startTime).toString());
	}
	
}
