/*
 * Handles one page of the work list. The page is copied into a CopyOnWriteArrayList, and deleted
 * works are pruned. The page is then appended to the fragment and passed to its background load.
 * An empty page during load-more ends paging. Success and both failures all end with
 * delayedRefresh.
 */
package com.caldario.epaper.modules.me.ui;

import com.android.volley.AuthFailureError;
import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.BasePaging;
import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.epaper.modules.me.bean.WorkContents;
import com.caldario.epaper.util.AuthHelper;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class WorkPageCallback extends BaseCallBack {

    final MyWorkFragment owner;

    WorkPageCallback(MyWorkFragment workFragment) {
        owner = workFragment;
    }

    @Override
    public void success(Object result) {
        BasePaging basePaging = (BasePaging) result;
        // The copy-on-write copy can be iterated while another thread changes it, without a
        // ConcurrentModificationException; the same list is handed to loadWorksInBackground.
        CopyOnWriteArrayList<MyWork> myWorks = new CopyOnWriteArrayList<MyWork>(basePaging.getPageList());
        if (null != myWorks) {
            // a deleted work keeps its contents only if one of them was submitted
            for (MyWork work : myWorks) {
                if (work.getIsDel() == 1) {
                    List<WorkContents> workContents = work.getWorkContents();
                    if (workContents != null && !workContents.isEmpty()) {
                        boolean hasSubmitted = false;
                        for (WorkContents workContent : workContents) {
                            // One submitted content is enough to keep all of them: submit counts
                            // 0, 0, 2 keep the contents, while 0, 0 clear them.
                            if (workContent.getSubmitCount() > 0) {
                                hasSubmitted = true;
                                break;
                            }
                        }
                        if (!hasSubmitted)
                            workContents.clear();
                    }
                }
            }
            owner.addWorks(myWorks);
            // An empty page on refresh shows no toast and leaves load-more enabled.
            if (myWorks.size() == 0 && !owner.isRefresh) {
                owner.showToast(R.string.no_anymore_news);
                owner.refreshView.setEnablePullLoadMoreDataStatus(false);
            }
            owner.loadWorksInBackground(myWorks);
        }
        owner.delayedRefresh();
    }

    @Override
    public void failed(Object error) {
        // An auth failure goes to AuthHelper instead of showing the connection message.
        if (error instanceof AuthFailureError) {
            AuthHelper.handleAuthFailure(owner.activity);
        } else {
            owner.showMessage(R.string.connect_disable);
        }
        owner.delayedRefresh();
    }

    @Override
    public void failed(int errorCode, Object error) {
        owner.showMessage(error + "");
        owner.delayedRefresh();
    }

}
