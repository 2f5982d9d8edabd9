package com.caldario.epaper.modules.epaper.adapter;

import android.view.View;

/**
 * 点中服务列表的一格，把绑定时的位置告诉适配器的监听者。
 */
class ServiceItemClickListener implements View.OnClickListener {
	final ServiceAdapter2 adapter;
	final ServiceHolder holder;
	final int position;

	ServiceItemClickListener(ServiceAdapter2 adapter, ServiceHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onItemSelected(holder.itemView, position);
		}
	}
}
