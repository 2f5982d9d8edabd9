package com.caldario.epaper.modules.me.ui;

import android.view.View;

/**
 * Shows or hides the downloading badge of the count task's fragment. A count of zero hides both icon
 * and number; any other count shows both with the number.
 */
class BadgeUpdater implements Runnable {

    final DownloadCountTask countTask;
    final int count;

    BadgeUpdater(DownloadCountTask countTask, int downloadingCount) {
        this.countTask = countTask;
        this.count = downloadingCount;
    }

    @Override
    public void run() {
        if (count == 0) {
            countTask.fragment.downloadingIcon.setVisibility(View.GONE);
            countTask.fragment.downloadingCount.setVisibility(View.GONE);
        } else {
            countTask.fragment.downloadingIcon.setVisibility(View.VISIBLE);
            countTask.fragment.downloadingCount.setVisibility(View.VISIBLE);
            countTask.fragment.downloadingCount.setText(count + "");
        }
    }

}
