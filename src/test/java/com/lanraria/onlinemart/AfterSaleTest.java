/*
 * Robolectric tests of the after-sale screens against the stub backend. They cover evaluating a
 * product, filing a return or exchange with an uploaded picture, the return form's input checks,
 * and the returns list and detail. Screens are opened with the extras their callers send, driven
 * by clicks and typing, and checked through view text, toasts and stored rows fetched from server.
 * A temporary folder supplies picture files, and the paging test adds copies of seeded return
 * rows.
 */
package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.ui.CustGradingListActivity;
import com.lanraria.onlinemart.ui.EvaluationActivity;
import com.lanraria.onlinemart.ui.OrderListActivity;
import com.lanraria.onlinemart.ui.ProductAppraiseActivity;
import com.lanraria.onlinemart.ui.ReturnInfoActivity;
import com.lanraria.onlinemart.ui.ReturnInfoDetailActivity;
import com.lanraria.onlinemart.ui.ReturnInfoListActivity;
import com.lanraria.onlinemart.ui.SelectPicActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Evaluation, return or exchange requests with a picture, the returns list and detail (issue 5). */
public class AfterSaleTest extends OrderScreens {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A screen opened with the extras its caller (the order detail's product row) sends. */
	private static <T extends Activity> T openFor(Class<T> screen, String... extras) {
		// Extras come as name and value pairs in order, so an odd count throws
		// ArrayIndexOutOfBoundsException at the last name.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(screen, intent);
	}

	private static ReturnInfoActivity returnForm() {
		// The form is capped at 79.90, and attachId ties uploaded pictures to this order and
		// product.
		return openFor(ReturnInfoActivity.class, "orderId", "100002", "productId", "303",
				"productName", "压榨花生油", "maxReturnAmount", "79.90", "attachId", "100002_303");
	}

	/** Picks a picture through the form's chooser, as a member does. */
	private static void pick(ReturnInfoActivity form, File photo) {
		click(form, R.id.choose_btn);
		// The chooser is started for a result. The test checks that it targets SelectPicActivity,
		// then answers RESULT_OK with the photo path under the form's own key.
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(ReturnInfoActivity.KEY_PHOTO_PATH, photo.getPath()));
	}

	/** The first row of a list screen once it is in. */
	private static View first(Activity screen, int listId) {
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(listId);
		// Rows arrive from the network, so the test waits for the adapter to fill before taking
		// row 0.
		waitFor(() -> rows(list).getCount() > 0);
		return row(list, 0);
	}

	private static PullToRefreshListView returns(Activity screen) {
		return (PullToRefreshListView) screen.findViewById(R.id.return_coupon_listview);
	}

	@Test
	public void evaluationShowsInTheProductsAppraisalsAndTheMembersList() {
		logIn("13800000001", "abc_12");
		EvaluationActivity evaluation = openFor(EvaluationActivity.class, "orderId", "100001",
				"productId", "104", "productName", "赣南脐橙");
		assertEquals("商品名称：赣南脐橙", text(evaluation, R.id.m_product_name));
		// Submitting with no rating must be refused before any request is sent.
		click(evaluation, R.id.m_change_psw_btn);
		waitForToast("请选择评分");
		((RatingBar) evaluation.findViewById(R.id.signingPossibility)).setRating(4);
		type(evaluation, R.id.m_evaluation_desc, "很甜，水分足");
		click(evaluation, R.id.m_change_psw_btn);
		waitForToast("评价成功");
		// A successful evaluation moves on to the order list.
		started(evaluation, OrderListActivity.class);
		JSONObject stored = server.rows("evaluations", "orderId", "100001").get(0);
		assertEquals("2", stored.optString("totalGraded"));

		// This screen takes its product under the key ProductId, unlike the other screens.
		View appraisal = first(openFor(ProductAppraiseActivity.class, "ProductId", "104"),
				R.id.p_a_listview);
		assertEquals("很甜，水分足", text(appraisal, R.id.p_a_i_evaluation_desc));
		View grading = first(open(CustGradingListActivity.class, null), R.id.cou_info_listview);
		assertEquals("赣南脐橙", text(grading, R.id.pc_g_product_name));
		assertEquals("很甜，水分足", text(grading, R.id.pc_g_evaluation_desc));

		// The product is evaluated now: a second one is refused with the backend's answer.
		click(evaluation, R.id.m_change_psw_btn);
		// The resubmit happens on the same screen, so the backend's duplicate check answers.
		waitForToast("该商品已评价");
	}

