package com.caldario.epaper.modules.epaper.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The blurred background of one book on the shelf, from its cover URL to the bitmap shown.
 */
class CoverBitmapHolder {
	ImageView imageView;
	/** showBitmap shows the bitmap only while this is the selected position. */
	int position;
	/** Also the key of the cover in BitmapCache. */
	String imageUrl;
	/** The cover's file in the image cache directory; CoverUrlLoader sets it, nothing reads it. */
	String cachePath;
	/** The transformed cover, before blurring. */
	Bitmap sourceBitmap;
	/** The blurred background; showBitmap drops it when its book is not selected. */
	Bitmap displayBitmap;

	/** page is not kept. */
	CoverBitmapHolder(BookcaseFragment page) {
	}
}
