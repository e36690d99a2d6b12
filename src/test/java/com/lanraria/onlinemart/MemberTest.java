/*
 * Tests the member centre and the screens it opens: more and logout, user info editing, coupons,
 * shake for a coupon, card recharge, payment details, evaluations and pickup places. It also
 * covers the logged-out paths and the input checks. The class defines its own small helpers. next
 * returns the class name of the next started screen, row and clickRow build and click adapter
 * rows, and rows and cell skip over the header of pull-to-refresh lists. Shake tests register an
 * accelerometer with the shadow sensor manager and feed it events. The paging test first grows the
 * server's tables so that a second page exists.
 */
package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.services.LoginService;
import com.lanraria.onlinemart.ui.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The member centre and its functions (issue 6). */
public class MemberTest extends AppTest {

	private static String next(Activity screen) {
		// getNextStartedActivity takes the intent off the queue, so a second call sees the next
		// one. The helper returns null when nothing was started.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static View row(AdapterView<?> list, int position) {
		// Builds a new row with no convertView, so the result is not the view shown on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static void clickRow(AdapterView<?> list, int position) {
		// The position is passed as the row id as well.
		list.performItemClick(row(list, position), position, position);
	}

	private static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** Data rows of a pull-to-refresh list (its header and footer left out). */
	private static int rows(ListView list) {
		// For a list with one header, an adapter count of 11 means 10 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** A view of a data row (positions are one ahead because of the header). */
	private static String cell(ListView list, int row, int id) {
		// Data row 0 is adapter position 1.
		return ((TextView) row(list, row + 1).findViewById(id)).getText().toString();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String dialogText() {
		// Null when no alert dialog has been shown yet.
		return dialog() == null ? null : shadowOf(dialog()).getMessage().toString();
	}

	// ---- jobs ----

	@Test
	public void memberCentreShowsTheAccountAndOpensEachFunction() {
		logIn("13800000001", "abc_12");
		PersonalCenterActivity pc = open(PersonalCenterActivity.class, null);
		// The test waits for the balance, then checks the other account fields without waiting.
		waitFor(() -> text(pc, R.id.pc_balance_tx).equals("¥500.00"));
		assertEquals("张三", text(pc, R.id.pc_name));
		assertEquals("3", text(pc, R.id.pc_coupon_tx));
		assertEquals("200", text(pc, R.id.pc_credits_tx));
		Class<?>[] screens = { OrderListActivity.class, CouponListActivity.class,
				AddressListActivity.class, ModifyUserInfoActivity.class, ModifyPasswordActivity.class,
				ShakeActivity.class, RechargeOnlineActivity.class, CustGradingListActivity.class,
				ReturnInfoListActivity.class, PaymentListActivity.class,
				SelfTransportationPlaceListActivity.class };
		GridView grid = (GridView) pc.findViewById(R.id.pc_gridview);
		// Eleven grid cells, one per screen in the array, clicked in order. Each result is checked
		// before the next click, because next consumes one intent.
		assertEquals(11, grid.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			clickRow(grid, i);
			assertEquals(screens[i].getName(), next(pc));
		}
		click(pc, R.id.pc_balance_tx);
		assertEquals(PaymentListActivity.class.getName(), next(pc));
		click(pc, R.id.pc_more_btn);
		assertEquals(MoreActivity.class.getName(), next(pc));
	}

	@Test
	public void moreShowsSiteDialsAndLogsOut() {
		logIn("13800000001", "abc_12");
		MoreActivity more = open(MoreActivity.class, null);
		waitFor(() -> text(more, R.id.mo_info).contains("版权所有"));
		// The button text includes the number, and the click starts ACTION_CALL with a tel: URI of
		// the same number.
		assertEquals("客服电话：4001234567", text(more, R.id.mo_phone_call_btn));
		click(more, R.id.mo_phone_call_btn);
		Intent call = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4001234567", call.getDataString());

		// Logging out clears the login flag and the saved auto-login setting, hides the button and
		// closes the screen.
		click(more, R.id.mo_exit_login_btn);
		waitForToast("已退出登录");
		assertFalse(Constant.loginState);
		assertFalse(more.getSharedPreferences(Constant.DATASTORE, Context.MODE_PRIVATE)
				.getBoolean(Constant.IS_AUTOLOGIN, true));
		assertEquals(View.INVISIBLE, more.findViewById(R.id.mo_exit_login_btn).getVisibility());
		assertTrue(more.isFinishing());
		// The session is gone: a member's list now sends the user to log in.
		CouponListActivity coupons = open(CouponListActivity.class, null);
		waitFor(() -> LoginActivity.class.getName().equals(next(coupons)));
	}

	@Test
	public void userInfoShowsAndChangesPhoneAndEmail() throws Exception {
		logIn("13800000001", "abc_12");
		// Built through a controller so the test can pause and resume this same activity.
		ActivityController<ModifyUserInfoActivity> controller = Robolectric.buildActivity(
				ModifyUserInfoActivity.class, null).setup();
		ModifyUserInfoActivity info = controller.get();
		waitFor(() -> text(info, R.id.m_i_user_name_ed).equals("张三"));
		assertEquals("金牌会员", text(info, R.id.m_i_level_ed));
		assertEquals("200", text(info, R.id.m_i_point_ed));
		assertEquals("13800000001", text(info, R.id.m_i_phone_ed));
		// The fields start read-only. The first click makes them editable and relabels the button
		// for saving.
		assertFalse(info.findViewById(R.id.m_i_phone_ed).isEnabled());

		click(info, R.id.m_i_save_btn);
		assertTrue(info.findViewById(R.id.m_i_phone_ed).isEnabled());
		assertEquals("保存", text(info, R.id.m_i_save_btn));
		type(info, R.id.m_i_phone_ed, "13900000001");
		type(info, R.id.m_i_email_ed, "zs@mail.example");
		// Away from the app and back: still editing, nothing sent.
		controller.pause().resume();
		// settle waits until every queued Volley request has been handled, so a save sent on
		// resume would already show here.
		settle();
		assertEquals("保存", text(info, R.id.m_i_save_btn));
		click(info, R.id.m_i_save_btn);
		waitForToast("修改成功");
		assertEquals("修改", text(info, R.id.m_i_save_btn));
		assertFalse(info.findViewById(R.id.m_i_email_ed).isEnabled());
		// The server's member record now holds the new phone and email.
		JSONObject member = server.account.memberById("1");
		assertEquals("13900000001", member.optString("cellphone"));
		assertEquals("zs@mail.example", member.optString("email"));
	}

	@Test
	public void couponsShowAmountThresholdDatesAndUse() {
		logIn("13800000001", "abc_12");
		CouponListActivity coupons = open(CouponListActivity.class, null);
		ListView list = list(coupons, R.id.cou_coupon_listview);
		// Four coupons, of which the third is marked used.
		waitFor(() -> rows(list) == 4);
		assertEquals("满50减10元券", cell(list, 0, R.id.pc_c_cust_name));
		assertEquals("¥10.00", cell(list, 0, R.id.pc_c_coupon_amount));
		assertEquals("满50.00元可用", cell(list, 0, R.id.pc_c_satisfy_amount));
		assertEquals("2025-01-01 00:00:00 ~ 2030-12-31 23:59:59", cell(list, 0, R.id.pc_c_date));
		assertEquals("未使用", cell(list, 0, R.id.pc_c_use_tag));
		assertEquals("已使用", cell(list, 2, R.id.pc_c_use_tag));
	}

	private static ShadowSensorManager sensors() {
		return shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
	}

	/** An accelerometer for the shake screen (Robolectric has none by default). */
	private static Sensor accelerometer() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added to the application's sensor manager before the shake screen opens.
		sensors().addSensor(sensor);
		return sensor;
	}

	/** A shake of about 2.7 g, a while after the last one (ShakeListener wants 2 g, 1 s apart). */
	private static void shake(Sensor sensor) {
		// Moves the main looper clock on by 2 s, so more than the required 1 s has passed since
		// the last shake.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Values of 25, 9.8 and 0 m/s² give a magnitude of about 26.85, which is roughly 2.74 g at
		// 9.8 per g.
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
				.setTimestamp(1).setValues(new float[] { 25f, 9.8f, 0f }).build());
	}

