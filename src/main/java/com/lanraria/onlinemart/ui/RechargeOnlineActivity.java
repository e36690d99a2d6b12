package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.util.Logger;

/**
 * 在线充值
 */
public class RechargeOnlineActivity extends ActivitySupport {
	private String TAG = "RechargeOnlineActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_online);
		Logger.d(TAG, "onCreate");
		((Button) findViewById(R.id.ro_back_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
