/*
 * Robolectric tests that the main screen's four buttons start the right screens, and that every
 * listed screen is declared in the manifest, opens with the extras its callers send and shows each
 * view its layout gives an id. The big test is table driven: each row holds an activity class, a
 * layout id and then key/value pairs. extras turns a row into an Intent, open (inherited from
 * AppTest) starts the screen with it, and assertShows inflates the layout on its own and checks
 * that the screen holds every id found in it.
 */
package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanraria.onlinemart.bean.CustGradingListParam;
import com.lanraria.onlinemart.bean.OrderListParam;
import com.lanraria.onlinemart.bean.ReturnInfoListParam;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.ui.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;

public class ScreensTest extends AppTest {

	@Test
	public void mainLeadsToTheTopScreens() {
		MainActivity main = open(MainActivity.class, null);
		// buttons and screens are parallel arrays: the button at index i must start the screen at
		// the same index, so both must be reordered together.
		int[] buttons = { R.id.main_channel_btn, R.id.main_good_btn, R.id.main_shopcart_btn,
				R.id.main_personal_center_btn };
		Class<?>[] screens = { ChannelActivity.class, ProductsListActivity.class,
				ShopCartActivity.class, PersonalCenterActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			// Each call takes the next queued started intent from the shadow, so each check sees
			// the intent of its own click. If a click starts nothing, next is null and the
			// following line fails with a NullPointerException.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Index 1 is the goods button. Its intent must carry Good=1; the default of 0 makes a
			// missing extra fail.
			if (i == 1) {
				assertEquals(1, next.getIntExtra("Good", 0));
			}
		}
	}

	/** An intent to the screen of row[0] with the extras row[2..] (key, value, ...). */
	private static Intent extras(Object[] row) {
		// row[1] is the layout id and is not an extra, which is why extras start at index 2. A row
		// with only a class and a layout gives an intent with no extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) row[0]);
		// Each step reads a key at i and its value at i + 1, so the pairs after the layout must
		// stay whole.
		for (int i = 2; i < row.length; i += 2) {
			Object v = row[i + 1];
			// The putExtra overload is chosen by the value's runtime type. Integer and Boolean go
			// in as int and boolean extras. Any other value, such as a String, the cart list or a
			// bean, is cast to Serializable, so a value that is not Serializable throws
			// ClassCastException here.
			if (v instanceof Integer) {
				intent.putExtra((String) row[i], (Integer) v);
			} else if (v instanceof Boolean) {
				intent.putExtra((String) row[i], (Boolean) v);
			} else {
				intent.putExtra((String) row[i], (Serializable) v);
			}
		}
		return intent;
	}

	/** Every view id of the layout, found in the screen as well. */
	private static void assertShows(Activity screen, int layout) {
		// android.R.id.content is the frame that setContentView fills, so its child 0 is the root
		// view the screen set.
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		// The layout is inflated a second time with no parent. This gives a separate copy that
		// serves only as the reference for the root class and the view ids.
		View expected = LayoutInflater.from(screen).inflate(layout, null);
		// The screen's root must have the same class as the layout's root. The assertion message
		// names the screen that failed.
		assertEquals(screen.getClass().getSimpleName(), expected.getClass(),
				content.getChildAt(0).getClass());
		ArrayList<View> views = new ArrayList<View>();
		collect(expected, views);
		// Each id in the layout must be found in the screen. The message gives the screen name and
		// the numeric id that is missing.
		for (View v : views) {
			assertNotNull(screen.getClass().getSimpleName() + " " + v.getId(),
					screen.findViewById(v.getId()));
		}
	}

