/*
 * Drives the member's order screens against the test backend: each test logs in, opens the order
 * list through orderList, reaches an order's detail by tapping its row, and follows buttons to the
 * pay, refund, delivery-fee, evaluation, return and logistics screens by checking the intents they
 * start. Screens fill only after their loads finish, so the helpers wait on visible content before
 * any view is read. Several tests change backend rows first and then check both what the screens
 * show and what the backend stored. The member starts with eight orders, which status and several
 * counts rely on.
 */
package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanraria.onlinemart.bean.OrderListParam;
import com.lanraria.onlinemart.ui.EvaluationActivity;
import com.lanraria.onlinemart.ui.MyIndentActivity;
import com.lanraria.onlinemart.ui.OrderListActivity;
import com.lanraria.onlinemart.ui.PayActivity;
import com.lanraria.onlinemart.ui.ProductWuliuActivity;
import com.lanraria.onlinemart.ui.RefundActivity;
import com.lanraria.onlinemart.ui.ReturnDeliveryFee;
import com.lanraria.onlinemart.ui.ReturnInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Order list, order detail, logistics, refund and delivery-fee return (issue 5). */
public class OrderTest extends OrderScreens {

	/**
	 * The order of these ids gives each digit of the expected strings in
	 * eachStatusShowsItsButtonsAndTheyHandTheOrderOn its meaning: digit k says whether BUTTONS[k]
	 * is visible in the row.
	 */
	private static final int[] BUTTONS = { R.id.pc_o_cancel_btn, R.id.pc_o_pay_btn,
			R.id.pc_o_verify_btn, R.id.pc_o_refund_btn, R.id.pc_o_return_delivery_fee_btn };

	/** The order list of the logged-in member, once its first page is in. */
	private static OrderListActivity orderList() {
		OrderListActivity screen = open(OrderListActivity.class, null);
		// Returns on either outcome, a first page of rows or the visible empty text, so the same
		// helper also serves the empty-list check; waiting on rows alone would never end for a
		// member without orders.
		waitFor(() -> rows(list(screen)).getCount() > 0 || shown(screen.getWindow()
				.getDecorView(), R.id.ord_empty_tx));
		return screen;
	}

	private static PullToRefreshListView list(OrderListActivity screen) {
		return (PullToRefreshListView) screen.findViewById(R.id.ord_coupon_listview);
	}

	/** Row of the order in the list. */
	private static View order(OrderListActivity screen, String orderId) {
		return row(list(screen), find(list(screen), R.id.pc_o_order_id, orderId));
	}

	/** The order's status text in the list, "" while the list reloads. */
	private static String status(OrderListActivity screen, String orderId) {
		// While cancel or confirm reloads the list, the adapter can hold fewer than the member's
		// eight rows; answering "" then keeps waitFor polling instead of letting find throw an
		// AssertionError for a row not yet back.
		return rows(list(screen)).getCount() < 8 ? ""
				: text(order(screen, orderId), R.id.pc_o_order_statue);
	}

	/** The order's detail, reached by a tap in the list, once order and products are in. */
	private static MyIndentActivity detail(String orderId) {
		OrderListActivity screen = orderList();
		// The order is found by its shown id, and tap adds one for the pull header, so the click
		// reaches that order whatever its place in the list.
		tap(list(screen), find(list(screen), R.id.pc_o_order_id, orderId));
		MyIndentActivity detail = open(MyIndentActivity.class, started(screen,
				MyIndentActivity.class));
		// Both the products adapter and the shown order id must be in before fields are read,
		// since the detail fills after its own load.
		waitFor(() -> products(detail).getAdapter() != null
				&& text(detail, R.id.myi_order_id).equals(orderId));
		return detail;
	}

	private static ListView products(MyIndentActivity detail) {
		return (ListView) detail.findViewById(R.id.i_product_list);
	}

	private static View product(MyIndentActivity detail, int i) {
		// A null convert view makes the adapter inflate a fresh row, so each call shows the row as
		// first drawn.
		return products(detail).getAdapter().getView(i, null, products(detail));
	}

