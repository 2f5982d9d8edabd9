/*
 * Handles a tap on a book in the buy-service page's list: it looks up the user's stored service of
 * the page's type, then either warns that the service is missing or expired, or opens the tapped
 * book's catalog.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.R;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.application.EApplication;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.epaper.modules.epaper.util.EpaperJumpManager;
import com.caldario.epaper.modules.me.bean.ServiceDetail;

import java.util.List;

/**
 * Opens a book's catalog as the bookcase does. When the user lacks the service or it has expired,
 * it only says so.
 */
class BookItemClickListener implements AdapterView.OnItemClickListener {

    final BuyServiceActivity activity;

    BookItemClickListener(BuyServiceActivity buyServiceActivity) {
        activity = buyServiceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EpaperInfo info = (EpaperInfo) parent.getItemAtPosition(position);
        // The probe carries only the page's service type; indexOf compares by
        // ServiceDetail.equals, so the match depends on how that method treats the type.
        ServiceDetail key = new ServiceDetail();
        key.setServiceType(activity.serviceType);
        List<ServiceDetail> details = ((EApplication) activity.getApplication()).getServiceDetails();
        int index = details.indexOf(key);
        // A missing or expired service gives the warning even when the row holds no book.
        if (index < 0 || details.get(index).isbExpired()) {
            activity.showToastError(activity.getString(R.string.server_over, activity.getTitleText()));
        } else if (info != null) {
            EpaperJumpManager.jumpToCatalog(StringResourceIds.go_back, activity, info, 0, -1);
        }
    }

}
