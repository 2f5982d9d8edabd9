/*
 * Turns a scanned QR result into a download for the owning fragment. On success it builds a
 * DownloadInfo from the result's package, class and URL, then opens the file if it is already
 * downloaded or queues it with DownloadManager otherwise. A missing URL, and either kind of
 * failure, ends in a message on the fragment instead.
 */
package com.caldario.epaper.modules.me.ui;

import android.text.TextUtils;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.scan.bean.EpaperQRInfo;
import com.caldario.epaper.util.DownloadOpener;
import com.caldario.epaper.util.UrlUtil;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadManager;
import com.caldario.mobilelib.callback.BaseCallBack;

class DownloadInfoCallback extends BaseCallBack {

    final MyWorkFragment owner;

    DownloadInfoCallback(MyWorkFragment workFragment) {
        owner = workFragment;
    }

    @Override
    public void success(Object result) {
        EpaperQRInfo qrInfo = (EpaperQRInfo) result;
        String downloadUrl = qrInfo.getDownLoadUrl();
        // An empty or null URL stops here, so nothing is opened or queued.
        if (TextUtils.isEmpty(downloadUrl)) {
            owner.showMessage(R.string.no_download_url);
        } else {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setPackageId(qrInfo.getPackageId());
            downloadInfo.setPackageName(qrInfo.getPackageName());
            downloadInfo.setCover(qrInfo.getPackageCover());
            downloadInfo.setClassId(qrInfo.getcId());
            downloadInfo.setClassName(qrInfo.getcName());
            downloadInfo.setUrl(downloadUrl);
            downloadInfo.setFileName(UrlUtil.getFileName(downloadUrl));
            downloadInfo.setType(1);
            String fileSize = qrInfo.getFileSize();
            // Only the text before the first space is kept, e.g. "12.5 MB" gives "12.5"; a size
            // with no space leaves the file size unset.
            if (!TextUtils.isEmpty(fileSize) && fileSize.contains(" "))
                downloadInfo.setFileSize(fileSize.split(" ")[0]);

            if (DownloadOpener.isDownloaded(downloadInfo)) {
                DownloadOpener.open(owner.activity, downloadInfo.getSavePath());
            } else {
                DownloadManager.getInstance().addTask(downloadInfo);
            }
        }
    }

    @Override
    public void failed(Object error) {
        // Without an error code a fixed connection message is shown; with a code, the error's own
        // text is shown.
        owner.showMessage(R.string.connect_disable);
    }

    @Override
    public void failed(int errorCode, Object error) {
        owner.showMessage(String.valueOf(error));
    }

}
