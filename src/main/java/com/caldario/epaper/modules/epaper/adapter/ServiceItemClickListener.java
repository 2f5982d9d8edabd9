package com.caldario.epaper.modules.epaper.adapter;

import android.view.View;

/**
 * Tells the adapter's listener, if it has one at click time, the position the cell was bound at.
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
