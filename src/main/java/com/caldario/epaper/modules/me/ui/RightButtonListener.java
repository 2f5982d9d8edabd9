package com.caldario.epaper.modules.me.ui;

import android.app.Activity;
import android.view.View;

/**
 * 确定：打勾的学校成为当前学校（EApplication 保存它），返回 RESULT_OK 并关闭页面。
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
