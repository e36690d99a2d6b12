/*
 * Sums the measured height of every adapter row, plus one divider between each pair of rows, so
 * that a ListView can be sized to show all rows without scrolling.
 */
package com.lanraria.onlinemart.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView嵌在ScrollView中时，计算它全部展开所需的高度
 */
public class ListUtil {

	/**
	 * 所有行（含头部、底部）的高度加上分隔线的高度
	 */
	public static int getTotalHeightofListView(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		// Before layout the width is 0, so rows are then measured at their natural width.
		int widthSpec = listView.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(
				listView.getWidth(), View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// No convertView is passed, so every row is inflated anew on each call.
			View item = adapter.getView(i, null, listView);
			ViewGroup.LayoutParams lp = item.getLayoutParams();
			// A fixed positive row height is kept exactly, while match_parent and wrap_content
			// (both negative) become unspecified.
			int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(
					lp.height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			item.measure(widthSpec, heightSpec);
			totalHeight += item.getMeasuredHeight();
		}
		if (adapter.getCount() > 1) {
			// Example: 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154.
			totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
		}
		return totalHeight;
	}
}
