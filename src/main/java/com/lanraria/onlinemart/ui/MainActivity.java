package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.config.Constant;

/**
 * 主页面
 */
public class MainActivity extends ActivitySupport {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constant.displayWidth = dm.widthPixels;
		Constant.displayHeight = dm.heightPixels;
		Constant.scale = dm.density;
		// 推荐商品一行三项
		Constant.gridViewColumnWidth = dm.widthPixels / 3;
	}
}
