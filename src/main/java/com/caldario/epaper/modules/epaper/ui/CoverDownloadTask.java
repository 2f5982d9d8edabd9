package com.caldario.epaper.modules.epaper.ui;

/**
 * 在线程池里下载 ImageLoadTask 的封面（它在主线程上时交给这里）。
 */
class CoverDownloadTask implements Runnable {
	final ImageLoadTask task;

	CoverDownloadTask(ImageLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.page.loadBitmap(task.task);
	}
}
