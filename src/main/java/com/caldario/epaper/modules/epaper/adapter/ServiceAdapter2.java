/*
 * Fills a RecyclerView with one row per service plus one trailing row that offers to add a
 * service. A service row shows the logo, the type name, an expiry note and a state label. It is
 * highlighted when its type matches the application's current service. The state label opens the
 * service detail through ServiceClickListener, and whole-row taps go to the listener given to
 * setListener. Both kinds of row share one layout, so binding sets the shared views for whichever
 * kind the position is.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.epaper.DrawableResourceIds;
import com.caldario.epaper.IdResourceIds;
import com.caldario.epaper.LayoutResourceIds;
import com.caldario.epaper.MipmapResourceIds;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.util.ImageOptions;
import com.caldario.libs.utils.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class ServiceAdapter2 extends RecyclerView.Adapter{

	private LayoutInflater inflater;
	Activity activity;
	Fragment fragment;
	private List<ServiceDetail> services;
	private EApplication app;
	
	public ServiceAdapter2(Activity activity, Fragment fragment, List<ServiceDetail> services) {
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.services = services;
		this.app = (EApplication)activity.getApplication();
	}
	
	@Override
	public int getItemCount() {
		// The extra 1 is the add row, so a null or empty list still shows one row.
		return services == null ? 1 : services.size() + 1;
	}

	public ServiceHolder createHolder(ViewGroup parent, int viewType) {
		View layout = inflater.inflate(LayoutResourceIds.item_bookcase_server, parent, false);
		ServiceHolder holder = new ServiceHolder(layout);
		holder.icon = (ImageView)layout.findViewById(IdResourceIds.iv_brand_item_icon);
		holder.brandName = (TextView)layout.findViewById(IdResourceIds.tv_item_brandname);
		holder.expireText = (TextView)layout.findViewById(IdResourceIds.tv_server_expire_time);
		holder.stateText = (TextView)layout.findViewById(IdResourceIds.tv_server_state);
		return holder;
	}

	public void bindHolder(ServiceHolder holder, final int position) {
		// Positions at or past the list size get the add row. Both branches set the icon
		// background and padding, the name, both texts' visibility and the row background. This
		// matters because a recycled holder may carry the other kind's settings.
		if(services == null || services.isEmpty() || position >= services.size()){
			holder.icon.setBackgroundResource(DrawableResourceIds.shape_add_service_bg);
			holder.icon.setImageResource(MipmapResourceIds.icon_add_service);
			int dp20 = DeviceUtils.dip2px(20.0F);
			holder.icon.setPadding(dp20, dp20, dp20, dp20);
			holder.brandName.setText("");
			holder.expireText.setVisibility(View.INVISIBLE);
			holder.stateText.setVisibility(View.INVISIBLE);
			holder.itemView.setBackgroundResource(0);
		}else{
			ServiceDetail detail = services.get(position);
			holder.icon.setBackgroundResource(0);
			holder.icon.setPadding(0, 0, 0, 0);
			String url = detail.getLogoUrl();
			url = TextUtils.isEmpty(url) ? "drawable://" + MipmapResourceIds.brand_loading : url;
			ImageLoader.getInstance().displayImage(url, new ImageViewAware(holder.icon), ImageOptions.getDisplayOptions(activity));	
			holder.brandName.setText(detail.getServiceTypeName());
			String expireTime = detail.getExpireTime();
			int surplusData = detail.getSurplusData();
			// Only a time containing T is shown, cut to the text before its first T; without a T
			// the note is hidden.
			if(expireTime.contains("T")){
				int endIndex = expireTime.indexOf("T");
				expireTime = expireTime.substring(0, endIndex);
				boolean isExpired = detail.isbExpired();
				if(isExpired){
					holder.expireText.setVisibility(View.VISIBLE);
					holder.expireText.setText(activity.getString(StringResourceIds.service_already_expire, expireTime));
				}else{
					// A service that is not expired gets the near-expiry note only with 1 to 15
					// left: 10 shows it, while 0 or 16 hide it.
					if(surplusData > 0 && surplusData <= 15){
						holder.expireText.setVisibility(View.VISIBLE);
						holder.expireText.setText(activity.getString(StringResourceIds.service_near_expire, expireTime));
					}else{
						holder.expireText.setVisibility(View.INVISIBLE);
					}
				}
			}else{
				holder.expireText.setVisibility(View.INVISIBLE);
			}
			
			// With isShow 0 the label is hidden and gets no click listener.
			int isShow = detail.getIsShow();
			if(isShow == 0){//不显示状态
				holder.stateText.setVisibility(View.INVISIBLE);
			}else{
				if(detail.isBuy()){//已购
					// This test has no lower bound, so a bought service with 0 or less left also
					// shows the renew label.
					if(surplusData <= 15){
						holder.stateText.setText(StringResourceIds.me_renew);
						holder.stateText.setVisibility(View.VISIBLE);
					}else{
						holder.stateText.setVisibility(View.INVISIBLE);
					}
				}else{//未购、试用
					holder.stateText.setVisibility(View.VISIBLE);
					// A service not bought always shows a label: trial while some remains,
					// otherwise open.
					if(surplusData > 0){
						holder.stateText.setText(StringResourceIds.on_trial);
					}else{
						holder.stateText.setText(StringResourceIds.me_open);
					}
				}
				holder.stateText.setOnClickListener(new ServiceClickListener(this, detail));
			}
			// Rows are matched to the current service by type only.
			boolean selected = app.getCurrentService() != null && app.getCurrentService().getServiceType() == detail.getServiceType();
			holder.itemView.setBackgroundResource(selected ? DrawableResourceIds.shape_bookcase_service_selected : 0);
		}
		
		// The row click listener is attached only when a listener is set at bind time.
		if (listener != null) {
			holder.itemView.setOnClickListener(new ServiceItemClickListener(this, holder, position));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates ServiceHolder instances.
		bindHolder((ServiceHolder) holder, position);
	}
	
	OnServiceSelectListener listener;
	
	public void setListener(OnServiceSelectListener listener) {
		this.listener = listener;
	}
}
