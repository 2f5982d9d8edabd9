/*
 * Fills the choose-school adapter with a loaded list and then calls loadSchools. Both failures
 * skip the fill but still call loadSchools, so every outcome reaches that next load.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

class SchoolLoadCallback extends BaseCallBack {

    final ChooseSchoolActivity activity;

    SchoolLoadCallback(ChooseSchoolActivity chooseSchoolActivity) {
        activity = chooseSchoolActivity;
    }

    @Override
    public void failed(Object error) {
        activity.loadSchools();
    }

    @Override
    public void failed(int errorCode, Object error) {
        activity.loadSchools();
    }

    @Override
    public void success(Object result) {
        activity.schoolAdapter.setData((List) result);
        activity.loadSchools();
    }

}
