/*
 * Posted to the UI thread by DownloadStatusSync, it redraws the fragment's list once download
 * statuses are copied onto its rows.
 */
package com.caldario.epaper.modules.me.ui;

class AdapterRefreshTask implements Runnable {

    final DownloadStatusSync syncTask;

    AdapterRefreshTask(DownloadStatusSync syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void run() {
        syncTask.fragment.adapter.notifyDataSetChanged();
    }

}
