/*
 * Tests the order confirmation and balance payment screens. buyNow logs in, opens a product's
 * detail, adds to its quantity and taps buy, then builds the order screen from the intent that was
 * started. submit picks a delivery slot, sends the order and returns the intent for the payment
 * screen. Tests check the quoted totals, the remark and pickup-point dialogs, the returned
 * address, and the order and payment rows stored in the server's tables.
 */
package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lanraria.onlinemart.ui.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order confirmation and payment from the balance (issue 4, jobs 6 and 8). */
public class CheckoutTest extends ShopTest {

	/** Logs in and buys the product now from its detail: the order confirmation opens. */
	static IndentActivity buyNow(String phone, String password, String productId, int plus) {
		logIn(phone, password);
		ProductDetailActivity detail = open(ProductDetailActivity.class,
				new Intent().putExtra("ProductId", productId));
		// The stock text stays empty until the product reply is shown.
		waitFor(() -> !text(detail, R.id.p_d_repertory).isEmpty());
		for (int i = 0; i < plus; i++) {
			click(detail, R.id.p_count_add);
		}
		click(detail, R.id.p_d_buy);
		// The order screen is started only after the buy request is answered, so the test waits
		// for it.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		// The order screen is built from the intent the detail screen started.
		return follow(detail, IndentActivity.class);
	}

	/** Picks the afternoon slot and submits: the payment screen opens with the new order. */
	static Intent submit(IndentActivity order) {
		// The chosen slot reaches the stored order as pssjd 2, which the first test checks.
		click(order, R.id.radio_pay);
		click(order, R.id.i_send_indent_btn);
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		// The confirmation screen closes itself once it starts the payment screen.
		assertTrue(order.isFinishing());
		Intent pay = next(order);
		assertEquals(PayActivity.class.getName(), screen(pay));
		return pay;
	}

