/*
 * Reacts to a gallery selection: it sizes the enlarged cover, stores the position in the fragment
 * and refreshes its selected view. If a cover holder exists at that position, it cancels the
 * running fade and queues that cover's image. It reads and writes the fragment's package-visible
 * fields directly.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

class BookcaseItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final BookcaseFragment bookcase;

	BookcaseItemSelectedListener(BookcaseFragment bookcase) {
		this.bookcase = bookcase;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bookcase.selectedImage
				.getLayoutParams();
		float selWidth;
		float selHeight;
		// When the width exceeds 60% of contentHeight, size is set by height: 38/61 of that 60%,
		// with width height/1.4, so 1600 gives 960, then 598 × 427. Otherwise width is 53/98 of
		// the screen width.
		if (bookcase.screenWidth > bookcase.contentHeight * 0.6f) {
			selHeight = bookcase.contentHeight * 0.6f * 38 / (float) 61;
			selWidth = selHeight / 1.4f;
		} else {
			selWidth = bookcase.screenWidth * 53 / (float) 98;
			selHeight = selWidth * 1.4f;
		}
		layoutParams.width = (int) selWidth;
		layoutParams.height = (int) selHeight;
		bookcase.selectedImage.setLayoutParams(layoutParams);
		bookcase.selectedPosition = position;
		bookcase.updateSelected();
		// 预览图片
		if (bookcase.coverInfos != null
				&& position <= bookcase.coverInfos.size() - 1) {
			CoverBitmapHolder coverImageInfo = bookcase.coverInfos
					.get(position);
			bookcase.fadeInAnimation.cancel();
			bookcase.blurImage.clearAnimation();
			bookcase.loadImage(coverImageInfo);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
