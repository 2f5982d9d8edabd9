package com.caldario.epaper.modules.epaper.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ImageSetRunnable implements Runnable {
	final BookcaseFragment page;
	final CoverBitmapHolder task;

	ImageSetRunnable(BookcaseFragment page,
			CoverBitmapHolder task) {
		this.page = page;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			// The old bitmap is passed on before being replaced. A non-BitmapDrawable throws and
			// is caught below.
			Drawable drawable = this.task.imageView.getDrawable();
			if (drawable != null) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				this.page.setBlurBackground(bitmap);
				this.task.imageView.startAnimation(this.page.fadeInAnimation);
			}
			// Recycled bitmaps are skipped because drawing them fails.
			if (this.task.displayBitmap != null && !this.task.displayBitmap.isRecycled()) {
				this.task.imageView.setImageBitmap(this.task.displayBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
