package com.caldario.epaper.modules.epaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.IdResourceIds;
import com.caldario.epaper.LayoutResourceIds;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell per book on the shelf: the cover, the name below it and a mark on free books.
 * BookcaseFragment works the sizes out from the screen and passes them in.
 */
public class CoverGalleryAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<EpaperInfo> data;
	private final int coverWidth;
	private final int coverHeight;
	private final int nameHeight;
	private final int markSize;

	public CoverGalleryAdapter(Context context, List<EpaperInfo> data, int coverWidth,
			int coverHeight, int nameHeight, int markSize) {
		this.inflater = LayoutInflater.from(context);
		this.data = new ArrayList<EpaperInfo>(data);
		this.coverWidth = coverWidth;
		this.coverHeight = coverHeight;
		this.nameHeight = nameHeight;
		this.markSize = markSize;
	}

	/** The adapter's own list, not a copy, so changing it changes the shelf. */
	public List<EpaperInfo> getData() {
		return data;
	}

	/** Swaps in a new empty list; a list taken from getData before keeps its books. */
	public void clearData() {
		data = new ArrayList<EpaperInfo>();
	}

	public void add(EpaperInfo info) {
		data.add(info);
	}

	public void addAll(List<EpaperInfo> infos) {
		data.addAll(infos);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(LayoutResourceIds.item_bookcase_cover, parent, false);
			resize(view.findViewById(IdResourceIds.item_cover_iv), coverWidth, coverHeight);
			resize(view.findViewById(IdResourceIds.item_cover_name_tv), coverWidth, nameHeight);
			resize(view.findViewById(IdResourceIds.item_cover_free_tv), markSize, markSize);
		}
		EpaperInfo info = data.get(position);
		ImageLoader.getInstance().displayImage(info.getCover(),
				new ImageViewAware((ImageView) view.findViewById(IdResourceIds.item_cover_iv)),
				ImageOptions.getDefaultOptions());
		((TextView) view.findViewById(IdResourceIds.item_cover_name_tv)).setText(info.getProductName());
		view.findViewById(IdResourceIds.item_cover_free_tv)
				.setVisibility(info.getIsFree() == 1 ? View.VISIBLE : View.GONE);
		return view;
	}

	private static void resize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}
}