	private static JSONObject backendOrder(String orderId) {
		return server.find("orders", "orderId", orderId);
	}

	@Test
	public void orderListShowsTheMembersOrdersAndATapOpensTheDetail() {
		logIn("13800000001", "abc_12");
		OrderListActivity screen = orderList();
		// Eight rows is the member's full order count, fewer than the ten the first page holds in
		// orderListPagesAndShowsItsEmptyText.
		assertEquals(8, rows(list(screen)).getCount());
		View first = row(list(screen), 0);
		assertEquals("100005", text(first, R.id.pc_o_order_id));
		assertEquals("¥15.80", text(first, R.id.pc_o_order_value));
		assertEquals("2025-03-09 09:00:00", text(first, R.id.pc_o_order_time));
		assertEquals("取消", text(first, R.id.pc_o_order_statue));
		assertEquals("已付款", text(order(screen, "100003"), R.id.pc_o_order_statue));

		tap(list(screen), find(list(screen), R.id.pc_o_order_id, "100002"));
		Intent detail = started(screen, MyIndentActivity.class);
		// The detail screen receives the order as an OrderListParam under "orderinfo", not as a
		// plain id string.
		assertEquals("100002", ((OrderListParam) detail.getSerializableExtra("orderinfo")).orderId);
	}

	@Test
	public void eachStatusShowsItsButtonsAndTheyHandTheOrderOn() throws Exception {
		// A delivery fee with decimal places offers its return all the same.
		backendOrder("100003").put("deliveryFee", "8.50");
		// The fee is changed before the list loads, so order 100003's row is drawn from it and its
		// digits "00011" include the delivery-fee button.
		logIn("13800000001", "abc_12");
		OrderListActivity screen = orderList();
		// cancel, pay, confirm, refund, delivery fee
		String[][] expected = { { "100004", "11000" }, { "100003", "00011" },
				{ "100006", "00010" }, { "100002", "00100" }, { "100005", "00000" },
				{ "100001", "00000" } };
		for (String[] e : expected) {
			View row = order(screen, e[0]);
			for (int k = 0; k < BUTTONS.length; k++) {
				// The message names the order and the digit's index, so "100003 button 4" points
				// at the delivery-fee button.
				assertEquals(e[0] + " button " + k, e[1].charAt(k) == '1', shown(row, BUTTONS[k]));
			}
		}
		// started reads the next started intent, so each click is checked before the following one
		// starts another screen.
		order(screen, "100004").findViewById(R.id.pc_o_pay_btn).performClick();
		Intent pay = started(screen, PayActivity.class);
		assertEquals("100004", pay.getStringExtra("orderId"));
		assertEquals("28.50", pay.getStringExtra("paymentAmount"));
		order(screen, "100003").findViewById(R.id.pc_o_refund_btn).performClick();
		Intent refund = started(screen, RefundActivity.class);
		assertEquals("100003", refund.getStringExtra("orderId"));
		assertEquals("34.60", refund.getStringExtra("refundAmount"));
		order(screen, "100003").findViewById(R.id.pc_o_return_delivery_fee_btn).performClick();
		assertEquals("100003", started(screen, ReturnDeliveryFee.class).getStringExtra("orderId"));
	}

	@Test
	public void cancelAndConfirmReloadTheListAndARefusalIsShown() {
		logIn("13800000001", "abc_12");
		OrderListActivity screen = orderList();
		// The row view is kept across the reload so it can be clicked again at the end, once its
		// data is out of date.
		View unpaid = order(screen, "100004");
		unpaid.findViewById(R.id.pc_o_cancel_btn).performClick();
		// status answers "" until the reloaded list holds all eight rows again; afterwards the
		// backend holds status "4" for the order.
		waitFor(() -> status(screen, "100004").equals("取消"));
		assertFalse(shown(order(screen, "100004"), R.id.pc_o_pay_btn));
		assertEquals("4", backendOrder("100004").optString("orderStatus"));

		order(screen, "100002").findViewById(R.id.pc_o_verify_btn).performClick();
		waitFor(() -> status(screen, "100002").equals("确认收货"));
		assertFalse(shown(order(screen, "100002"), R.id.pc_o_verify_btn));

		// The row drawn before the reload still offers cancel: the backend refuses it.
		unpaid.findViewById(R.id.pc_o_cancel_btn).performClick();
		// The stale row still sends a cancel for 100004, which is already status "4"; the backend
		// refuses and its message shows as a toast.
		waitForToast("当前订单状态不能进行此操作");
	}

