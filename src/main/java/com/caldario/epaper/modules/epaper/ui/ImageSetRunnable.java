/*
 * Puts a cover into its image view. The picture the view showed before becomes the page's blurred
 * background and the view fades in. The new bitmap is then set unless it has been recycled.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ImageSetRunnable implements Runnable {
	final BookcaseFragment page;
	final CoverBitmapHolder coverInfo;

	ImageSetRunnable(BookcaseFragment page,
			CoverBitmapHolder coverInfo) {
		this.page = page;
		this.coverInfo = coverInfo;
	}

	@Override
	public void run() {
		try {
			// The old drawable must be read before setImageBitmap replaces it; a drawable that is
			// not a BitmapDrawable throws ClassCastException, which the catch logs.
			Drawable drawable = this.coverInfo.imageView.getDrawable();
			if (drawable != null) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				this.page.setBlurBackground(bitmap);
				this.coverInfo.imageView.startAnimation(this.page.fadeInAnimation);
			}
			if (this.coverInfo.displayBitmap != null && !this.coverInfo.displayBitmap.isRecycled()) {
				this.coverInfo.imageView.setImageBitmap(this.coverInfo.displayBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
