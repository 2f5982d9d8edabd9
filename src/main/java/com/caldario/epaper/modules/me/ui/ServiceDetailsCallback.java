package com.caldario.epaper.modules.me.ui;

import android.app.Activity;

import com.caldario.epaper.R;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

/**
 * 重新加载的用户服务（MeDao 已存进 EApplication）：页面按它刷新到期、试用按钮和价格的“开通/续费”，
 * 标题和已显示的价格保留。type 不为 0（试用或购买之后）时返回 RESULT_OK，打开本页的页面据此刷新。
 */
class ServiceDetailsCallback extends BaseCallBack {

    final BuyServiceActivity activity;
    final int type;

    ServiceDetailsCallback(BuyServiceActivity buyServiceActivity, int type) {
        activity = buyServiceActivity;
        this.type = type;
    }

    @Override
    public void failed(Object error) {
        activity.hideMiddleProgressBar();
        activity.showToastError(R.string.connect_disable);
    }

    @Override
    public void failed(int errorCode, Object error) {
        activity.hideMiddleProgressBar();
        activity.showToastError(String.valueOf(error));
    }

    @Override
    public void success(Object result) {
        String title = activity.getTitleText();
        List prices = activity.serviceAdapter.getData();
        activity.init();
        activity.setTitleText(title);
        activity.serviceAdapter.setData(prices);
        if (type != 0) {
            activity.setResult(Activity.RESULT_OK);
        }
        activity.hideMiddleProgressBar();
    }

}
