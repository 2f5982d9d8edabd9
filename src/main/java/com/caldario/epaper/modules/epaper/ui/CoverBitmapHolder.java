package com.caldario.epaper.modules.epaper.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 书架上一本书的背景图：封面地址、在书架上的位置、显示它的控件，以及下载、模糊后的图。
 */
class CoverBitmapHolder {
	/** 显示模糊背景的控件 */
	ImageView imageView;
	/** 在书架上的位置 */
	int position;
	/** 封面地址 */
	String imageUrl;
	/** 封面在图片缓存目录里的文件 */
	String cachePath;
	/** 变换后、模糊前的封面 */
	Bitmap sourceBitmap;
	/** 要显示的背景图 */
	Bitmap displayBitmap;

	/** 为书架 page 建一项 */
	CoverBitmapHolder(BookcaseFragment page) {
	}
}
