package com.caldario.epaper.modules.epaper.ui;

import android.graphics.Bitmap;
import android.os.Looper;

import com.caldario.mobilelib.utils.BitmapCache;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.thread.BaseTask;

class ImageLoadTask extends BaseTask {
	final BookcaseFragment page;
	final CoverBitmapHolder task;

	ImageLoadTask(BookcaseFragment page,
			CoverBitmapHolder task) {
		this.page = page;
		this.task = task;
	}

	@Override
	public void execute() {
		// A cache hit that returns a null bitmap shows nothing.
		if (BitmapCache.hasCache(this.task.imageUrl)) {
			Bitmap bitmap = BitmapCache.getCacheBitmap(this.task.imageUrl);
			if (bitmap != null) {
				this.task.displayBitmap = bitmap;
				this.page.showBitmap(this.task);
			}
		} else {
			// avoid downloading on the main thread
			if (Looper.getMainLooper() == Looper.myLooper()) {
				// On the main looper the download is handed to the thread pool instead of running
				// here.
				ThreadPoolManager.getInstance()
						.addTask(new CoverDownloadTask(this), 10);
			} else {
				this.page.loadBitmap(this.task);
			}
		}
		// The task is removed in every branch, including after the download is handed off.
		this.page.imageDownloader.removeTask((Object) this);
	}
}
