package com.caldario.epaper.modules.me.ui;

import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

/**
 * Shows cached prices first. With or without a cache, it then asks the server for prices and books.
 */
class PriceCacheCallback extends BaseCallBack {

    final BuyServiceActivity activity;

    PriceCacheCallback(BuyServiceActivity buyServiceActivity) {
        activity = buyServiceActivity;
    }

    @Override
    public void failed(Object error) {
        activity.loadSchoolAndNewspapers();
    }

    @Override
    public void failed(int errorCode, Object error) {
        activity.loadSchoolAndNewspapers();
    }

    @Override
    public void success(Object result) {
        activity.serviceAdapter.setData((List) result);
        activity.loadSchoolAndNewspapers();
    }

}
