/*
 * Handles taps on the fragment's download icon, scan button and no-class tip, opening the download
 * list, the scanner or class selection.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;

import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.ViewResourceIds;
import com.caldario.epaper.modules.me.util.MeNavigator;
import com.caldario.epaper.modules.scan.util.ScanLauncher;

class WorkClickListener implements View.OnClickListener {
    final MyWorkFragment fragment;

    WorkClickListener(MyWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Views with other ids are ignored, and each screen is started from the fragment's
        // activity.
        int id = view.getId();
        if (id == ViewResourceIds.my_work_iv_downing) {
            MeNavigator.openDownloadList(fragment.activity, StringResourceIds.go_back);
        } else if (id == ViewResourceIds.iv_my_work_scan) {
            ScanLauncher.startScan(fragment.activity, 1, 0);
        } else if (id == ViewResourceIds.no_class_tip) {
            MeNavigator.openClassSelect(StringResourceIds.go_back, fragment.activity, 0, 0);
        }
    }
}
