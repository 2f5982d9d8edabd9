/*
 * Closes the page's delete dialog when the view is clicked.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final BookcaseFragment page;

	DismissClickListener(BookcaseFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		this.page.deleteDialog.dismiss();
	}
}
