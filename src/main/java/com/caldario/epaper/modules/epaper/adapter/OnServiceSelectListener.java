package com.caldario.epaper.modules.epaper.adapter;

import android.view.View;

/**
 * 服务列表中某一格被点中。position 等于服务数时是末尾的“添加服务”格。
 */
public interface OnServiceSelectListener {

	void onItemSelected(View parent, int position);
}
