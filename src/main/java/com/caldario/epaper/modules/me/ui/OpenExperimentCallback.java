/*
 * Answers the request that opens a trial; each path first hides the page's progress bar, then
 * reports the outcome.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.R;
import com.caldario.mobilelib.callback.BaseCallBack;

/**
 * On success shows when the trial ends; on failure shows why (e.g. a trial already used).
 */
class OpenExperimentCallback extends BaseCallBack {

    final BuyServiceActivity activity;

    OpenExperimentCallback(BuyServiceActivity buyServiceActivity) {
        activity = buyServiceActivity;
    }

    /**
     * Without an error code, a generic connection message is shown in place of a server reason.
     */
    @Override
    public void failed(Object error) {
        activity.hideMiddleProgressBar();
        activity.showToastError(R.string.connect_disable);
    }

    /**
     * The server's error text is shown as it came.
     */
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
