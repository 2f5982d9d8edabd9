package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.R;
import com.caldario.mobilelib.callback.BaseCallBack;

/**
 * 开通试用的结果：成功时弹出试用到期的说明；失败时提示（如已经试用过）。
 */
class OpenExperimentCallback extends BaseCallBack {

    final BuyServiceActivity activity;

    OpenExperimentCallback(BuyServiceActivity buyServiceActivity) {
        activity = buyServiceActivity;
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
        activity.hideMiddleProgressBar();
        activity.showExperimentSuccess(String.valueOf(result));
    }

}
