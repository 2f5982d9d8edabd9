package com.caldario.epaper.modules.me.ui;

import android.view.View;

/**
 * The trial button opens a trial of the current service.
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
