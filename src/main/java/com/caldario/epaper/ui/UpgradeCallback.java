/*
 * Turns the result of a version check into an update prompt over MainActivity; the upgrade info
 * arrives as the success result, and a failed check ends with nothing shown.
 */
package com.caldario.epaper.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.caldario.epaper.R;
import com.caldario.mobilelib.callback.BaseCallBack;
import com.caldario.mobilelib.utils.UpgradeHelper;
import com.caldario.mobilelib.widget.ConfirmDialog;

/**
 * A newer version on the server brings up a prompt with its name and description; updating
 * opens its download address. The silent check at start tells nothing else.
 */
class UpgradeCallback extends BaseCallBack {

    final MainActivity activity;

    UpgradeCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void success(Object result) {
        final UpgradeHelper.UpgradeInfo info = (UpgradeHelper.UpgradeInfo) result;
        // The result can arrive after the activity has begun closing, and a dialog then has no
        // window to attach to, so the prompt is dropped.
        if (activity.isFinishing()) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessageText(activity.getString(R.string.update_info, info.versionName, info.description));
        // Declining passes no listener, so the dialog only closes.
        dialog.setNegativeButton(R.string.update_temporary, null);
        dialog.setPositiveButton(R.string.update_immediately, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Without a download address, the update button just closes the prompt.
                if (!TextUtils.isEmpty(info.url)) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
                }
            }
        });
        dialog.show();
    }

    @Override
    public void failed(Object error) {
    }

    @Override
    public void failed(int errorCode, Object error) {
    }
}
