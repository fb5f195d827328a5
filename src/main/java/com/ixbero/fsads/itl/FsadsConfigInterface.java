package com.ixbero.fsads.itl;

import android.app.Activity;

import com.ixbero.fsads.controller.adsmogoconfigsource.FsadsConfigCenter;
import com.ixbero.fsads.util.TaskScheduler;

import java.lang.ref.WeakReference;

/**
 * Implemented by the SDK's caller, the view that shows the ads: the config sources read its
 * config center, activity and scheduler.
 */
public interface FsadsConfigInterface {

	FsadsConfigCenter getFsadsConfigCenter();

	/**
	 * Weak, so the SDK does not keep the activity alive; get() may return null.
	 */
	WeakReference<Activity> getActivityReference();

	TaskScheduler getScheduler();
}
