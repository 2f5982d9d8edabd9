package com.caldario.epaper.modules.epaper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 服务列表的一格：图标、名称、到期提示和状态。
 */
public class ServiceHolder extends RecyclerView.ViewHolder {

	ImageView icon;
	TextView brandName;
	TextView expireText;
	TextView stateText;

	public ServiceHolder(View itemView) {
		super(itemView);
	}
}