	private static boolean listening() {
		// Any registered listener counts. The tests show that detection is off while an offer or a
		// result dialog is up.
		return !sensors().getListeners().isEmpty();
	}

	@Test
	public void shakeOffersACouponAndTakingItMakesItTheMembers() {
		logIn("13800000001", "abc_12");
		Sensor sensor = accelerometer();
		ShakeActivity shake = open(ShakeActivity.class, null);
		shake(sensor);
		View offer = shake.findViewById(R.id.shake_get_one_layout);
		waitFor(() -> offer.getVisibility() == View.VISIBLE);
		assertEquals("满30减3元券", text(shake, R.id.shake_y_name));
		assertEquals("3.00", text(shake, R.id.shake_y_value));
		assertEquals("2025-01-01 ~ 2030-12-31", text(shake, R.id.shake_y_indate));
		assertEquals("30.00", text(shake, R.id.shake_y_condition));

		// Taking the coupon assigns coupon 6 to member 1 on the server. Detection stays off until
		// the dialog's button is pressed and the looper runs.
		click(shake, R.id.shake_y_get_btn);
		waitFor(() -> "领取成功，已放入您的优惠券".equals(dialogText()));
		assertEquals("1", server.find("coupons", "couponId", "6").optString("custId"));
		assertFalse(listening());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(listening());
	}

