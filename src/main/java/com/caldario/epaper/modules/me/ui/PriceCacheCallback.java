package com.caldario.epaper.modules.me.ui;

import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

/**
 * 缓存的价格先显示；无论有没有缓存，接着向服务器要价格和书目。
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
