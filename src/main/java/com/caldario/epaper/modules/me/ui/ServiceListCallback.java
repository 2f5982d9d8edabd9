/*
 * Fills the buy-service screen's book list: success wraps the result in a new ServiceAdapter, sets
 * it on bookList and writes the book count into the sum view's hint.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.adapter.ServiceAdapter;
import com.caldario.epaper.modules.epaper.bean.EpaperInfo;
import com.caldario.mobilelib.callback.BaseCallBack;

import java.util.List;

/**
 * Shows the service's cached books. schoolId is reported back only when a failure with an error
 * code arrives.
 */
class ServiceListCallback extends BaseCallBack {

    final BuyServiceActivity activity;
    final int schoolId;

    ServiceListCallback(BuyServiceActivity buyServiceActivity, int schoolId) {
        this.activity = buyServiceActivity;
        this.schoolId = schoolId;
    }

    /**
     * A failure without an error code changes nothing on screen.
     */
    @Override
    public void failed(Object error) {
    }

    @Override
    public void failed(int errorCode, Object error) {
        activity.onLoadServiceDetailsFailed(schoolId);
    }

    @Override
    public void success(Object result) {
        List<EpaperInfo> books = (List<EpaperInfo>) result;
        ServiceAdapter adapter = new ServiceAdapter(activity, 0, books);
        activity.bookList.setAdapter(adapter);
        // The count fills the format string's placeholder, e.g. 12 books give the hint formatted
        // with 12.
        activity.sumView.setHint(activity.getString(R.string.buy_service_sum, books.size()));
    }

}
