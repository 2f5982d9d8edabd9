/*
 * Turns each paper's cover URL into a CoverBitmapHolder for the page, records it in the page's
 * cover list and starts loading its image.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.libs.utils.CWLog;
import com.caldario.mobilelib.utils.BitmapCache;
import com.caldario.mobilelib.utils.PathUtils;

import java.util.List;

class CoverUrlLoader implements Runnable {
	final BookcaseFragment page;
	final List<EpaperInfo> infos;

	CoverUrlLoader(BookcaseFragment page,
			List<EpaperInfo> infos) {
		this.page = page;
		this.infos = infos;
	}

	@Override
	public void run() {
		// The lock on coverInfos is held for the whole loop, including every loadImage call, so
		// other code synchronizing on that list waits until all holders are added.
		synchronized (this.page.coverInfos) {
			for (int i = 0; i < this.infos.size(); i++) {
				String cover = this.infos.get(i).getCover();
				CoverBitmapHolder holder = new CoverBitmapHolder(this.page);
				holder.imageView = this.page.blurImage;
				// position mirrors the position in infos. Every holder targets the same blurImage
				// view.
				holder.position = i;
				holder.imageUrl = cover;
				// The cache path joins the image cache directory with BitmapCache's name for the
				// cover URL.
				holder.cachePath = PathUtils.getImageCacheDir()
						+ BitmapCache.getCacheName(cover);
				CWLog.i("TAG", "url = " + cover + 
						" , changeUrl = " + BitmapCache.hasCache(cover));
				this.page.coverInfos.add(holder);
				this.page.loadImage(holder);
			}
		}
	}
}
