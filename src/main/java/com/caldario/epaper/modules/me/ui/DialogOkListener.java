package com.caldario.epaper.modules.me.ui;

import android.content.DialogInterface;

/**
 * 试用开通成功对话框的“我知道了”：重新加载用户的服务，页面显示试用。
 */
class DialogOkListener implements DialogInterface.OnClickListener {

    final BuyServiceActivity activity;

    DialogOkListener(BuyServiceActivity buyServiceActivity) {
        activity = buyServiceActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reloadServiceDetails(1);
    }

}