	private static void collect(View view, ArrayList<View> views) {
		// Views without an id (NO_ID) are left out because findViewById cannot check them, but the
		// walk still descends into their children.
		if (view.getId() != View.NO_ID) {
			views.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}

	@Test
	public void everyScreenOpensWithItsCallersExtras() throws Exception {
		// A cart of one item at 2.5 × 3 = 7.5. This matches the "7.5" amounts passed to the pay,
		// refund and return screens below.
		ArrayList<ShopCartParam> cart = new ArrayList<ShopCartParam>();
		ShopCartParam item = new ShopCartParam();
		item.productId = "1";
		item.productName = "苹果";
		item.productPrice = "2.5";
		item.productNum = "3";
		item.saleCustName = "水果店";
		cart.add(item);
		// The order, return and grading beans carry only their ids. They reach their detail
		// screens as Serializable extras.
		OrderListParam order = new OrderListParam();
		order.orderId = "1";
		ReturnInfoListParam returnInfo = new ReturnInfoListParam();
		returnInfo.returnId = "1";
		CustGradingListParam grading = new CustGradingListParam();
		grading.orderId = "1";

		// ProductsListActivity appears twice, once with the int extra Good=1 and once with the
		// String ProductClassId. This is the row at index 9 (counting from 0).
		Object[][] screens = {
				{ WelcomeActivity.class, R.layout.activity_welcome },
				{ GuideActivity.class, R.layout.activity_guide },
				{ MainActivity.class, R.layout.activity_main },
				{ LoginActivity.class, R.layout.activity_login },
				{ RegisterActivity.class, R.layout.activity_register },
				{ ModifyPasswordActivity.class, R.layout.activity_modify_password },
				{ ModifyUserInfoActivity.class, R.layout.activity_modify_user_info },
				{ MoreActivity.class, R.layout.activity_more },
				{ ChannelActivity.class, R.layout.activity_channel },
				{ ProductsListActivity.class, R.layout.activity_products_list, "Good", 1 },
				{ ProductsListActivity.class, R.layout.activity_products_list,
						"ProductClassId", "1" },
				{ SearchActivity.class, R.layout.activity_search },
				{ ProductDetailActivity.class, R.layout.activity_product_detail, "ProductId", "1" },
				{ ProductAppraiseActivity.class, R.layout.activity_product_appraise,
						"ProductId", "1" },
				{ ProductDescriptionActivity.class, R.layout.activity_product_description,
						"productDescription", "<p>甜</p>" },
				{ ShopCartActivity.class, R.layout.activity_shopcart_list },
				{ IndentActivity.class, R.layout.activity_indent,
						"productType", "0", "shopProductList", cart },
				{ PayActivity.class, R.layout.activity_pay,
						"orderId", "1", "paymentAmount", "7.5", "subject", "苹果," },
				{ RefundActivity.class, R.layout.activity_refund,
						"orderId", "1", "refundAmount", "7.5" },
				{ PersonalCenterActivity.class, R.layout.activity_personal_center },
				{ OrderListActivity.class, R.layout.activity_order_list },
				{ MyIndentActivity.class, R.layout.activity_my_indent, "orderinfo", order },
				{ ProductWuliuActivity.class, R.layout.activity_wuliu_info,
						"logisticNo", "1", "logisticCode", "sf", "logisticName", "顺丰" },
				{ EvaluationActivity.class, R.layout.activity_evaluation,
						"productId", "1", "orderId", "1", "productName", "苹果" },
				{ ReturnInfoActivity.class, R.layout.activity_return_info,
						"orderId", "1", "productId", "1", "productName",
						"苹果", "maxReturnAmount", "7.5", "attachId", "a-1" },
				{ SelectPicActivity.class, R.layout.activity_select_pic },
				{ ReturnDeliveryFee.class, R.layout.activity_return_delivery_fee, "orderId", "1" },
				{ ReturnInfoListActivity.class, R.layout.activity_return_info_list },
				{ ReturnInfoDetailActivity.class, R.layout.activity_return_info_detail,
						"returnOrderinfo", returnInfo },
				{ AddressListActivity.class, R.layout.activity_address_list, "indent", false },
				{ AddressAddActivity.class, R.layout.activity_add_address, "type", "0" },
				{ AddressAddListActivity.class, R.layout.activity_add_address_list, "type", "0" },
				{ CouponListActivity.class, R.layout.activity_coupon_list },
				{ ShakeActivity.class, R.layout.activity_shake },
				{ RechargeOnlineActivity.class, R.layout.activity_recharge_online },
				{ CustGradingListActivity.class, R.layout.activity_custgrading_list },
				{ CustGradingDetailActivity.class, R.layout.activity_custgrading_detail,
						"info", grading },
				{ PaymentListActivity.class, R.layout.activity_payment_list },
				{ SelfTransportationPlaceListActivity.class,
						R.layout.activity_self_transportation_place_list } };
		for (Object[] row : screens) {
			// asSubclass throws ClassCastException if a row's class is not an Activity, so a bad
			// row fails before it is opened.
			Class<? extends Activity> screen = ((Class<?>) row[0]).asSubclass(Activity.class);
			// Declared in the manifest, or this throws.
			RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
					new ComponentName(RuntimeEnvironment.getApplication(), screen), 0);
			assertShows(open(screen, extras(row)), (Integer) row[1]);
		}
		// The product list's back button goes back.
		ProductsListActivity list = open(ProductsListActivity.class, extras(screens[9]));
		// The list opened just above uses screens[9], the Good=1 row. Inserting a row ahead of it
		// in the table changes the extras used here.
		click(list, R.id.p_back_btn);
		// isFinishing is true once the back button's handler has called finish().
		assertTrue(list.isFinishing());
	}
}