	@Test
	public void returnRequestWithAPictureShowsInTheReturnDetail() throws Exception {
		logIn("13800000001", "abc_12");
		ReturnInfoActivity form = returnForm();
		assertEquals("压榨花生油", text(form, R.id.goods_name));
		assertEquals("79.90", text(form, R.id.max_amounte));
		File photo = folder.newFile("photo.png");
		// Writes a real 6 × 4 PNG so the upload can be compared byte for byte and decoded later.
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
		pick(form, photo);
		assertNotNull(((ImageView) form.findViewById(R.id.imageView)).getDrawable());
		click(form, R.id.upload_btn);
		waitForToast("上传成功");
		List<JSONObject> pictures = server.rows("pictures", "attachId", "100002_303");
		String path = pictures.get(0).getString("image");
		// The server's stored copy must match the file exactly.
		assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()),
				server.afterSale.picture(path)));

		((RadioButton) form.findViewById(R.id.exchange_goods)).setChecked(true);
		choose(form, 2);
		choose(form, 0);
		type(form, R.id.return_amount_ed, "20");
		type(form, R.id.add_explain, "瓶身漏油");
		click(form, R.id.submit_btn);
		waitForToast("退换货申请已提交，请等待审核");
		assertTrue(form.isFinishing());
		// Two returns are seeded, so this request is the third.
		JSONObject request = server.find("returns", "returnId", "3");
		assertEquals("1", request.getString("type"));
		assertEquals("1", request.getString("reasonFlag"));
		// The typed amount 20 is stored with two decimals.
		assertEquals("20.00", request.getString("returnAmount"));

		ReturnInfoListActivity list = open(ReturnInfoListActivity.class, null);
		View row = first(list, R.id.return_coupon_listview);
		assertEquals("100002", text(row, R.id.pc_o_return_order_id));
		assertEquals("待审核", text(row, R.id.pc_o_return_statue));
		tap(returns(list), 0);
		ReturnInfoDetailActivity detail = open(ReturnInfoDetailActivity.class,
				started(list, ReturnInfoDetailActivity.class));
		ImageView shown = (ImageView) detail.findViewById(R.id.return_photo);
		waitFor(() -> shown.getDrawable() != null
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap() != null);
		// A width of 6 proves that the detail screen decoded the uploaded picture.
		assertEquals(6, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void returnFormStopsBadInputWithItsMessages() throws Exception {
		logIn("13800000001", "abc_12");
		ReturnInfoActivity form = returnForm();
		click(form, R.id.upload_btn);
		// Uploading before any picture is picked fails on the device.
		waitForToast("上传的文件路径出错");
		// The backend refuses an empty picture: the upload says so.
		pick(form, folder.newFile("empty.jpg"));
		click(form, R.id.upload_btn);
		waitForToast("上传失败：请选择图片");
		// Only the seeded picture row remains, because the empty upload stored nothing.
		assertEquals(1, server.table("pictures").length());
		click(form, R.id.submit_btn);
		waitForToast("请输入退款金额");
		// One cent over the cap is refused. Exactly the cap passes that check and then stops at
		// the missing explanation.
		type(form, R.id.return_amount_ed, "79.91");
		click(form, R.id.submit_btn);
		waitForToast("您输入金额超过最大值，请重新输入");
		type(form, R.id.return_amount_ed, "79.90");
		click(form, R.id.submit_btn);
		waitForToast("请重新填写说明");
		// None of these attempts stored a return.
		assertEquals(2, server.table("returns").length());
	}

	@Test
	public void returnsListAndDetailShowTheMembersReturns() throws Exception {
		logIn("13800000001", "abc_12");
		ReturnInfoListActivity list = open(ReturnInfoListActivity.class, null);
		View exchange = first(list, R.id.return_coupon_listview);
		assertEquals("100007", text(exchange, R.id.pc_o_return_order_id));
		assertEquals("换货", text(exchange, R.id.pc_o_return_type));
		assertEquals("审核通过", text(exchange, R.id.pc_o_return_statue));
		assertEquals("包装受损", text(exchange, R.id.pc_o_return_reason));
		assertEquals("2025-02-15 08:00:00", text(exchange, R.id.pc_o_return_time));
		View refunded = row(returns(list), 1);
		assertEquals("退货", text(refunded, R.id.pc_o_return_type));
		assertEquals("已退款", text(refunded, R.id.pc_o_return_statue));
		assertEquals("商品质量问题", text(refunded, R.id.pc_o_return_reason));

		tap(returns(list), 1);
		// Stopping the queue holds the request made in onCreate. cancelAll then drops it before
		// the queue restarts, so only the request made in onResume is answered.
		MyVolley.getRequestQueue().stop();
		ActivityController<ReturnInfoDetailActivity> controller = Robolectric.buildActivity(
				ReturnInfoDetailActivity.class, started(list, ReturnInfoDetailActivity.class)).create();
		// The onCreate request is lost, so the onResume request's answer builds the screen alone.
		MyVolley.getRequestQueue().cancelAll(request -> true);
		MyVolley.getRequestQueue().start();
		ReturnInfoDetailActivity detail = controller.start().postCreate(null).resume().visible()
				.get();
		waitFor(() -> detail.findViewById(R.id.return_order_id) != null
				&& text(detail, R.id.return_order_id).equals("100008"));
		assertEquals("粮油便利店", text(detail, R.id.sale_cust_name));
		assertEquals("退货", text(detail, R.id.myi_returninfo_type));
		assertEquals("商品质量问题", text(detail, R.id.myi_return_reason));
		assertEquals("已退款", text(detail, R.id.return_state));
		assertEquals("54.90", text(detail, R.id.application_amount));
		assertEquals("大米有虫", text(detail, R.id.myi_return_remark));
		assertEquals("2025-02-20 09:00:00", text(detail, R.id.operation_time));
		ListView products = (ListView) detail.findViewById(R.id.i_product_list);
		assertEquals("五常大米", text(products.getAdapter().getView(0, null, products),
				R.id.i_pro_title));
		// The seeded return's photo (stubs/backend/data/upload/return/100008_301/1.jpg).
		ImageView photo = (ImageView) detail.findViewById(R.id.return_photo);
		waitFor(() -> photo.getDrawable() != null);
		// The seeded photo decodes 48 pixels wide.
		assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		// Coming back to the screen asks again for the same return.
		server.find("returns", "returnId", "1").put("state", "2");
		// After the stored state changes, a pause and resume must fetch the return again and show
		// its new state.
		controller.pause().resume();
		waitFor(() -> text(detail, R.id.return_state).equals("审核不通过"));

		// The exchange came without a picture: its detail lists its product all the same.
		tap(returns(list), 0);
		ReturnInfoDetailActivity second = open(ReturnInfoDetailActivity.class,
				started(list, ReturnInfoDetailActivity.class));
		waitFor(() -> text(second, R.id.return_order_id).equals("100007"));
		ListView exchanged = (ListView) second.findViewById(R.id.i_product_list);
		assertEquals("上海青", text(exchanged.getAdapter().getView(0, null, exchanged),
				R.id.i_pro_title));
	}

	@Test
	public void returnsListPagesAndShowsItsEmptyText() throws Exception {
		// Adds 10 copies to the seeded returns, making 12: a first page of 10, a second of 2, then
		// the end of the list.
		copies("returns", 0, "returnId", 10);
		logIn("13800000001", "abc_12");
		ReturnInfoListActivity list = open(ReturnInfoListActivity.class, null);
		first(list, R.id.return_coupon_listview);
		assertEquals(10, rows(returns(list)).getCount());
		pull(returns(list));
		waitFor(() -> rows(returns(list)).getCount() == 12);
		pull(returns(list));
		waitForToast("已无更多");
		assertEquals(12, rows(returns(list)).getCount());

		// A member with no returns sees the empty text, and the list is hidden.
		logIn("13800000002", "abc_34");
		ReturnInfoListActivity empty = open(ReturnInfoListActivity.class, null);
		waitFor(() -> text(empty, R.id.return_empty_tx).equals("您还没有退换货记录"));
		assertEquals(View.GONE, returns(empty).getVisibility());
	}
}
