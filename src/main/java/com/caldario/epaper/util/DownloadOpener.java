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
 * 下载过的资源包：是否已下好、是否还在下载、打开它，以及相关的提示。
 */
public final class DownloadOpener {

    /** 打开资源包的阅读页面（不在本应用代码中），附资源包目录 path */
    public static final String ACTION_OPEN_PACKAGE = "com.caldario.epaper.action.OPEN_PACKAGE";

    private DownloadOpener() {
    }

    /** 同一地址已下载完且文件还在；是时把保存路径填进 info */
    public static boolean isDownloaded(DownloadInfo info) {
        DownloadInfo stored = DownloadInfoStore.find(info.getUrl());
        if (stored != null && stored.getStatus() == DownloadManager.STATUS_FINISHED
                && new File(stored.getSavePath()).exists()) {
            info.setSavePath(stored.getSavePath());
            return true;
        }
        return false;
    }

    /** 同一资源包（资源包 id、目录 id）正在等待或下载 */
    public static boolean isDownloadInProgress(DownloadInfo info) {
        return info != null && DownloadInfoStore.getDownloads().contains(info);
    }

    public static void open(Activity activity, String path) {
        activity.startActivity(new Intent(ACTION_OPEN_PACKAGE).putExtra("path", path));
    }

    public static void showDownloadInProgress(Activity activity) {
        Toast.makeText(activity, R.string.download_in_progress, Toast.LENGTH_SHORT).show();
    }

    /** 服务已过期：提示，可去购买页面续费 */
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