	@Test
	public void orderListPagesAndShowsItsEmptyText() throws Exception {
		// Seven copies of row 4 give the member 8 + 7 = 15 orders: the first page shows 10, one
		// pull brings the other 5, and a second pull finds none.
		copies("orders", 4, "orderId", 7);
		logIn("13800000001", "abc_12");
		OrderListActivity screen = orderList();
		assertEquals(10, rows(list(screen)).getCount());
		pull(list(screen));
		waitFor(() -> rows(list(screen)).getCount() == 15);
		pull(list(screen));
		waitForToast("已无更多");
		// A pull that finds nothing leaves the rows already loaded in place.
		assertEquals(15, rows(list(screen)).getCount());

		// Removing every order with custId "1" makes the next orderList return on the empty text,
		// with the list itself hidden.
		for (JSONObject o : server.rows("orders", "custId", "1")) {
			server.remove("orders", o);
		}
		OrderListActivity empty = orderList();
		assertEquals("您还没有订单", text(empty, R.id.ord_empty_tx));
		assertEquals(View.GONE, list(empty).getVisibility());
	}

	@Test
	public void orderDetailShowsTheOrderAndItsProducts() {
		logIn("13800000001", "abc_12");
		MyIndentActivity detail = detail("100001");
		assertEquals("确认收货", text(detail, R.id.myi_order_status));
		assertEquals("2025-03-05 10:20:00", text(detail, R.id.myi_order_time));
		assertEquals("合肥鲜果坊", text(detail, R.id.myi_shop_name));
		assertEquals("¥27.50", text(detail, R.id.myi_order_amount));
		assertEquals("¥0", text(detail, R.id.myi_dispatch_value));
		assertEquals("安徽省合肥市蜀山区 南七花园金寨路100号3栋201室", text(detail, R.id.myi_customer_addr));
		assertEquals("张三", text(detail, R.id.myi_customer_name));
		assertEquals("13800000001", text(detail, R.id.myi_customer_phone_num));
		assertEquals(detail.getString(R.string.i_take_myself_transportation),
				text(detail, R.id.myi_sendhome));
		assertEquals("南七花园北门自提站", text(detail, R.id.myi_take_self_place));
		assertEquals(2, products(detail).getAdapter().getCount());
		View orange = product(detail, 0);
		assertEquals("赣南脐橙", text(orange, R.id.i_pro_title));
		assertEquals("×2", text(orange, R.id.i_pro_count));
		assertEquals("¥7.90", text(orange, R.id.i_pro_price));
	}

	@Test
	public void detailOffersCancelPayAndConfirmByStatus() {
		logIn("13800000001", "abc_12");
		MyIndentActivity unpaid = detail("100004");
		View root = unpaid.getWindow().getDecorView();
		// For the unpaid order only cancel and pay are offered; confirm and the logistics row stay
		// hidden.
		assertTrue(shown(root, R.id.myi_cancel_btn) && shown(root, R.id.myi_pay_btn));
		assertFalse(shown(root, R.id.myi_verify_btn) || shown(root, R.id.myi_wuliu_layout));
		assertEquals("100", text(unpaid, R.id.myi_point));
		assertFalse(shown(root, R.id.myi_coupon_layout));
		// Pay only records the intent and the detail stays open, so cancel is clicked on the same
		// screen next.
		click(unpaid, R.id.myi_pay_btn);
		Intent pay = started(unpaid, PayActivity.class);
		assertEquals("100004", pay.getStringExtra("orderId"));
		assertEquals("28.50", pay.getStringExtra("paymentAmount"));
		click(unpaid, R.id.myi_cancel_btn);
		waitFor(() -> text(unpaid, R.id.myi_order_status).equals("取消"));
		// After the cancel the detail redraws from the new status and offers neither action.
		assertFalse(shown(root, R.id.myi_cancel_btn) || shown(root, R.id.myi_pay_btn));

		MyIndentActivity shipped = detail("100002");
		View root2 = shipped.getWindow().getDecorView();
		assertTrue(shown(root2, R.id.myi_verify_btn));
		// The logistics text joins carrier name and tracking number with a space.
		assertEquals("顺丰速运 SF1234567890", text(shipped, R.id.myi_wuliu_info));
		click(shipped, R.id.myi_verify_btn);
		waitFor(() -> text(shipped, R.id.myi_order_status).equals("确认收货"));
		assertFalse(shown(root2, R.id.myi_verify_btn));
		// Confirming receipt stores status "7" in the backend.
		assertEquals("7", backendOrder("100002").optString("orderStatus"));
	}

