/*
 * A ViewPager subclass that adds nothing beyond the two standard constructors, so layouts can
 * inflate it by its own name.
 */
package com.lanraria.onlinemart.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 商品详情顶部的图片轮播
 */
public class HeadViewPager extends ViewPager {

	public HeadViewPager(Context context) {
		super(context);
	}

	public HeadViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
