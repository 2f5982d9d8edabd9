/*
 * Loads the service header of the buy-service screen. Success picks one service from the list,
 * shows its name, logo, area and period, then starts the price and detail loads through the
 * activity. If no service can be picked, a toast is shown and the progress bar hidden. A failure
 * without a code shows the error text, while one with a code shows the connection message.
 */
package com.caldario.epaper.modules.me.ui;

import android.text.TextUtils;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.me.bean.Service;
import com.caldario.epaper.util.ImageOptions;
import com.caldario.mobilelib.callback.BaseCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class ServiceLoadCallback extends BaseCallBack {

    final BuyServiceActivity activity;

    ServiceLoadCallback(BuyServiceActivity buyServiceActivity) {
        activity = buyServiceActivity;
    }

    @Override
    public void failed(Object error) {
        activity.showToastError(String.valueOf(error));
        activity.hideMiddleProgressBar();
    }

    @Override
    public void failed(int errorCode, Object error) {
        activity.showToastError(R.string.connect_disable);
        activity.hideMiddleProgressBar();
    }

    @Override
    public void success(Object result) {
        List<Service> serviceList = (List<Service>) result;
        Service searchKey = new Service();
        searchKey.setId(activity.serviceType);
        if (serviceList != null && !serviceList.isEmpty()) {
            int index = serviceList.indexOf(searchKey);
            // Picks the service whose id equals serviceType through Service.equals, else the
            // first; e.g. serviceType 5 in a list with ids 3 and 7 gives service 3.
            index = index == -1 ? 0 : index;
            activity.service = serviceList.get(index);
        }
        // A null or empty list keeps any service the activity already held.
        if (activity.service != null) {
            // get the service id from remote and store it
            activity.serviceType = activity.service.getId();
            activity.setTitleText(activity.service.getName());
            String logo = activity.service.getLogo();
            if (TextUtils.isEmpty(logo)) {
                logo = "drawable://" + R.mipmap.brand_loading;
            }
            ImageLoader.getInstance().displayImage(logo, activity.logoView, ImageOptions.build(activity));
            activity.nameView.setText(activity.service.getName());
            activity.areaView.setText(activity.getString(R.string.buy_service_area, activity.service.getArea()));
            activity.periodView.setText(activity.getString(R.string.buy_service_period, activity.service.getPeriod()));
            activity.loadServicePrices();
            activity.reloadServiceDetails(0);
        } else {
            activity.showToastError(activity.getString(R.string.server_no_show, ""));
            activity.hideMiddleProgressBar();
        }
    }

}
