/*
 * Shows the welcome layout, then after Constant.TIME_DELAY_WELCOME moves on to the next screen. On
 * the first start it opens GuideActivity; otherwise it starts the service and opens MainActivity.
 * Both paths unregister this activity from the application object and finish it.
 */
package com.lanraria.onlinemart.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.config.LoginConfig;

public class WelcomeActivity extends ActivitySupport {
	private LoginConfig loginConfig;
	public Context mContext;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		loginConfig = getLoginConfig();
		mContext = this;

		// The choice of path is made once in onCreate, from the login configuration's first-start
		// flag.
		if (loginConfig.isFirstStart()) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setClass(context, GuideActivity.class);
					startActivity(intent);
					// Unregisters from the application's activity tracking before finishing.
					getOnlineMartApplication().removeActvity(WelcomeActivity.this);
					WelcomeActivity.this.finish();
				}
			}, Constant.TIME_DELAY_WELCOME);
		} else {
			// 开启服务
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startService();
					Intent intent = new Intent();
					intent.setClass(context, MainActivity.class);
					startActivity(intent);
					getOnlineMartApplication().removeActvity(WelcomeActivity.this);
					WelcomeActivity.this.finish();
				}
			}, Constant.TIME_DELAY_WELCOME);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Left within the two seconds: neither the next screen nor the service starts.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
