/*
 * Stops the fragment's pull indicator, ending the refresh when isRefresh is set and the load-more
 * otherwise.
 */
package com.caldario.epaper.modules.me.ui;

class RefreshFinisher implements Runnable {

    final MyWorkFragment owner;

    RefreshFinisher(MyWorkFragment workFragment) {
        owner = workFragment;
    }

    @Override
    public void run() {
        if (owner.isRefresh) {
            owner.refreshView.stopRefresh();
        } else {
            owner.refreshView.stopLoadMore();
        }
    }

}
