package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

/**
 * 点书架标题（当前服务名）：打开服务选择框。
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
