/*
 * Shows each book of a service as a row with its cover image and name, while ArrayAdapter keeps
 * the list. The resource passed in still serves ArrayAdapter's drop-down rows, which this class
 * does not override.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The books of a service, each with its cover and name. Rows always inflate item_service_book,
 * whatever resource is passed.
 */
public class ServiceAdapter extends ArrayAdapter<EpaperInfo> {

	public ServiceAdapter(Context context, int resource, List<EpaperInfo> books) {
		super(context, resource, books);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the item_service_book views, so only its content is bound
		// again.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_service_book, parent, false);
		EpaperInfo book = getItem(position);
		// A new options object is built for every row that is bound.
		ImageLoader.getInstance().displayImage(book.getCover(), (ImageView) view.findViewById(R.id.book_cover),
				ImageOptions.build(getContext()));
		((TextView) view.findViewById(R.id.book_name)).setText(book.getProductName());
		return view;
	}
}
