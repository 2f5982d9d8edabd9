/*
 * Answers the price request on the buy-service page; every path ends in loadBooks, so books load
 * even when the prices fail.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.R;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.io.Serializable;
import java.util.List;

/**
 * Shows and caches the server's prices, or shows the error. Either way it then loads the books.
 */
class PriceCallback extends BaseCallBack {

    final BuyServiceActivity activity;

    PriceCallback(BuyServiceActivity buyServiceActivity) {
        activity = buyServiceActivity;
    }

    @Override
    public void failed(Object error) {
        activity.showToastError(R.string.connect_disable);
        // Each path reads activity.service, so it must be set before the prices are requested.
        activity.loadBooks(activity.service.getId());
    }

    @Override
    public void failed(int errorCode, Object error) {
        activity.showToastError(String.valueOf(error));
        activity.loadBooks(activity.service.getId());
    }

    @Override
    public void success(Object result) {
        List prices = (List) result;
        activity.serviceAdapter.setData(prices);
        // Cached per service type, so type 3 is stored under SHARE_KEY_SERVICE_PRICE_LIST3; the
        // cast needs the result list to be Serializable.
        PreferenceHelper.getInstance().put("SHARE_KEY_SERVICE_PRICE_LIST" + activity.serviceType,
                (Serializable) prices);
        activity.loadBooks(activity.service.getId());
    }

}
