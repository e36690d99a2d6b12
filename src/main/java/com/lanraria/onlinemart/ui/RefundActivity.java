package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.util.Logger;

/**
 * 申请退款：显示订单编号和退款金额
 */
public class RefundActivity extends ActivitySupport {
	private String TAG = "RefundActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		Logger.d(TAG, "onCreate");
		((Button) findViewById(R.id.refund_back_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.refund_order_id)).setText(getIntent().getStringExtra(
				"orderId"));
		((TextView) findViewById(R.id.refund_amount)).setText(getIntent().getStringExtra(
				"refundAmount"));
	}
}
