package com.caldario.epaper.ui;

import com.caldario.epaper.modules.epaper.ui.BookcaseFragment;
import com.caldario.epaper.modules.me.bean.ServiceDetail;
import com.caldario.epaper.modules.me.ui.MeFragment;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

/**
 * The user's services are loaded (MeDao has already kept the list in the application). The
 * current service becomes its fresh copy from the list, or, when the list no longer holds it,
 * the first service shown; the me tab shows it and the bookcase reloads. On failure everything
 * stays as it was.
 */
class ServiceDetailsCallback extends BaseCallBack {

    final MainActivity activity;

    ServiceDetailsCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void success(Object result) {
        List<ServiceDetail> services = activity.app.getServiceDetails();
        ServiceDetail current = null;
        int index = services.indexOf(activity.app.getServiceDetail());
        if (index != -1) {
            current = services.get(index);
        } else {
            for (ServiceDetail detail : services) {
                if (detail.getIsShow() != 0) {
                    current = detail;
                    break;
                }
            }
        }
        activity.app.setServiceDetail(current);
        activity.sendServiceDetail(current);
        ((MeFragment) activity.fragments.get(2)).refreshVipStatus();
        ((BookcaseFragment) activity.fragments.get(1)).refresh();
    }

    @Override
    public void failed(Object error) {
    }

    @Override
    public void failed(int errorCode, Object error) {
    }
}
