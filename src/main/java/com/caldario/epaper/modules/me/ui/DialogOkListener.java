package com.caldario.epaper.modules.me.ui;

import android.content.DialogInterface;

/**
 * OK on the trial dialog reloads the user's services, so the page shows the trial.
 */
class DialogOkListener implements DialogInterface.OnClickListener {

    final BuyServiceActivity activity;

    DialogOkListener(BuyServiceActivity buyServiceActivity) {
        activity = buyServiceActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reloadServiceDetails(1);
    }

}
