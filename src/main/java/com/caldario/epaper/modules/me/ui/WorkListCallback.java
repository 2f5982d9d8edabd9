package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.modules.me.bean.MyWork;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

class WorkListCallback extends BaseCallBack {

    final MyWorkFragment owner;

    WorkListCallback(MyWorkFragment workFragment) {
        owner = workFragment;
    }

    /**
     * Replaces the fragment's works with the result list, so a null result keeps the old list. A
     * copy of the list already shown (the tab's own save) keeps the shown rows, on which
     * DownloadStatusSync writes. The load view is shown either way.
     */
    @Override
    public void success(Object result) {
        if (result != null && !result.equals(owner.works)) {
            List<MyWork> list = (List<MyWork>) result;
            owner.works.clear();
            owner.works.addAll(list);
            owner.updateListView();
        }
        owner.showLoadView(true);
    }

    @Override
    public void failed(Object error) {
    }

    @Override
    public void failed(int errorCode, Object error) {
        // Unlike the one-argument failure, this one still shows the load view.
        owner.showLoadView(true);
    }

}
