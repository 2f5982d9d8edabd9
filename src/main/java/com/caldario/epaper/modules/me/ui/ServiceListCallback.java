package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.adapter.ServiceAdapter;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

/**
 * Shows one page of service details. pageIndex is reported back only when a failure with an error
 * code arrives.
 */
class ServiceListCallback extends BaseCallBack {

    final BuyServiceActivity activity;
    final int pageIndex;

    ServiceListCallback(BuyServiceActivity buyServiceActivity, int i) {
        this.activity = buyServiceActivity;
        pageIndex = i;
    }

    @Override
    public void failed(Object error) {
    }

    @Override
    public void failed(int errorCode, Object error) {
        activity.onLoadServiceDetailsFailed(pageIndex);
    }

    @Override
    public void success(Object result) {
        List serviceList = (List) result;
        ServiceAdapter adapter = new ServiceAdapter(activity, 0, serviceList);
        activity.bookList.setAdapter(adapter);
        // The hint counts the entries in this result only.
        activity.sumView.setHint(activity.getString(R.string.buy_service_sum, serviceList.size()));
    }

}
