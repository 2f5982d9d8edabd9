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
 * 服务的价格列表：名称、价格，已购买的服务标“续费会员”，否则标“开通会员”。
 */
public class ServiceAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<ServicePriceInfo> prices = new ArrayList<ServicePriceInfo>();
	private final boolean isBuy;

	public ServiceAdapter(Context context, List<ServicePriceInfo> prices, boolean isBuy) {
		this.inflater = LayoutInflater.from(context);
		this.isBuy = isBuy;
		setData(prices);
	}

	/** 换成 list 中的价格，null 为空 */
	public void setData(List<ServicePriceInfo> list) {
		prices.clear();
		if (list != null) {
			prices.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<ServicePriceInfo> getData() {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_service_price, parent, false);
		ServicePriceInfo price = getItem(position);
		((TextView) view.findViewById(R.id.price_name)).setText(price.getName());
		((TextView) view.findViewById(R.id.price_value)).setText(
				view.getContext().getString(R.string.service_price, price.getPrice()));
		((TextView) view.findViewById(R.id.price_buy)).setText(isBuy ? R.string.me_renew : R.string.me_open);
		return view;
	}
}
