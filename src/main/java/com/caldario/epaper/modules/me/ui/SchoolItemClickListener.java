package com.caldario.epaper.modules.me.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.modules.me.bean.SchoolDetail;

/**
 * 点中的学校打勾，按右上角按钮后才生效。
 */
class SchoolItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseSchoolActivity activity;

    SchoolItemClickListener(ChooseSchoolActivity chooseSchoolActivity) {
        activity = chooseSchoolActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.schoolAdapter.setSelectedSchool((SchoolDetail) parent.getItemAtPosition(position));
    }

}
