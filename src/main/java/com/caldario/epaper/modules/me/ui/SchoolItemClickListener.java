package com.caldario.epaper.modules.me.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.modules.me.bean.SchoolDetail;

/**
 * Checks the tapped school; it takes effect only when the top-right button is pressed.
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