	@Test
	public void confirmationQuotesTogglesCouponAndPointsAndSubmitsToPayment() {
		IndentActivity order = buyNow("13800000001", "abc_12", "403", 1);
		waitFor(() -> "南七花园自提点".equals(text(order, R.id.i_t_place_tx)));
		assertEquals("张三", text(order, R.id.i_customer_name_tx));
		// One add makes a quantity of 2. The quote is 128.0 after the 10.00 promotion; the coupon
		// takes 10 more off (118.0) and the points take 2 more off (116.0).
		assertEquals("促销优惠：¥10.00", text(order, R.id.i_cuxiao_tx));
		assertEquals("¥128.0", text(order, R.id.i_total_price_tx));
		click(order, R.id.i_coupon_toggle);
		assertEquals("¥118.0", text(order, R.id.i_total_price_tx));
		click(order, R.id.i_point_toggle);
		assertEquals("¥116.0", text(order, R.id.i_total_price_tx));

		click(order, R.id.i_order_remark_layout);
		// The remark dialog's view is its EditText, and confirming copies the text onto the order
		// screen.
		AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(remark).getView()).setText("放门卫");
		remark.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "放门卫".equals(text(order, R.id.i_order_remark_tx)));

		click(order, R.id.i_send_indent_btn);
		// With no slot chosen, sending is refused with a toast and nothing starts.
		waitForToast("请选择配送时间段");
		Intent pay = submit(order);
		// The amount sent to payment is the last quote, with two decimals. The subject lists the
		// product names, each followed by a comma.
		assertEquals("116.00", pay.getStringExtra("paymentAmount"));
		assertEquals("每日坚果,", pay.getStringExtra("subject"));
		// The stored order reflects each choice: status 1, the pickup point, 200 points (which
		// took 2.0 off above), coupon list id 1, slot 2 and the remark.
		JSONObject placed = server.find("orders", "orderId", pay.getStringExtra("orderId"));
		assertEquals("1", placed.optString("orderStatus"));
		assertEquals("南七花园自提点", placed.optString("selfPlaceName"));
		assertEquals("200", placed.optString("point"));
		assertEquals("1", placed.optString("couponListId"));
		assertEquals("2", placed.optString("pssjd"));
		assertEquals("放门卫", placed.optString("orderRemark"));
	}

	@Test
	public void anotherPickupPointAndAnotherAddressGoIntoTheOrder() throws Exception {
		IndentActivity order = buyNow("13800000001", "abc_12", "403", 0);
		waitFor(() -> "南七花园自提点".equals(text(order, R.id.i_t_place_tx)));
		click(order, R.id.i_take_myself_layout);
		// The latest dialog so far is the detail screen's progress dialog.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog places = ShadowAlertDialog.getLatestAlertDialog();
		// Two pickup points are offered, and picking the second changes the text at once.
		assertEquals(2, shadowOf(places).getItems().length);
		shadowOf(places).clickOnItem(1);
		assertEquals("南七花园北门自提站", text(order, R.id.i_t_place_tx));

		click(order, R.id.i_addr_layout);
		Intent pick = next(order);
		// The address list is opened in picking mode through the indent extra. The test builds
		// that screen itself from the same intent.
		assertTrue(pick.getBooleanExtra("indent", false));
		AddressListActivity addresses = open(AddressListActivity.class, pick);
		ListView list = list(addresses, R.id.addr_address_listview);
		waitFor(() -> count(list) == 2);
		// Tapping position 2 sets result code 2. The test then delivers that result to the order
		// screen by hand.
		tap(list, 2);
		ShadowActivity picked = shadowOf(addresses);
		assertEquals(2, picked.getResultCode());
		// Sold out meanwhile, the delivery quote for the address is refused with the reason.
		JSONObject nuts = server.find("products", "productId", "403");
		// The stock is saved and put back, so the second delivery of the same result succeeds.
		String stock = nuts.optString("productNum");
		nuts.put("productNum", "0");
		shadowOf(order).receiveResult(pick, 2, picked.getResultIntent());
		waitForToast("每日坚果库存不足，库存：0");
		nuts.put("productNum", stock);
		shadowOf(order).receiveResult(pick, 2, picked.getResultIntent());
		// The second delivery changes the consignee, and after the new quote the pickup point
		// changes to one near that address.
		assertEquals("王五", text(order, R.id.i_customer_name_tx));
		waitFor(() -> "四里河花园自提点".equals(text(order, R.id.i_t_place_tx)));

		JSONObject placed = server.find("orders", "orderId",
				submit(order).getStringExtra("orderId"));
		assertEquals("王五", placed.optJSONObject("appAddressParam").optString("consignee"));
		assertEquals("四里河花园自提点", placed.optString("selfPlaceName"));
	}

	@Test
	public void payingFromTheBalanceMarksTheOrderPaidAndListsThePayment() {
		logIn("13800000001", "abc_12");
		// As the order list's pay button starts it.
		PayActivity pay = open(PayActivity.class, new Intent().putExtra("orderId", "100004")
				.putExtra("paymentAmount", "28.50"));
		// Order 100004 is paid 28.50 from a balance of 500.00. The order moves to status 2, and
		// the payment row shows -28.50 and a balance of 471.50.
		assertEquals("28.50", text(pay, R.id.pay_payment_amount));
		waitFor(() -> "¥500.00".equals(text(pay, R.id.pay_balance_tx)));
		type(pay, R.id.pay_password_ed, "pay_12");
		click(pay, R.id.pay_submit_btn);
		waitForToast("支付成功");
		assertTrue(pay.isFinishing());
		assertEquals("2", server.find("orders", "orderId", "100004").optString("orderStatus"));

		PaymentListActivity payments = open(PaymentListActivity.class, null);
		ListView list = list(payments, R.id.cou_info_listview);
		waitFor(() -> count(list) > 0);
		assertEquals("100004", text(row(list, 1), R.id.pc_p_orderid));
		assertEquals("-28.50", text(row(list, 1), R.id.pc_p_transaction_amount));
		assertEquals("471.50", text(row(list, 1), R.id.pc_p_balance_amount));
	}

	@Test
	public void wrongPayPasswordAndShortBalanceAreRefused() {
		logIn("13800000002", "abc_34");
		PayActivity pay = open(PayActivity.class, new Intent().putExtra("orderId", "100102")
				.putExtra("paymentAmount", "29.90"));
		// The second member has 10.00 against a bill of 29.90. The wrong pay password is refused
		// first, then the right one is refused for the balance. The screen stays open and the
		// order stays at status 1.
		waitFor(() -> "¥10.00".equals(text(pay, R.id.pay_balance_tx)));
		type(pay, R.id.pay_password_ed, "pay_99");
		click(pay, R.id.pay_submit_btn);
		waitForToast("支付密码错误");
		type(pay, R.id.pay_password_ed, "pay_34");
		click(pay, R.id.pay_submit_btn);
		waitForToast("余额不足");
		assertFalse(pay.isFinishing());
		assertEquals("1", server.find("orders", "orderId", "100102").optString("orderStatus"));
	}
}
