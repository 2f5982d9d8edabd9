/*
 * Shows a cover bitmap from the cache, or fetches it when no cache entry exists. It then removes
 * itself from the page's image downloader.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.graphics.Bitmap;
import android.os.Looper;

import com.caldario.mobilelib.utils.BitmapCache;
import com.caldario.mobilelib.utils.ThreadPoolManager;
import com.caldario.mobilelib.utils.thread.BaseTask;

class ImageLoadTask extends BaseTask {
	final BookcaseFragment page;
	final CoverBitmapHolder coverInfo;

	ImageLoadTask(BookcaseFragment page,
			CoverBitmapHolder coverInfo) {
		this.page = page;
		this.coverInfo = coverInfo;
	}

	@Override
	public void execute() {
		// A cache entry that yields a null bitmap shows nothing and starts no download.
		if (BitmapCache.hasCache(this.coverInfo.imageUrl)) {
			Bitmap bitmap = BitmapCache.getCacheBitmap(this.coverInfo.imageUrl);
			if (bitmap != null) {
				this.coverInfo.displayBitmap = bitmap;
				this.page.showBitmap(this.coverInfo);
			}
		} else {
			// avoid downloading on the main thread
			if (Looper.getMainLooper() == Looper.myLooper()) {
				// Wraps this task in a CoverDownloadTask queued on the shared pool with the value
				// 10.
				ThreadPoolManager.getInstance()
						.addTask(new CoverDownloadTask(this), 10);
			} else {
				this.page.loadBitmap(this.coverInfo);
			}
		}
		// Runs on every path that ends normally, so the task is unregistered once handled.
		this.page.imageDownloader.removeTask(this);
	}
}
