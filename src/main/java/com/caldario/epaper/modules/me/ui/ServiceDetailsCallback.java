package com.caldario.epaper.modules.me.ui;

import android.app.Activity;

import com.caldario.epaper.R;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

/**
 * The reloaded services (MeDao has stored them in EApplication) redraw the expiry, trial button and
 * open/renew labels; the title and shown prices stay. A nonzero type (after a trial or purchase)
 * sets RESULT_OK so the opening page refreshes.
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
