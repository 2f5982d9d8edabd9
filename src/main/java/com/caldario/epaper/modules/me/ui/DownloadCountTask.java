/*
 * Counts stored downloads on a pool thread and posts the number to BadgeUpdater on the UI thread;
 * it runs on resume and on each download event.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.util.download.DownloadInfoStore;

class DownloadCountTask implements Runnable {
    final MyWorkFragment fragment;

    DownloadCountTask(MyWorkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final int size = DownloadInfoStore.getDownloads().size();
        fragment.activity.runOnUiThread(new BadgeUpdater(this, size));
    }
}