	@Test
	public void rechargeByCardAddsItsValueOnce() {
		logIn("13800000001", "abc_12");
		RechargeOnlineActivity recharge = open(RechargeOnlineActivity.class, null);
		// A card recharge adds 100.00 (from 500.00 to 600.00) and marks the card as used on the
		// server.
		waitFor(() -> text(recharge, R.id.ro_balance_tx).equals("¥500.00"));
		ListView ways = (ListView) recharge.findViewById(R.id.ro_listview);
		assertEquals("充值卡充值", ((TextView) row(ways, 0).findViewById(R.id.ro_text1)).getText());
		clickRow(ways, 0);
		AlertDialog card = dialog();
		((EditText) card.findViewById(R.id.ro_card_no_ed)).setText("8800000001");
		((EditText) card.findViewById(R.id.ro_card_password_ed)).setText("123456");
		card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("充值成功");
		waitFor(() -> text(recharge, R.id.ro_balance_tx).equals("¥600.00"));
		assertEquals("1", server.find("cards", "cardNo", "8800000001").optString("used"));
	}

	@Test
	public void paymentDetailsListTheBalanceMovements() {
		logIn("13800000001", "abc_12");
		PaymentListActivity payments = open(PaymentListActivity.class, null);
		ListView list = list(payments, R.id.cou_info_listview);
		// Nine balance movements. The top row is a recharge of 300.00 that left the current
		// 500.00.
		waitFor(() -> rows(list) == 9);
		assertEquals("充值", cell(list, 0, R.id.pc_p_type));
		assertEquals("300.00", cell(list, 0, R.id.pc_p_transaction_amount));
		assertEquals("500.00", cell(list, 0, R.id.pc_p_balance_amount));
		assertEquals("充值卡8800000005", cell(list, 0, R.id.pc_p_comment));
		assertEquals("订单支付", cell(list, 1, R.id.pc_p_type));
		assertEquals("100006", cell(list, 1, R.id.pc_p_orderid));
		// Order payments show as negative amounts.
		assertEquals("-128.00", cell(list, 1, R.id.pc_p_transaction_amount));
		assertEquals("退款", cell(list, 5, R.id.pc_p_type));
	}

