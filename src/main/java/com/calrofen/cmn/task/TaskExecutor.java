/*
 * Runs TaskCallback work on a ThreadPoolExecutor whose threads are daemon threads named name-1,
 * name-2 and so on. Idle threads beyond the core count end after 60 seconds. With the unbounded
 * queue, tasks beyond corePoolSize wait in the queue instead of starting new threads.
 */
package com.calrofen.cmn.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池：在池中的线程上执行任务
 */
public class TaskExecutor {

	public interface TaskCallback {
		Object onExecute(TaskResult lastResult);
	}

	/**
	 * 上一次执行的结果（此线程池不保留，传 null）
	 */
	public static class TaskResult {
	}

	private final ThreadPoolExecutor pool;

	public TaskExecutor(int corePoolSize, int maxPoolSize, final String name) {
		final AtomicInteger count = new AtomicInteger();
		pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, name + "-" + count.incrementAndGet());
						t.setDaemon(true);
						return t;
					}
				});
	}

	public void execute(final TaskCallback callback) {
		pool.execute(new Runnable() {
			@Override
			public void run() {
				// lastResult is always null, and the return value is discarded.
				callback.onExecute(null);
			}
		});
	}
}
