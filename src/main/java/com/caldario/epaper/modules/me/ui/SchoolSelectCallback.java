/*
 * Applies a school list from the server to the choose-school screen. The list replaces the adapter
 * data, and the earlier selection survives only if it is in the new list. The result is stored as
 * the app's current school and in preferences, and the list is cached. When intentFlagType is 0,
 * the screen also acts on the list size.
 */
package com.caldario.epaper.modules.me.ui;

import android.app.Activity;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.io.Serializable;
import java.util.List;

class SchoolSelectCallback extends BaseCallBack {

    final ChooseSchoolActivity activity;

    SchoolSelectCallback(ChooseSchoolActivity chooseSchoolActivity) {
        activity = chooseSchoolActivity;
    }

    @Override
    public void failed(Object error) {
        activity.hideMiddleProgressBar();
        activity.showToastError(R.string.school_error);
    }

    @Override
    public void failed(int errorCode, Object error) {
        activity.hideMiddleProgressBar();
        activity.showToastError(R.string.school_error);
    }

    @Override
    public void success(Object result) {
        List<SchoolDetail> schoolList = (List<SchoolDetail>) result;
        activity.schoolAdapter.clear();
        activity.schoolAdapter.setData(schoolList);
        // indexOf uses SchoolDetail.equals; a null list or an absent selection gives -1 and so a
        // null current school, which is stored as well.
        int selectedIndex = schoolList == null ? -1 : schoolList.indexOf(activity.schoolAdapter.getSelectedSchool());
        SchoolDetail selectedSchool = (schoolList == null || schoolList.isEmpty() || selectedIndex == -1)
                ? null
                : schoolList.get(selectedIndex);
        activity.app.setCurrentSchool(selectedSchool);
        activity.schoolAdapter.setSelectedSchool(selectedSchool);
        PreferenceHelper.getInstance().put("SHARE_KEY_CHOOSE_SCHOOL", selectedSchool);
        activity.setResult(Activity.RESULT_OK);
        // cache the school list
        PreferenceHelper.getInstance().put("SHARE_KEY_ALL_SCHOOL", (Serializable) schoolList);

        activity.hideMiddleProgressBar();
        if (activity.intentFlagType == 0) {
            if (schoolList == null || schoolList.isEmpty()) {
                // An empty list closes the screen with RESULT_OK already set.
                activity.finish();
            } else if (schoolList.size() == 1) {
                activity.schoolAdapter.setSelectedSchool(schoolList.get(0));
                // A single school is chosen and confirmed at once by clicking the title's right
                // button.
                activity.findViewById(activity.getRightId()).performClick();
            } else {
                // With several schools only the adapter preselects the first; the current school
                // stored above stays unchanged.
                activity.schoolAdapter.setSelectedSchool(schoolList.get(0));
            }
        }
    }

}
