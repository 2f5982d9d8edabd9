package com.caldario.epaper.ui;

import android.app.FragmentTransaction;
import android.view.View;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.ui.BookcaseFragment;

/**
 * Shows the fragment of the tapped tab (main_tab1 to main_tab3 are indices 0 to 2), hides the
 * other two and selects the tab's label; the bookcase tab offers its help tip when shown.
 */
class TabClickListener implements View.OnClickListener {

    final MainActivity activity;

    TabClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int index = id == R.id.main_tab1 ? 0 : id == R.id.main_tab2 ? 1 : id == R.id.main_tab3 ? 2 : -1;
        if (index == -1) {
            return;
        }
        FragmentTransaction ft = activity.fragmentManager.beginTransaction();
        for (int i = 0; i < activity.fragments.size(); i++) {
            if (i == index) {
                ft.show(activity.fragments.get(i));
            } else {
                ft.hide(activity.fragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
        activity.currentFragment = activity.fragments.get(index);
        activity.selectTab(index);
        if (index == 1) {
            // Without a current service the bookcase holds its tip back.
            ((BookcaseFragment) activity.fragments.get(1)).showHelpTip(activity.app.getServiceDetail() == null);
        }
    }
}
