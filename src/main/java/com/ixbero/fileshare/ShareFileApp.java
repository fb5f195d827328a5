/*
 * Sets up process-wide state when the application starts: onCreate stores this object in a static
 * field, then builds a preferences helper, a local broadcast manager, two Roboto typefaces from
 * assets and six translate animations, and finally switches resources to the zh locale. Static
 * accessors such as getInstance, getBroadcastManager and isNetworkConnected read that stored
 * object, so they return null or fail until onCreate has run. All four horizontal slides share one
 * distance derived from the screen width.
 */
package com.ixbero.fileshare;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.ixbero.fileshare.bluetooth.GuidePreferences;

import java.util.Locale;

public class ShareFileApp extends Application{
	private GuidePreferences helper;
	private static ShareFileApp instance; 
	/**
	 * Built in the constructor because they are final; their vertical offsets are relative to the
	 * view itself, so the slide in starts one full view height above its resting place and the
	 * slide out ends there.
	 */
	private final TranslateAnimation slideInFromTop;
	private final TranslateAnimation slideOutToTop;
	private LocalBroadcastManager broadcastManager;
	/**
	 * Pixels a view travels in the horizontal slides, set in onCreate to the screen width less a
	 * 42dp margin.
	 */
	private int slideDistance;
	private TranslateAnimation slideInFromRight;
	private TranslateAnimation slideOutToRight;
	private TranslateAnimation slideInFromLeft;
	private TranslateAnimation slideOutToLeft;
	public static boolean initialized=false;
	private Typeface robotoRegular;
	private Typeface robotoBold;
	public ShareFileApp(){
		slideInFromTop=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_SELF,-1f,Animation.RELATIVE_TO_SELF,0f);
		slideOutToTop=new TranslateAnimation(Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_PARENT,0.0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,-1.0f);
	}
	public static ShareFileApp getInstance()
	{
		return instance; 
	}
	/**
	 * Walks every network the connectivity service reports and returns true if any network of type
	 * WIFI or MOBILE is connected; other network types are ignored, and with no networks the
	 * result is false.
	 */
	public static boolean isNetworkConnected(){
		ConnectivityManager conMgr = (ConnectivityManager) getInstance()
				.getSystemService(CONNECTIVITY_SERVICE);
		// Currently checking both mobile data and wifi.
		boolean wifi = false,mobiledata=false;
		for (NetworkInfo ni : conMgr.getAllNetworkInfo()) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					wifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					mobiledata = true;
		}
		if(wifi||mobiledata)
			return true;
		else
			return false;
	}
	public static LocalBroadcastManager getBroadcastManager(){
		return getInstance().broadcastManager;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before anything that calls getInstance, including the window and resource
		// lookups below.
		instance = this;
		helper = new GuidePreferences(this);
		initialized=true;
		broadcastManager= LocalBroadcastManager.getInstance(this);
		robotoRegular=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
		TypefaceHolder.typeface=robotoRegular;
		robotoBold=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Bold.ttf");
		WindowManager wm = (WindowManager)ShareFileApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay();
		DisplayMetrics metrics=new DisplayMetrics();
		display.getMetrics(metrics);
		float px=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42f, ShareFileApp.getInstance().getResources().getDisplayMetrics());

		// slide distance is the screen width minus a 42dp margin
		double percent=1.0-(double)px/metrics.widthPixels;
		// For a 1080 px wide screen at density 3, 42dp is 126 px, percent is about 0.883 and the
		// distance comes to about 954 px, i.e. the width minus the margin.
		instance.slideDistance = (int) Math.floor(metrics.widthPixels*percent);
		AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
		int duration;
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		duration = getResources().getInteger(R.integer.sliding_duration);
		// Slide ins start slideDistance to one side and end at offset 0, slide outs do the
		// reverse; these use the app's sliding_duration, while the top slides use the system
		// medium animation time.
		slideInFromLeft = new TranslateAnimation(-slideDistance,0,0,0);
		slideInFromLeft.setDuration(duration);
		slideInFromLeft.setFillEnabled(false);
		slideInFromLeft.setInterpolator(linearInterpolator);
		
		slideOutToRight = new TranslateAnimation(0,slideDistance,0,0);
		slideOutToRight.setDuration(duration);
		// Fill after keeps the view at its shifted end position once the animation stops instead
		// of snapping back.
		slideOutToRight.setFillAfter(true);
		slideOutToRight.setFillEnabled(true);
		slideOutToRight.setInterpolator(linearInterpolator);
		
		slideOutToLeft = new TranslateAnimation(0,-slideDistance,0,0);
		slideOutToLeft.setDuration(duration);
		slideOutToLeft.setInterpolator(linearInterpolator);
		
		slideInFromRight = new TranslateAnimation(slideDistance,0,0,0);
		slideInFromRight.setDuration(duration);
		slideInFromRight.setFillAfter(true);
		slideInFromRight.setFillEnabled(true);
		slideInFromRight.setInterpolator(linearInterpolator);
		
		slideInFromTop.setFillAfter(true);
		slideInFromTop.setFillEnabled(true);
		slideInFromTop.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		slideInFromTop.setInterpolator(linearInterpolator);
		slideOutToTop.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		slideOutToTop.setInterpolator(linearInterpolator);

		// A fresh configuration carrying only the zh locale is applied to the app resources, so
		// later lookups resolve against zh resources whatever the device language.
		Configuration config = new Configuration();
		config.locale = new Locale("zh");
		getResources().updateConfiguration(config, null);
	}
}