	@Test
	public void productsOfferEvaluationAndReturnAsTheirStatusAllows() {
		logIn("13800000001", "abc_12");
		// order, product row, evaluate, return
		Object[][] expected = { { "100001", 0, true, true }, { "100007", 0, false, true },
				{ "100007", 1, false, false }, { "100002", 0, false, true },
				{ "100003", 0, false, false } };
		// Starts null, so the first order's row is inflated fresh; later rows reuse the view drawn
		// for the previous entry.
		View recycled = null;
		for (Object[] e : expected) {
			MyIndentActivity detail = detail((String) e[0]);
			// Each row drawn anew, and again into the row view of the one before, as a list does.
			recycled = products(detail).getAdapter().getView((Integer) e[1], recycled,
					products(detail));
			// Each row is checked fresh and re-bound into the previous row's view, so the adapter
			// must set both buttons either way; a button left visible from 100001 would otherwise
			// show on 100007's second row.
			for (View row : new View[] { product(detail, (Integer) e[1]), recycled }) {
				assertEquals(e[0] + " evaluate", e[2], shown(row, R.id.evaluate_btn));
				assertEquals(e[0] + " return", e[3], shown(row, R.id.returninfo_btn));
			}
		}
		// A new detail is opened because every detail call goes through a fresh list screen.
		MyIndentActivity received = detail("100001");
		product(received, 0).findViewById(R.id.evaluate_btn).performClick();
		Intent evaluate = started(received, EvaluationActivity.class);
		assertEquals("100001", evaluate.getStringExtra("orderId"));
		assertEquals("104", evaluate.getStringExtra("productId"));
		assertEquals("赣南脐橙", evaluate.getStringExtra("productName"));

		MyIndentActivity shipped = detail("100002");
		product(shipped, 0).findViewById(R.id.returninfo_btn).performClick();
		Intent ret = started(shipped, ReturnInfoActivity.class);
		assertEquals("100002", ret.getStringExtra("orderId"));
		assertEquals("303", ret.getStringExtra("productId"));
		assertEquals("压榨花生油", ret.getStringExtra("productName"));
		assertEquals("79.90", ret.getStringExtra("maxReturnAmount"));
		// attachId joins order id and product id with an underscore: 100002 and 303 give
		// "100002_303".
		assertEquals("100002_303", ret.getStringExtra("attachId"));
	}

