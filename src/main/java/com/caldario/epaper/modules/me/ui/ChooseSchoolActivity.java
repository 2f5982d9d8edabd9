/*
 * Lets the user pick a school from a list in which the application's current school starts out
 * checked. The adapter is created empty in init, and loadData asks PreferenceHelper for the cached
 * list under SHARE_KEY_ALL_SCHOOL through SchoolLoadCallback. loadSchools then fetches school info
 * from the server, but only when a user is logged in. The right button and list clicks are handled
 * by listeners that receive this activity.
 */
package com.caldario.epaper.modules.me.ui;

import android.content.Intent;
import android.widget.ListView;

import com.caldario.epaper.LayoutResourceIds;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.me.adapter.SchoolAdapter;
import com.caldario.epaper.modules.me.bean.SchoolDetail;
import com.caldario.epaper.modules.me.dao.MeDao;
import com.caldario.epaper.util.PreferenceHelper;
import com.caldario.mobilelib.ui.BaseActivity;

import java.util.ArrayList;

public class ChooseSchoolActivity extends BaseActivity {
    int intentFlagType;
    EApplication app;
    private ListView schoolListView;
    SchoolAdapter schoolAdapter;

    @Override
    protected void preCreate() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra the type stays 0, which makes the back key do nothing.
            intentFlagType = intent.getIntExtra("INTENT_FLAG_TYPE", 0);
        }

    }

    @Override
    protected int setView() {
        return LayoutResourceIds.activity_choose_school;
    }

    @Override
    protected void findViews() {
        schoolListView = ((ListView) findViewById(ViewResourceIds.chooseSchoolLV));
    }

    @Override
    protected void initEvent() {
        setRightBtnListener(new RightButtonListener(this));
        schoolListView.setOnItemClickListener(new SchoolItemClickListener(
                this));
    }

    @Override
    protected void init() {
        // The progress bar is shown before any schools are loaded, while the list is still empty.
        showMiddleProgressBar(getString(StringResourceIds.choose_school));
        setRightBtnText(android.R.string.ok);
        app = ((EApplication) getBaseApplication());
        SchoolDetail checkedSchool = app.getSchoolDetail();
        ArrayList<SchoolDetail> schools = new ArrayList<>();
        // The adapter starts with an empty list and the current school as the checked entry, so
        // loaded schools can be shown against the existing choice.
        schoolAdapter = new SchoolAdapter(this, schools, checkedSchool);
        schoolListView.setAdapter(schoolAdapter);
    }

    @Override
    protected void loadData() {
        PreferenceHelper.getInstance()
                .getValue("SHARE_KEY_ALL_SCHOOL",
                        new SchoolLoadCallback(this));
    }

    @Override
    public void onBackPressed() {
        // When the type is 0, back presses are ignored and the screen can only be left through its
        // own controls.
        if (intentFlagType != 0) {
            super.onBackPressed();
        }
    }

    final void loadSchools() {
        // Without a logged-in user no server request is made, and only the cached list is used.
        if (getUserInfoBase() != null)
            MeDao.getInstance().getSchoolInfo(new SchoolSelectCallback(this));
    }
}
