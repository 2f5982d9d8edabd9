/*
 * On a long press, shows a message if the cover adapter holds exactly one paper, otherwise opens
 * the book editor with the adapter's data and the constant 101.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.epaper.util.EpaperJumpManager;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookcaseFragment page;

	ItemLongClickListener(BookcaseFragment page) {
		this.page = page;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (this.page.coverAdapter.getCount() == 1) {
			this.page.showMessage(StringResourceIds.exist_one_book);
		} else {
			EpaperJumpManager.jumpToEditBooks(StringResourceIds.go_back, this.page.activity, this.page, this.page.coverAdapter.getData(), 101);
		}
		// Returning false reports the long press as not consumed.
		return false;
	}
}
