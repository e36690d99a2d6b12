/*
 * Tests the shopping cart screen for a member whose cart spans three sellers. openCart logs in,
 * opens the screen and waits for one ListView per seller inside the group layout. In each group
 * the first row is the seller header and the last is the footer with the total and pay button, so
 * cart lines start at position 1. Tests toggle line checks, change quantities, delete and pay.
 * They then read the footer totals, toasts, dialogs, started intents or the server's carts table.
 */
package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.ui.IndentActivity;
import com.lanraria.onlinemart.ui.MainActivity;
import com.lanraria.onlinemart.ui.ShopCartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * The cart of member 13800000002: sold-out 金枕榴莲 and 阳光玫瑰葡萄 of one seller, 2 有机菠菜 of a
 * second and 压榨花生油 of a third (issue 4, job 5).
 */
public class CartTest extends ShopTest {

	private ShopCartActivity cart;
	private LinearLayout groups;

	/**
	 * Must run before the other helpers, because they read the cart and groups fields it sets.
	 */
	private void openCart(int groupCount) {
		logIn("13800000002", "abc_34");
		cart = open(ShopCartActivity.class, null);
		groups = (LinearLayout) cart.findViewById(R.id.s_shopcart_list_layout);
		waitFor(() -> groups.getChildCount() == groupCount);
	}

	private ListView group(int index) {
		return (ListView) groups.getChildAt(index);
	}

	/** The group's footer: its total and pay button. */
	private View footer(int index) {
		// The footer is the adapter's last position.
		return row(group(index), group(index).getAdapter().getCount() - 1);
	}

	private void waitForTotal(int index, String total) {
		waitFor(() -> total.equals(text(footer(index), R.id.s_shopcart_total_price_tx)));
	}

	/** Checks or unchecks the line (list position, after the group's header). */
	private void check(int index, int position) {
		row(group(index), position).findViewById(R.id.s_shopcart_check_img).performClick();
	}

	@Test
	public void linesAreGroupedBySellerWithTotalsThatFollowChecksAndQuantities() {
		openCart(3);
		assertEquals("合肥鲜果坊", text(row(group(0), 0), R.id.s_shopcart_shop_name));
		assertEquals("已售罄", text(row(group(0), 1), R.id.s__shopcart_repertory));
		assertEquals("限购2份", text(row(group(0), 2), R.id.s__shopcart_limited));
		// The sold-out line's row view, drawn again for the limited line, shows the limit.
		View reused = group(0).getAdapter().getView(2, row(group(0), 1), group(0));
		assertEquals(View.VISIBLE, reused.findViewById(R.id.s__shopcart_limited).getVisibility());
		// Initially every line counts toward its total, the sold-out one included. Unchecking it
		// takes the first group from 69.8 to 29.9, a difference of 39.9, and checking it again
		// restores 69.8.
		waitForTotal(0, "¥69.8");
		waitForTotal(1, "¥9.6");
		waitForTotal(2, "¥79.9");

		check(0, 1);
		waitForTotal(0, "¥29.9");
		check(0, 1);
		waitForTotal(0, "¥69.8");

		View spinach = row(group(1), 1);
		// Plus raises 2 to 3 and the total from 9.6 to 14.4, which is 4.8 per unit. The new
		// quantity is also saved to the server line with tradeId 3.
		spinach.findViewById(R.id.s_shopcart_count_add).performClick();
		assertEquals("3", text(spinach, R.id.s_shopcart_count));
		waitForTotal(1, "¥14.4");
		waitFor(() -> "3".equals(server.find("carts", "tradeId", "3").optString("productNum")));
		View oil = row(group(2), 1);
		oil.findViewById(R.id.s_shopcart_count_sub).performClick();
		assertEquals("1", text(oil, R.id.s_shopcart_count));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void deletingAndCheckingOutNeedACheckedLine() {
		openCart(3);
		// These four clicks uncheck every line, so delete is refused with a toast and pay with a
		// dialog, and no screen starts.
		check(0, 1);
		check(0, 2);
		check(1, 1);
		check(2, 1);
		click(cart, R.id.s_delete_btn);
		waitForToast("请选中商品");
		footer(1).findViewById(R.id.s_shopcart_pay).performClick();
		assertEquals("对不起，请至少选择一个购物车商品",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(next(cart));

		// Checking the third seller's line again and deleting removes its group (3 groups become
		// 2) and the server line with tradeId 4.
		check(2, 1);
		click(cart, R.id.s_delete_btn);
		waitForToast("删除成功");
		waitFor(() -> groups.getChildCount() == 2);
		assertNull(server.find("carts", "tradeId", "4"));

		check(0, 1);
		// The sold-out line checked alone is refused at pay with a stock toast. After the
		// deletion, group 1 is the spinach seller.
		footer(0).findViewById(R.id.s_shopcart_pay).performClick();
		waitForToast("金枕榴莲库存不足，库存：0");
		check(1, 1);
		footer(1).findViewById(R.id.s_shopcart_pay).performClick();
		waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
		Intent order = next(cart);
		assertEquals(IndentActivity.class.getName(), screen(order));
		assertEquals("0", order.getStringExtra("productType"));
		ArrayList<ShopCartParam> lines = (ArrayList<ShopCartParam>) order
				.getSerializableExtra("shopProductList");
		assertEquals(1, lines.size());
		assertEquals("有机菠菜", lines.get(0).productName);
	}

	@Test
	public void loggedOutCartIsEmptyAndLeadsBackToShopping() {
		ShopCartActivity cart = open(ShopCartActivity.class, null);
		// When logged out, the empty layout is already shown with no wait.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.s_shopcart_empty_layout).getVisibility());
		click(cart, R.id.s_buy_now);
		Intent main = next(cart);
		assertEquals(MainActivity.class.getName(), screen(main));
		// Masks the flags so only CLEAR_TOP is checked, since other flags may be set as well.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
