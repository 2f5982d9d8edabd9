package com.caldario.epaper.modules.me.ui;

import android.view.View;

/**
 * Shows or hides the downloading badge of the holder's fragment. A count of zero hides both icon
 * and number; any other count shows both with the number.
 */
class BadgeUpdater implements Runnable {

    final DownloadCountTask holder;
    final int count;

    BadgeUpdater(DownloadCountTask downloadViewHolder, int downloadingCount) {
        this.holder = downloadViewHolder;
        this.count = downloadingCount;
    }

    @Override
    public void run() {
        if (count == 0) {
            holder.fragment.downloadingIcon.setVisibility(View.GONE);
            holder.fragment.downloadingCount.setVisibility(View.GONE);
        } else {
            holder.fragment.downloadingIcon.setVisibility(View.VISIBLE);
            holder.fragment.downloadingCount.setVisibility(View.VISIBLE);
            holder.fragment.downloadingCount.setText(count + "");
        }
    }

}
