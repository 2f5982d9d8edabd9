package com.caldario.mobilelib.utils.thread;

/**
 * Stand-in for the maker's shared library (mobilelib): a unit of work that a queue
 * (ImageDownloader, ThreadPoolManager) runs by calling {@link #execute()}.
 */
public abstract class BaseTask implements Runnable {

	public abstract void execute();

	@Override
	public void run() {
		execute();
	}
}
