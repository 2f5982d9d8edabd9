package com.caldario.epaper.modules.epaper.ui;

/**
 * Downloads ImageLoadTask's cover on the thread pool when that task runs on the main looper.
 */
class CoverDownloadTask implements Runnable {
	final ImageLoadTask task;

	CoverDownloadTask(ImageLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.page.loadBitmap(task.coverInfo);
	}
}
