/*
 * Receives page 1 of the service's books as a paged result; its list goes to the shared list
 * handling, and errors are shown as toasts.
 */
package com.caldario.epaper.modules.me.ui;

import com.caldario.epaper.R;
import com.caldario.epaper.modules.epaper.bean.BasePaging;

import java.util.List;

/**
 * Shows page 1 of the service's books from the server as ServiceListCallback does, then hides the
 * progress bar.
 */
class BooksCallback extends ServiceListCallback {

    BooksCallback(BuyServiceActivity buyServiceActivity) {
        super(buyServiceActivity, 1);
    }

    @Override
    public void failed(Object error) {
        activity.showToastError(R.string.connect_disable);
        activity.hideMiddleProgressBar();
    }

    /**
     * Shows the server's message, then leaves the rest to the parent's handling.
     */
    @Override
    public void failed(int errorCode, Object error) {
        activity.showToastError(String.valueOf(error));
        super.failed(errorCode, error);
    }

    @Override
    public void success(Object result) {
        List books = ((BasePaging) result).getPageList();
        // A null page list skips the shared handling, but the progress bar is still hidden below.
        if (books != null) {
            super.success(books);
        }
        activity.hideMiddleProgressBar();
    }

}
