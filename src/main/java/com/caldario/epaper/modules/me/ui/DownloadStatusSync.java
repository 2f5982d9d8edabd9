/*
 * Copies the status of locally stored downloads onto the matching contents of the given works,
 * then posts AdapterRefreshTask to the UI thread so the fragment's list shows them. Each run reads
 * the store again and writes into the same MyWork rows it was built with.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.download.DownloadInfo;
import com.caldario.epaper.util.download.DownloadInfoStore;

import java.util.List;

class DownloadStatusSync implements Runnable {

    final MyWorkFragment fragment;
    final List<MyWork> workList;

    DownloadStatusSync(MyWorkFragment fragment, List<MyWork> works) {
        this.fragment = fragment;
        workList = works;
    }

    @Override
    public void run() {
        List<DownloadInfo> downloadList = DownloadInfoStore.getAll();
        // With no stored downloads nothing changes and no redraw is posted.
        if (downloadList != null && !downloadList.isEmpty()) {
            for (MyWork work : workList) {
                List<WorkContents> contents = work.getWorkContents();
                for (WorkContents content : contents) {
                    DownloadInfo searchKey = new DownloadInfo();
                    searchKey.setLocal(true);
                    searchKey.setPackageId(content.getPackageId());
                    searchKey.setClassId(content.getcId());
                    // The match comes from DownloadInfo.equals on the search key; the check below
                    // copies the status only when both the class and the package ids agree.
                    int index = downloadList.indexOf(searchKey);
                    if (index != -1) {
                        DownloadInfo info = downloadList.get(index);
                        if (content.getcId().equals(info.getClassId()) &&
                                content.getPackageId().equals(info.getPackageId())) {
                            content.setDownloadStatus(info.getStatus());
                        }
                    }
                }
            }

            fragment.activity.runOnUiThread(new AdapterRefreshTask(this));
        }
    }

}
