package com.caldario.epaper.modules.epaper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A cell of the service list; ServiceAdapter2.createHolder finds its views.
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
