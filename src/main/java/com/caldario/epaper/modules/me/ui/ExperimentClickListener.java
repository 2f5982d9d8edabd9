package com.caldario.epaper.modules.me.ui;

import android.view.View;

/**
 * 试用按钮：为当前服务开通试用。
 */
class ExperimentClickListener implements View.OnClickListener {

    final BuyServiceActivity activity;

    ExperimentClickListener(BuyServiceActivity buyServiceActivity) {
        activity = buyServiceActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openExperiment(activity.service);
    }

}
