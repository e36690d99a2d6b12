package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.lanraria.onlinemart.ui.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses, the area tree, and an order that lacks an address or a pickup point (issue 4). */
public class AddressTest extends ShopTest {

	/** Opens the next area list of the walk and waits for its rows. */
	private static AddressAddListActivity areas(android.app.Activity from, int rows) {
		AddressAddListActivity areas = follow(from, AddressAddListActivity.class);
		waitFor(() -> count(list(areas, R.id.cou_info_listview)) == rows);
		return areas;
	}

	/** Submits: the screen stops at once with the toast. */
	private static void submitStopsWith(IndentActivity order, String toast) {
		int shown = ShadowToast.shownToastCount();
		click(order, R.id.i_send_indent_btn);
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addressAddedFromTheOrderByWalkingTheAreaTreeReturnsToTheOrder() throws Exception {
		// 13800000002 has no address.
		IndentActivity order = CheckoutTest.buyNow("13800000002", "abc_34", "104", 0);
		waitFor(() -> order.findViewById(R.id.i_no_addr_layout).getVisibility() == View.VISIBLE);
		submitStopsWith(order, "请添加收货地址");

		click(order, R.id.i_addr_layout);
		AddressListActivity addresses = follow(order, AddressListActivity.class);
		waitFor(() -> "您还没有收货地址".equals(text(addresses, R.id.addr_empty_tx)));
		click(addresses, R.id.add_address_btn);
		AddressAddActivity form = follow(addresses, AddressAddActivity.class);
		click(form, R.id.addr_a_area);
		AddressAddListActivity root = areas(form, 9);
		tap(list(root, R.id.cou_info_listview), 9);
		AddressAddListActivity district = areas(root, 3);
		// A community without a pickup point.
		tap(list(district, R.id.cou_info_listview), 3);
		AddressAddActivity filled = follow(district, AddressAddActivity.class);
		assertEquals("安徽省合肥市高新区 科学城小区", text(filled, R.id.addr_a_area));
		type(filled, R.id.addr_a_name, "李四");
		type(filled, R.id.addr_a_phonenum, "13800000002");
		click(filled, R.id.addr_save_btn);
		waitForToast("收货地址添加成功");
		assertEquals("1001001000100120003",
				server.rows("addresses", "custId", "2").get(0).optString("areaId"));

		int shown = ShadowToast.shownToastCount();
		IndentActivity again = follow(filled, IndentActivity.class);
		waitForToast("您小区没有自提点，请联系客服电话4001234567");
		// Pickup points are asked for once, for the area of the address just added.
		settle();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("李四", text(again, R.id.i_customer_name_tx));
		click(again, R.id.radio_pay);
		submitStopsWith(again, "请添加自提点信息");
	}

	@Test
	public void formChecksAreaNameAndPhoneInTurn() {
		AddressAddActivity form = open(AddressAddActivity.class, new Intent().putExtra("type", "0"));
		click(form, R.id.addr_save_btn);
		assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());

		// As the area list hands a chosen community back.
		form = open(AddressAddActivity.class, new Intent().putExtra("type", "0")
				.putExtra("areaId", "1001001000100020001").putExtra("areaName", "南七花园"));
		String[][] cases = { { "", "", "请填写收货人姓名" }, { "张三", "", "请填写收货人手机号" },
				{ "张三", "1380000", "填写的手机号格式不正确，请重新填写" } };
		for (String[] c : cases) {
			type(form, R.id.addr_a_name, c[0]);
			type(form, R.id.addr_a_phonenum, c[1]);
			click(form, R.id.addr_save_btn);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void addressIsEditedWithAnAreaFoundBySearch() throws Exception {
		logIn("13800000001", "abc_12");
		AddressListActivity addresses = open(AddressListActivity.class,
				new Intent().putExtra("indent", false));
		ListView list = list(addresses, R.id.addr_address_listview);
		waitFor(() -> count(list) == 2);
		pull(addresses, R.id.addr_address_listview);
		waitForToast("已无更多");
		tap(list, 1);
		AddressAddActivity form = follow(addresses, AddressAddActivity.class);
		assertEquals("金寨路100号3栋201室", text(form, R.id.addr_a_address));
		type(form, R.id.addr_a_address, "西园路1号");

		click(form, R.id.addr_a_area);
		// Searched from the top level, the community has no district before its name.
		AddressAddListActivity root = areas(form, 9);
		type(root, R.id.h_search_ed, "西园");
		click(root, R.id.h_search_btn);
		// Its own list is searched on the next screen: nothing here keeps spinning.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AddressAddListActivity found = areas(root, 1);
		tap(list(found, R.id.cou_info_listview), 1);
		AddressAddActivity edited = follow(found, AddressAddActivity.class);
		assertEquals(" 西园新村", text(edited, R.id.addr_a_area));
		assertEquals("西园路1号", text(edited, R.id.addr_a_address));
		// The default address stays the default.
		assertTrue(((ToggleButton) edited.findViewById(R.id.addr_default_toggle)).isChecked());
		click(edited, R.id.addr_save_btn);
		waitForToast("收货地址修改成功");
		assertTrue(next(edited).getBooleanExtra("indent", false));
		JSONObject saved = server.find("addresses", "addressId", "1");
		assertEquals("1001001000100020002", saved.optString("areaId"));
		assertEquals("西园路1号", saved.optString("streetAddress"));
		assertEquals("0", saved.optString("isDefault"));
	}
}
