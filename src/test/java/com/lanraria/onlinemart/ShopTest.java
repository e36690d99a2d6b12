package com.lanraria.onlinemart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;


/** Helpers of the browse-and-buy tests: lists, rows, pulls and the screens the app starts. */
public abstract class ShopTest extends AppTest {

	/** The list inside a pull-to-refresh list: its positions are one ahead of the data. */
	protected static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Rows of the screen's own adapter, without the list's headers and footers. */
	protected static int count(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount()
				: adapter.getCount();
	}

	/** The row at a list position, bound by the screen's adapter. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** Opens the screen the activity started last, with the intent it started it with. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		Intent intent = next(from);
		org.junit.Assert.assertEquals(screen.getName(), screen(intent));
		return open(screen, intent);
	}
}
