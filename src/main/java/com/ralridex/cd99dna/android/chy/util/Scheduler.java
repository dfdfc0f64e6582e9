/*
 * Holds two process-wide pools: a cached pool that adds threads as one-off jobs need them and
 * reuses idle ones, and a two-thread scheduled pool for repeating jobs.
 */
package com.ralridex.cd99dna.android.chy.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Shared background threads: one-off work on the executor, polling tasks repeated on the scheduler.
 */
public class Scheduler {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

	public static ExecutorService getExecutor() {
		return executor;
	}

	/** Runs task after initialDelay, then again period after each run ends, until the future is cancelled. */
	public static ScheduledFuture<?> scheduleRepeating(Runnable task, long initialDelay, long period, TimeUnit unit) {
		// With a fixed delay, a slow run pushes the next one back instead of overlapping it; a run
		// that throws stops all later runs.
		return scheduler.scheduleWithFixedDelay(task, initialDelay, period, unit);
	}
}