	@Test
	public void evaluationsListAndOneInDetail() {
		logIn("13800000001", "abc_12");
		CustGradingListActivity gradings = open(CustGradingListActivity.class, null);
		ListView list = list(gradings, R.id.cou_info_listview);
		waitFor(() -> rows(list) == 3);
		assertEquals("上海青", cell(list, 0, R.id.pc_g_product_name));
		clickRow(list, 1);
		Intent intent = shadowOf(gradings).getNextStartedActivity();
		// Built from the intent of the row click, and asserted without any wait.
		CustGradingDetailActivity detail = open(CustGradingDetailActivity.class, intent);
		assertEquals("100007", text(detail, R.id.pc_e_orderid));
		assertEquals("绿野农庄", text(detail, R.id.pc_e_salecustname));
		assertEquals("上海青", text(detail, R.id.pc_e_stockname));
		assertEquals("4", text(detail, R.id.pc_e_totalgrade));
		assertEquals("有几颗叶子发黄", text(detail, R.id.pc_e_evaluationdesc));
		assertEquals("抱歉给您带来不便，已为您登记换货。", text(detail, R.id.pc_e_replydesc));
		assertEquals("2025-02-14 19:35:00", text(detail, R.id.pc_e_date));
	}

	@Test
	public void pickupPlacesAllThenByDistrict() {
		SelfTransportationPlaceListActivity places = open(SelfTransportationPlaceListActivity.class,
				null);
		ListView list = list(places, R.id.cou_info_listview);
		// There are 19 places in all and 3 in the chosen district. The chosen district button
		// takes the highlight colour and the others keep the plain one.
		waitFor(() -> rows(list) == 19);
		click(places, R.id.choose_shushanqu);
		waitFor(() -> rows(list) == 3);
		assertEquals("南七花园自提点", cell(list, 0, R.id.pc_s_self_place_name));
		assertEquals("0551-60001002", cell(list, 0, R.id.pc_s_phone));
		assertEquals("蜀山区南七花园东门便利店", cell(list, 0, R.id.pc_s_address));
		assertEquals(0xFF5DBDE2, ((Button) places.findViewById(R.id.choose_shushanqu))
				.getCurrentTextColor());
		assertEquals(0xFF4F4F4F, ((Button) places.findViewById(R.id.choose_luyangqu))
				.getCurrentTextColor());
	}

	// ---- rules, branches and errors ----

	@Test
	public void memberCentreLoggedOutLeadsToLoginAndRefreshesOnLoginAndResume() throws Exception {
		// Built without logging in, so the centre starts logged out.
		ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(
				PersonalCenterActivity.class).setup();
		PersonalCenterActivity pc = controller.get();
		assertEquals("点击登录", text(pc, R.id.pc_name));
		GridView grid = (GridView) pc.findViewById(R.id.pc_gridview);
		// While logged out, every grid cell leads to login, and so does the name.
		for (int i = 0; i < 11; i++) {
			clickRow(grid, i);
			assertEquals(LoginActivity.class.getName(), next(pc));
		}
		click(pc, R.id.pc_name);
		assertEquals(LoginActivity.class.getName(), next(pc));

		// The background login's broadcast reloads the centre.
		pc.getSharedPreferences(Constant.DATASTORE, Context.MODE_PRIVATE).edit()
				.putString(Constant.USERNAME, "13800000002").putString(Constant.PASSWORD, "abc_34")
				.putBoolean(Constant.IS_AUTOLOGIN, true).commit();
		Robolectric.buildService(LoginService.class).create();
		waitFor(() -> text(pc, R.id.pc_balance_tx).equals("¥10.00"));
		assertEquals("李四", text(pc, R.id.pc_name));
		assertEquals("1", text(pc, R.id.pc_coupon_tx));

		// Coming back to the centre reads the account again.
		server.account.memberById("2").put("integration", "30");
		controller.pause().resume();
		waitFor(() -> text(pc, R.id.pc_credits_tx).equals("30"));
	}

