package com.ixbero.fsads.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on one background thread after a delay.
 */
public final class TaskScheduler {

	/**
	 * One thread, so scheduled tasks never overlap and run in due order.
	 */
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	public final void schedule(Runnable task, long delay, TimeUnit unit) {
		executor.schedule(task, delay, unit);
	}
}
