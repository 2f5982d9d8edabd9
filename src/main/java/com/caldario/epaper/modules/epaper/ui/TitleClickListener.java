package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

/**
 * The bookcase title shows the current service's name; tapping it opens the service dialog.
 */
class TitleClickListener implements View.OnClickListener {
	final BookcaseFragment page;

	TitleClickListener(BookcaseFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.showServiceDialog();
	}
}