	@Test
	public void moreLoggedOutHidesLogoutAndTheEleventhLogoTapToasts() {
		MoreActivity more = open(MoreActivity.class, null);
		assertEquals(View.INVISIBLE, more.findViewById(R.id.mo_exit_login_btn).getVisibility());
		// Ten logo taps show no toast, and the eleventh shows one.
		for (int i = 0; i < 10; i++) {
			click(more, R.id.mo_img);
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		click(more, R.id.mo_img);
		assertEquals("example developer", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userInfoChecksStopBadPhoneAndEmail() {
		logIn("13800000001", "abc_12");
		ModifyUserInfoActivity info = open(ModifyUserInfoActivity.class, null);
		waitFor(() -> text(info, R.id.m_i_user_name_ed).equals("张三"));
		click(info, R.id.m_i_save_btn);
		// A 7-digit phone is refused without a request, and then the short email address is
		// refused.
		type(info, R.id.m_i_phone_ed, "1380000");
		click(info, R.id.m_i_save_btn);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(info, R.id.m_i_phone_ed, "13900000001");
		type(info, R.id.m_i_email_ed, "zs@mail");
		click(info, R.id.m_i_save_btn);
		assertEquals("电子邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// After a second of looper time the screen is still editing and the server still holds the
		// old phone, so neither bad save reached the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("保存", text(info, R.id.m_i_save_btn));
		assertTrue(info.findViewById(R.id.m_i_phone_ed).isEnabled());
		assertEquals("13800000001", server.account.memberById("1").optString("cellphone"));
	}

	@Test
	public void shakeCancelResumesDetectionAndEveryThirdShakeDrawsNothing() {
		logIn("13800000001", "abc_12");
		Sensor sensor = accelerometer();
		ShakeActivity shake = open(ShakeActivity.class, null);
		View offer = shake.findViewById(R.id.shake_get_one_layout);
		shake(sensor);
		waitFor(() -> offer.getVisibility() == View.VISIBLE);
		assertFalse(listening());
		// Cancel hides the offer and starts detection again.
		click(shake, R.id.shake_y_canel_btn);
		assertEquals(View.GONE, offer.getVisibility());
		assertTrue(listening());
		shake(sensor);
		waitFor(() -> text(shake, R.id.shake_y_name).equals("满60减8元券"));
		click(shake, R.id.shake_y_canel_btn);

		// The third shake draws nothing: a dialog appears instead of an offer, and detection stays
		// off until the dialog closes.
		shake(sensor);
		waitFor(() -> "很遗憾，没有摇到优惠券，再摇一次吧".equals(dialogText()));
		assertEquals(View.GONE, offer.getVisibility());
		assertFalse(listening());
		// Closed with the back key, not its button.
		dialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(listening());
		// Every offer was cancelled or empty, so member 1 still has 4 coupons.
		assertEquals(4, server.rows("coupons", "custId", "1").size());
	}

	private static void recharge(RechargeOnlineActivity screen, String cardNo, String password) {
		// Reset so that waitForToast can't match the identical message left by the previous
		// attempt.
		ShadowToast.reset();
		clickRow((ListView) screen.findViewById(R.id.ro_listview), 0);
		AlertDialog card = dialog();
		((EditText) card.findViewById(R.id.ro_card_no_ed)).setText(cardNo);
		((EditText) card.findViewById(R.id.ro_card_password_ed)).setText(password);
		card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void rechargeRefusesAWrongPasswordAndAUsedCard() {
		logIn("13800000001", "abc_12");
		RechargeOnlineActivity screen = open(RechargeOnlineActivity.class, null);
		waitFor(() -> text(screen, R.id.ro_balance_tx).equals("¥500.00"));
		// A wrong password and a used card are refused with the same message. The right password
		// adds 50.00 once, and repeating it is refused, leaving 550.00.
		recharge(screen, "8800000002", "000000");
		waitForToast("卡密码出错或者已充值");
		recharge(screen, "8800000003", "111111");
		waitForToast("卡密码出错或者已充值");
		recharge(screen, "8800000002", "654321");
		waitFor(() -> text(screen, R.id.ro_balance_tx).equals("¥550.00"));
		recharge(screen, "8800000002", "654321");
		waitForToast("卡密码出错或者已充值");
		assertEquals("550.00", server.account.memberById("1").optString("custAmount"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listsPageByTenSayWhenThereIsNoMoreAndShowWhenEmpty() throws Exception {
		// Each row gives the screen, its list id, the server table and the id column that must be
		// made unique.
		Object[][] lists = { { CouponListActivity.class, R.id.cou_coupon_listview, "coupons", "couponId" },
				{ PaymentListActivity.class, R.id.cou_info_listview, "payments", "paymentId" },
				{ CustGradingListActivity.class, R.id.cou_info_listview, "evaluations",
						"evaluationId" } };
		for (Object[] l : lists) {
			String table = (String) l[2];
			JSONObject first = server.rows(table, "custId", "1").get(0);
			// Copies the member's first row until member 1 has 12 rows, two more than a page of
			// 10.
			for (int n = server.rows(table, "custId", "1").size(); n < 12; n++) {
				JSONObject copy = new JSONObject(first.toString());
				// Each copy gets a new id from the server, so the rows stay distinct.
				copy.put((String) l[3], server.nextId(table, (String) l[3]));
				server.table(table).put(copy);
			}
		}
		logIn("13800000001", "abc_12");
		for (Object[] l : lists) {
			Activity screen = open((Class<? extends Activity>) l[0], null);
			ListView list = list(screen, (Integer) l[1]);
			waitFor(() -> rows(list) == 10);
			// A pull refused for want of a session: logged in again, the next pull asks for page 2.
			MyVolley.getHttpClient().getCookieStore().clear();
			pull(screen, (Integer) l[1]);
			waitFor(() -> LoginActivity.class.getName().equals(next(screen)));
			logIn("13800000001", "abc_12");
			pull(screen, (Integer) l[1]);
			// After logging in again, one pull brings the list to 12 rows, so the refused pull did
			// not move the page on.
			waitFor(() -> rows(list) == 12);
			ShadowToast.reset();
			pull(screen, (Integer) l[1]);
			waitForToast("已无更多");
			assertEquals(12, rows(list));
		}
		// Removing coupon 5 leaves member 2 with no coupons, so their list shows the empty text.
		server.remove("coupons", server.find("coupons", "couponId", "5"));
		logIn("13800000002", "abc_34");
		CouponListActivity coupons = open(CouponListActivity.class, null);
		waitFor(() -> text(coupons, R.id.cou_empty_tx).equals("您还没有优惠券"));
		assertEquals(View.VISIBLE, coupons.findViewById(R.id.cou_empty_tx).getVisibility());
		assertEquals(View.GONE, coupons.findViewById(R.id.cou_coupon_listview).getVisibility());
	}

	@Test
	public void pickupPlaceSearchFindsByNameInAllDistricts() {
		SelfTransportationPlaceListActivity places = open(SelfTransportationPlaceListActivity.class,
				null);
		ListView list = list(places, R.id.cou_info_listview);
		waitFor(() -> rows(list) == 19);
		click(places, R.id.choose_baohequ);
		waitFor(() -> rows(list) == 2);
		// The search ignores the chosen district: it finds 7 matches across all districts and
		// clears the district highlight. A blank term lists all 19 places again.
		type(places, R.id.h_search_ed, "花园");
		click(places, R.id.h_search_btn);
		waitFor(() -> rows(list) == 7);
		assertEquals(0xFF4F4F4F, ((Button) places.findViewById(R.id.choose_baohequ))
				.getCurrentTextColor());
		type(places, R.id.h_search_ed, "没有这个");
		click(places, R.id.h_search_btn);
		waitFor(() -> rows(list) == 0);
		type(places, R.id.h_search_ed, " ");
		click(places, R.id.h_search_btn);
		waitFor(() -> rows(list) == 19);
	}
}
