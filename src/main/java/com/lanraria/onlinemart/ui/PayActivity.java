package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.util.Logger;

/**
 * 订单支付：显示订单编号、应付金额和商品
 */
public class PayActivity extends ActivitySupport {
	private String TAG = "PayActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		Logger.d(TAG, "onCreate");
		((Button) findViewById(R.id.pay_back_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.pay_order_id)).setText(getIntent().getStringExtra("orderId"));
		((TextView) findViewById(R.id.pay_payment_amount)).setText(getIntent().getStringExtra(
				"paymentAmount"));
		((TextView) findViewById(R.id.pay_subject)).setText(getIntent().getStringExtra("subject"));
	}
}
