package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.util.EpaperJumpManager;

/**
 * The add book button opens the edit books screen. Its result comes back under 102, where
 * BookcaseFragment adds the chosen book and selects it.
 */
class AddBookClickListener implements View.OnClickListener {
	final BookcaseFragment page;

	AddBookClickListener(BookcaseFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		EpaperJumpManager.jumpToEditBooks(StringResourceIds.go_back, page.activity, page,
				page.coverAdapter.getData(), 102);
	}
}
