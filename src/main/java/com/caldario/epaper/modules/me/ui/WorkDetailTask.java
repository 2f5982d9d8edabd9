package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.BitmapUtils;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadInfoStore;

import java.io.File;
import java.util.List;

/**
 * Runs on the pool. It finds the stored download of the content's package, then on the UI thread
 * reads the package's main.json when the package is on disk, or asks the server for the package
 * otherwise.
 */
class WorkDetailTask implements Runnable {
    final MyWorkFragment fragment;
    final WorkContents contents;
    final String workId;

    WorkDetailTask(MyWorkFragment fragment, WorkContents contents, String workId) {
        this.fragment = fragment;
        this.contents = contents;
        this.workId = workId;
    }

    @Override
    public void run() {
        final String workPath = BitmapUtils.getWorkPath(contents.getPackageId(), contents.getcId());
        final boolean downloaded = new File(workPath, "main.json").exists();
        DownloadInfo searchKey = new DownloadInfo();
        searchKey.setPackageId(contents.getPackageId());
        searchKey.setcId(contents.getcId());
        List<DownloadInfo> downloadList = DownloadInfoStore.getAll();
        int index = downloadList.indexOf(searchKey);
        final DownloadInfo downloadInfo = index == -1 ? searchKey : downloadList.get(index);
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (downloaded) {
                    fragment.loadWorkMain(workId, contents, downloadInfo);
                } else {
                    fragment.fetchWorkAnswers(workPath, contents.getcId(), contents.getPackageId());
                }
            }
        });
    }
}
