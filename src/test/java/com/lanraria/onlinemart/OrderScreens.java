package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;


/** Helpers for the screens after the order: pull-to-refresh lists, their rows, started screens. */
abstract class OrderScreens extends AppTest {

	/** The list's own adapter (the list view wraps it with the pull header and footer). */
	static BaseAdapter rows(PullToRefreshListView list) {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getRefreshableView().getAdapter())
				.getWrappedAdapter();
	}

	/** Data row i as the list's adapter draws it. */
	static View row(PullToRefreshListView list, int i) {
		return rows(list).getView(i, null, list.getRefreshableView());
	}

	/** The data index of the row whose view id shows the text. */
	static int find(PullToRefreshListView list, int id, String text) {
		for (int i = 0; i < rows(list).getCount(); i++) {
			if (text.equals(text(row(list, i), id))) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps data row i (list positions are one ahead: the header). */
	static void tap(PullToRefreshListView list, int i) {
		ListView view = list.getRefreshableView();
		view.performItemClick(row(list, i), i + 1, i + 1);
	}

	static boolean shown(View parent, int id) {
		return parent.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The screen the activity started last, checked by class. */
	static Intent started(Activity screen, Class<?> next) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Adds n copies of the backend's row at index from to a table, with new ids in field. */
	static void copies(String table, int from, String field, int n) throws Exception {
		JSONArray rows = server.table(table);
		for (int i = 0; i < n; i++) {
			JSONObject copy = new JSONObject(rows.getJSONObject(from).toString());
			copy.put(field, server.nextId(table, field));
			rows.put(copy);
		}
	}

	/** Picks the spinner's item as a member does; the screen hears of it on the next layout. */
	static void choose(Activity screen, int position) {
		Spinner spinner = (Spinner) screen.findViewById(R.id.spinner);
		spinner.setSelection(position);
		spinner.requestLayout();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
