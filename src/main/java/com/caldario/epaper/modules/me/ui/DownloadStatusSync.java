package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadInfoStore;

import java.util.List;

/**
 * Copies the status of matching stored downloads onto each work's contents, then refreshes the
 * adapter on the UI thread.
 */
class DownloadStatusSync implements Runnable {

    final MyWorkFragment activity;
    final List workList;

    DownloadStatusSync(MyWorkFragment fragment, List works) {
        activity = fragment;
        workList = works;
    }

    @Override
    public void run() {
        List<DownloadInfo> downloadList = DownloadInfoStore.getAll();
        // With no stored downloads, no status changes and the adapter is not refreshed.
        if (downloadList != null && !downloadList.isEmpty()) {
            for (Object o : workList) {
                MyWork work = (MyWork) o;
                List<WorkContents> contents = work.getWorkContents();
                for (WorkContents wc : contents) {
                    DownloadInfo searchKey = new DownloadInfo();
                    searchKey.setLocal(true);
                    searchKey.setPackageId(wc.getPackageId());
                    searchKey.setClassId(wc.getcId());
                    // indexOf finds the entry through DownloadInfo.equals against this key.
                    int index = downloadList.indexOf(searchKey);
                    if (index != -1) {
                        DownloadInfo info = downloadList.get(index);
                        // Both ids must agree before the status is copied, whatever equals matched
                        // on.
                        if (wc.getcId().equals(info.getClassId()) &&
                                wc.getPackageId().equals(info.getPackageId())) {
                            wc.setDownloadStatus(info.getStatus());
                        }
                    }
                }
            }

            // The adapter is notified only once, after every work has been updated.
            activity.activity.runOnUiThread(new AdapterRefreshTask(this));
        }
    }

}
