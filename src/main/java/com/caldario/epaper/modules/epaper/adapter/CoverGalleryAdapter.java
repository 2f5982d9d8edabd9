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
 * 书架画廊：每本书一格，封面下是书名，免费的书角上有免费标记。尺寸由书架按屏幕算好传入。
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

	/** 书架上的书（就是适配器自己的列表） */
	public List<EpaperInfo> getData() {
		return data;
	}

	/** 换一个新的空列表，之前 getData 拿到的列表保持原样 */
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
