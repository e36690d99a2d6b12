/*
 * Draws one short horizontal line per ViewPager page, centred in the view, and draws the current
 * page's line with a second paint. setViewPager registers this view as the pager's page-change
 * listener and reads the current item. onPageSelected then stores the new index and redraws. The
 * page count is read from the pager's adapter on every draw, so adapter changes show up on the
 * next invalidate.
 */
package com.lanraria.onlinemart.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的页码指示：每页一条短线，当前页的线高亮
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mLineWidth;
	private final float mGapWidth;
	private ViewPager mViewPager;
	private int mCurrentPage;

	public LinePageIndicator(Context context) {
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are given in dp and converted to pixels: at density 2, lines are 24 px long, 6 px
		// thick and 8 px apart.
		float density = getResources().getDisplayMetrics().density;
		mLineWidth = 12 * density;
		mGapWidth = 4 * density;
		mPaintUnselected.setStrokeWidth(3 * density);
		mPaintUnselected.setColor(0x88BBBBBB);
		mPaintSelected.setStrokeWidth(3 * density);
		mPaintSelected.setColor(0xFF5DBDE2);
	}

	/**
	 * 绑定ViewPager，随其翻页更新
	 */
	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// This setter holds a single listener, so it replaces any listener the pager already had.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws nothing until a pager with an adapter is bound, or while the adapter is empty.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// Example: 3 pages at density 1 span 3 × 12 + 2 × 4 = 44 px, and left is where that
		// centred span begins.
		float total = count * mLineWidth + (count - 1) * mGapWidth;
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float x = left + i * (mLineWidth + mGapWidth);
			canvas.drawLine(x, y, x + mLineWidth, y,
					i == mCurrentPage ? mPaintSelected : mPaintUnselected);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the stroke thickness plus vertical padding, and width takes whatever the
		// parent offers.
		int height = (int) Math.ceil(mPaintSelected.getStrokeWidth()) + getPaddingTop()
				+ getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
