/*
 * Shows a swipeable guide made of Constant.ALBUM_COUNT full-screen images taken from
 * Constant.ALBUM_RES, so that array needs at least that many entries. The start button becomes
 * visible only when the last page is selected. Tapping it stores firstStart as false, opens
 * MainActivity and finishes the guide so Back cannot return to it.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.config.LoginConfig;

/**
 * 引导页：翻过 Constant.ALBUM_RES 的各页，最后一页进入主页面，以后不再显示
 */
public class GuideActivity extends ActivitySupport implements
		View.OnClickListener {
	private ViewPager mViewPager;
	private Button mStartBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mStartBtn = (Button) findViewById(R.id.guide_start_btn);
		mStartBtn.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		// Each page's ImageView is created on demand in instantiateItem and removed in
		// destroyItem. Because the view itself is returned as the page key, isViewFromObject can
		// compare by identity.
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return Constant.ALBUM_COUNT;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(GuideActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(Constant.ALBUM_RES[position]);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}
		});
		// This runs only when the selected page changes, so the button's visibility before any
		// swipe comes from the layout. For example, with ALBUM_COUNT 3 the button shows only at
		// position 2.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 只在最后一页显示进入按钮
				mStartBtn.setVisibility(position == Constant.ALBUM_COUNT - 1 ? View.VISIBLE
						: View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Reading the stored config and changing one flag keeps the username and other saved
		// fields intact when it is written back.
		LoginConfig loginConfig = getLoginConfig();
		loginConfig.setFirstStart(false);
		saveLoginConfig(loginConfig);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
