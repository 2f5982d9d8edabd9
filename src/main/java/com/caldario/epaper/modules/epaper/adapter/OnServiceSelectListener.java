package com.caldario.epaper.modules.epaper.adapter;

import android.view.View;

/**
 * A cell of the service list was tapped. A position equal to the number of services is the add
 * cell at the end.
 */
public interface OnServiceSelectListener {

	void onItemSelected(View parent, int position);
}
