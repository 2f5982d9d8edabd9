package com.caldario.mobilepay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.caldario.mobilepay.bean.PayDetail;

/**
 * Stand-in for the payment service (mobilepay): its pay screen. It shows the order (extra
 * "PAY_DETAIL") and takes no payment: it answers RESULT_OK with "pay_result" 1 (unpaid; 0 would
 * be paid).
 */
public class EMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayDetail pay = (PayDetail) getIntent().getSerializableExtra("PAY_DETAIL");
		TextView text = new TextView(this);
		text.setText((pay == null ? "" : pay.getName() + "  " + pay.getPrice() + "元\n") + "支付服务不可用，未支付");
		setContentView(text);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", 1));
	}
}
