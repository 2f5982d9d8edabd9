/*
 * Sends the tapped price row to the activity's payment flow.
 */
package com.caldario.epaper.modules.me.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.modules.me.bean.ServicePriceInfo;

/**
 * Tapping a price orders it and opens the payment page.
 */
class ServiceItemClickListener implements AdapterView.OnItemClickListener {

    final BuyServiceActivity activity;

    ServiceItemClickListener(BuyServiceActivity buyServiceActivity) {
        activity = buyServiceActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's rows must be ServicePriceInfo objects, or the cast throws
        // ClassCastException.
        activity.startPayment((ServicePriceInfo) parent.getItemAtPosition(position));
    }

}
