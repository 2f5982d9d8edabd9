package com.caldario.mobilelib.utils;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the maker's shared library (mobilelib): the app's background pool. A task with a
 * higher priority leaves the queue first; tasks of equal priority run in the order given.
 */
public class ThreadPoolManager {

	private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

	private final AtomicLong sequence = new AtomicLong();

	private final ThreadPoolExecutor executor;

	private ThreadPoolManager() {
		int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
		executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
				new PriorityBlockingQueue<Runnable>(), r -> {
					Thread t = new Thread(r, "ThreadPoolManager");
					t.setDaemon(true);
					return t;
				});
		executor.allowCoreThreadTimeOut(true);
	}

	public static ThreadPoolManager getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable task, int priority) {
		executor.execute(new PriorityTask(task, priority, sequence.getAndIncrement()));
	}

	public void addTask(Runnable task, int priority) {
		execute(task, priority);
	}

	private static final class PriorityTask implements Runnable, Comparable<PriorityTask> {
		final Runnable task;
		final int priority;
		final long order;

		PriorityTask(Runnable task, int priority, long order) {
			this.task = task;
			this.priority = priority;
			this.order = order;
		}

		@Override
		public void run() {
			task.run();
		}

		@Override
		public int compareTo(PriorityTask other) {
			if (priority != other.priority) {
				return other.priority > priority ? 1 : -1;
			}
			return Long.compare(order, other.order);
		}
	}
}
