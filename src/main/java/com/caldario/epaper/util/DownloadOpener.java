package com.caldario.epaper.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.caldario.epaper.R;
import com.caldario.epaper.StringResourceIds;
import com.caldario.epaper.modules.me.util.MeJumpManager;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadInfoStore;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.mobilelib.widget.ConfirmDialog;

import java.io.File;

/**
 * Downloaded packages: whether one is done or still under way, opening it, and the messages about
 * them.
 */
public final class DownloadOpener {

    /** The reading screen of a package is not in this app; it gets the package directory as "path". */
    private static final String ACTION_OPEN_PACKAGE = "com.caldario.epaper.action.OPEN_PACKAGE";

    /** True when the same URL finished and its file is still there; then info gets its save path. */
    public static boolean isDownloaded(DownloadInfo info) {
        DownloadInfo stored = DownloadInfoStore.find(info.getUrl());
        if (stored != null && stored.getStatus() == DownloadManager.STATUS_FINISHED
                && new File(stored.getSavePath()).exists()) {
            info.setSavePath(stored.getSavePath());
            return true;
        }
        return false;
    }

    /** The same package (package id and class id) is waiting or downloading. */
    public static boolean isDownloadInProgress(DownloadInfo info) {
        return info != null && DownloadInfoStore.getDownloads().contains(info);
    }

    public static void open(Activity activity, String path) {
        activity.startActivity(new Intent(ACTION_OPEN_PACKAGE).putExtra("path", path));
    }

    public static void showDownloadInProgress(Activity activity) {
        Toast.makeText(activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
    }

    /** The dialog offers the buy screen to renew the service. */
    public static void showServiceExpired(final Activity activity, final int serviceType, String serviceTypeName) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessageText(activity.getString(R.string.server_over, serviceTypeName == null ? "" : serviceTypeName));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.to_go_shopping, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                MeJumpManager.jumpToBuyService(activity, StringResourceIds.go_back, serviceType, 22);
            }
        });
        dialog.show();
    }
}
