package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.view.View;

/**
 * OK makes the checked school current (EApplication stores it), returns RESULT_OK and closes.
 */
class RightButtonListener implements View.OnClickListener {

    final ChooseSchoolActivity activity;

    RightButtonListener(ChooseSchoolActivity chooseSchoolActivity) {
        activity = chooseSchoolActivity;
    }

    @Override
    public void onClick(View v) {
        activity.app.setCurrentSchool(activity.schoolAdapter.getSelectedSchool());
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
