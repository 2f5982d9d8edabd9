/*
 * Shows a service's price options as rows with a name, a formatted price and a button label. The
 * label is fixed once by isBuy, so every row reads renew or every row reads open. The prices are
 * copied into the adapter's own list, so the caller's list can change without affecting the rows
 * until setData is called again.
 */
package com.caldario.epaper.modules.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.me.bean.ServicePriceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a service's prices. Each row offers renewal when the user has bought the service, and
 * opening it otherwise.
 */
public class ServiceAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Owned by the adapter and only filled by copying in setData.
	 */
	private final List<ServicePriceInfo> prices = new ArrayList<ServicePriceInfo>();
	/**
	 * Set in the constructor and never changed, so the label is the same for all rows.
	 */
	private final boolean isBuy;

	public ServiceAdapter(Context context, List<ServicePriceInfo> prices, boolean isBuy) {
		this.inflater = LayoutInflater.from(context);
		this.isBuy = isBuy;
		// Copying through setData means a null list gives an empty adapter.
		setData(prices);
	}

	/** Replaces the prices with list; null leaves none. */
	public void setData(List<ServicePriceInfo> list) {
		prices.clear();
		if (list != null) {
			prices.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<ServicePriceInfo> getData() {
		// The internal list itself is returned; changes made through it need notifyDataSetChanged
		// to show.
		return prices;
	}

	@Override
	public int getCount() {
		return prices.size();
	}

	@Override
	public ServicePriceInfo getItem(int position) {
		return prices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and each of its three texts is overwritten below.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_service_price, parent, false);
		// The price float is formatted through the service_price string resource.
		ServicePriceInfo price = getItem(position);
		((TextView) view.findViewById(R.id.price_name)).setText(price.getName());
		((TextView) view.findViewById(R.id.price_value)).setText(
				view.getContext().getString(R.string.service_price, price.getPrice()));
		((TextView) view.findViewById(R.id.price_buy)).setText(isBuy ? R.string.me_renew : R.string.me_open);
		return view;
	}
}