	@Test
	public void logisticsShowsTheTrackingPageOfTheParcel() {
		logIn("13800000001", "abc_12");
		MyIndentActivity shipped = detail("100002");
		click(shipped, R.id.myi_wuliu_layout);
		ProductWuliuActivity wuliu = open(ProductWuliuActivity.class,
				started(shipped, ProductWuliuActivity.class));
		WebView web = (WebView) wuliu.findViewById(R.id.p_d_webview);
		// The page's postid is the tracking number that the detail showed as its logistics text.
		assertEquals("http://wap.kuaidi100.com/wap_result.jsp?rand=20120517&id=shunfeng"
				+ "&fromWeb=null&&postid=SF1234567890", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void refundMovesThePaidOrderToItsRefundStatus() {
		logIn("13800000001", "abc_12");
		OrderListActivity screen = orderList();
		order(screen, "100003").findViewById(R.id.pc_o_refund_btn).performClick();
		RefundActivity refund = open(RefundActivity.class, started(screen, RefundActivity.class));
		assertEquals("100003", text(refund, R.id.refund_order_id));
		assertEquals("34.60", text(refund, R.id.refund_amount));
		// Spinner position 1 is stored as returnReason "1"; choose runs a layout pass so the
		// screen learns of the selection before submit.
		choose(refund, 1);
		type(refund, R.id.add_explain, "买重复了");
		click(refund, R.id.submit_btn);
		waitForToast("退款申请已提交");
		assertTrue(refund.isFinishing());
		// The refunds table holds only this request, so its first row is the one just sent.
		JSONObject request = server.table("refunds").optJSONObject(0);
		assertEquals("34.60", request.optString("refundAmount"));
		assertEquals("1", request.optString("returnReason"));
		assertEquals("买重复了", request.optString("remark"));

		// A newly opened list reads the refund status from the backend and no longer offers a
		// refund.
		View row = order(orderList(), "100003");
		assertEquals("申请退款", text(row, R.id.pc_o_order_statue));
		assertFalse(shown(row, R.id.pc_o_refund_btn));
	}

	@Test
	public void deliveryFeeReturnShowsInTheOrderList() {
		logIn("13800000001", "abc_12");
		OrderListActivity screen = orderList();
		order(screen, "100003").findViewById(R.id.pc_o_return_delivery_fee_btn).performClick();
		ReturnDeliveryFee fee = open(ReturnDeliveryFee.class, started(screen,
				ReturnDeliveryFee.class));
		// Position 2 is stored as returnReason "2" on the fee-return request.
		choose(fee, 2);
		type(fee, R.id.add_explain, "活动说免运费");
		click(fee, R.id.submit_btn);
		waitForToast("运费退款申请已提交");
		assertTrue(fee.isFinishing());
		JSONObject request = server.table("freightRefunds").optJSONObject(0);
		assertEquals("2", request.optString("returnReason"));
		// The fee-return request is stored with status "3".
		assertEquals("3", request.optString("status"));

		View row = order(orderList(), "100003");
		assertEquals("申请运费退款", text(row, R.id.pc_o_order_statue));
		assertFalse(shown(row, R.id.pc_o_return_delivery_fee_btn));
	}

	@Test
	public void emptyExplanationIsStoppedOnRefundAndDeliveryFeeAndARefusalIsShown()
			throws Exception {
		logIn("13800000001", "abc_12");
		// One intent serves both screens: setClass retargets it while its orderId and refundAmount
		// extras stay.
		Intent intent = new Intent().putExtra("orderId", "100003").putExtra("refundAmount", "34.60");
		RefundActivity refund = open(RefundActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), RefundActivity.class));
		click(refund, R.id.submit_btn);
		waitForToast("请填写说明");
		assertFalse(refund.isFinishing());
		ReturnDeliveryFee fee = open(ReturnDeliveryFee.class,
				intent.setClass(RuntimeEnvironment.getApplication(), ReturnDeliveryFee.class));
		// Clearing the recorded toasts means the wait below needs a toast from the fee screen, not
		// the one the refund screen just showed.
		ShadowToast.reset();
		click(fee, R.id.submit_btn);
		waitForToast("请填写说明");
		assertFalse(fee.isFinishing());
		// The order's status is still "2", so neither empty submit reached the backend.
		assertEquals("2", backendOrder("100003").optString("orderStatus"));

		// The backend's refusal (the order is no longer paid) is shown and the form stays.
		backendOrder("100003").put("orderStatus", "4");
		// With the order set to status "4" in the backend, a submit with an explanation is refused
		// and the form stays open.
		type(refund, R.id.add_explain, "不要了");
		click(refund, R.id.submit_btn);
		waitForToast("只有已付款的订单可以申请退款");
		assertFalse(refund.isFinishing());
	}
}
