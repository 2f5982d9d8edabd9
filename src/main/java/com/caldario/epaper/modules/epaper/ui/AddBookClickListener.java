package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.util.EpaperJumpManager;

/**
 * 加书按钮：打开编辑书架页挑一本书，回来时（102）加上它并选中。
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
