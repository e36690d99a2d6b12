/*
 * Serves as the home screen. On creation it records the screen size and density into static
 * Constant fields, then sends each of its four buttons to its own screen.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.config.Constant;

/**
 * 主页面
 */
public class MainActivity extends ActivitySupport implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// These static fields are set here and nowhere else in the shown code, so they hold values
		// only after this onCreate has run.
		Constant.displayWidth = dm.widthPixels;
		Constant.displayHeight = dm.heightPixels;
		Constant.scale = dm.density;
		// 推荐商品一行三项
		Constant.gridViewColumnWidth = dm.widthPixels / 3;
		findViewById(R.id.main_channel_btn).setOnClickListener(this);
		findViewById(R.id.main_good_btn).setOnClickListener(this);
		findViewById(R.id.main_shopcart_btn).setOnClickListener(this);
		findViewById(R.id.main_personal_center_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_channel_btn:
			startActivity(new Intent(this, ChannelActivity.class));
			break;
		case R.id.main_good_btn:
			// 精选商品列表
			Intent intent = new Intent(this, ProductsListActivity.class);
			// The "Good" extra with value 1 is the only data passed; the other three buttons start
			// their screens with no extras.
			intent.putExtra("Good", 1);
			startActivity(intent);
			break;
		case R.id.main_shopcart_btn:
			startActivity(new Intent(this, ShopCartActivity.class));
			break;
		case R.id.main_personal_center_btn:
			startActivity(new Intent(this, PersonalCenterActivity.class));
			break;
		default:
			break;
		}
	}
}
