/*
 * Drives the browsing screens against the local shop server: the category channel, one class's
 * product list with paging and sorting, keyword search, product detail with recommendations and
 * appraisals, and adding to the cart. Each test opens a screen with the intent extra it reads
 * (ProductClassId, Good or ProductId). It then waits until a list count or a view's text shows the
 * server's answer. Finally it checks rows, started intents or the server's tables. Cart checks
 * read the carts table directly, so they confirm what reached the server, not just what the screen
 * shows.
 */
package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.ui.*;
import com.lanraria.onlinemart.viewpager.HeadViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Categories, product lists, search, product detail and appraisals (issue 4, jobs 1-4). */
public class BrowseTest extends ShopTest {

	/**
	 * Opens a class's product list. Only the ProductClassId extra is set.
	 */
	private static ProductsListActivity products(String classId) {
		return open(ProductsListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ProductsListActivity.class).putExtra("ProductClassId", classId));
	}

	private static String title(ListView list, int position) {
		return text(row(list, position), R.id.p_products_title);
	}

	/**
	 * The cart lines the server holds for a member id, read straight from its table.
	 */
	private static List<JSONObject> cart(String custId) {
		return server.rows("carts", "custId", custId);
	}

	@Test
	public void categoriesShowSubClassesOpenTheirProductsAndTheSearch() {
		ChannelActivity channel = open(ChannelActivity.class, null);
		ListView list = (ListView) channel.findViewById(R.id.c_channel_list);
		// The stub data has five categories. The first row's subtitle lists its sub-classes
		// separated by spaces.
		waitFor(() -> count(list) == 5);
		assertEquals("新鲜水果", text(row(list, 0), R.id.c_i_text));
		assertEquals("苹果梨 柑橘橙柚 热带水果", text(row(list, 0), R.id.c_i_sub_text));
		// The search box does not take the focus by itself when the screen opens.
		assertNull(next(channel));

		// Tapping the second category opens the product list for class id 2, as the next
		// assertions check.
		tap(list, 1);
		Intent products = next(channel);
		assertEquals(ProductsListActivity.class.getName(), screen(products));
		assertEquals("2", products.getStringExtra("ProductClassId"));

		// Only focusing the search box is needed to open the search screen; no click is made.
		channel.findViewById(R.id.c_search_ed).requestFocus();
		assertEquals(SearchActivity.class.getName(), screen(next(channel)));
	}

	@Test
	public void productListPagesToTheEndOpensDetailAndAddsToCart() throws Exception {
		// The cart line added below is checked in member 1's cart, so a session is needed first.
		logIn("13800000001", "abc_12");
		ProductsListActivity screen = products("1");
		ListView list = list(screen, R.id.p_products_listview);
		// Pages hold 10 products. The first load shows 10, one pull adds the remaining 3, and the
		// next pull finds nothing, so the count stays at 13 and the end toast appears.
		waitFor(() -> count(list) == 10);
		pull(screen, R.id.p_products_listview);
		waitFor(() -> count(list) == 13);
		pull(screen, R.id.p_products_listview);
		waitForToast("已无更多");
		assertEquals(13, count(list));

		tap(list, 1);
		assertEquals("101", next(screen).getStringExtra("ProductId"));
		// 进口车厘子礼盒 (type "1") can't go into the cart.
		assertEquals(View.GONE, row(list, 10).findViewById(R.id.p_add_to_cart_btn).getVisibility());
		// Adding from a list row adds a single unit: the server's cart then holds product 102 with
		// quantity 1.
		row(list, 2).findViewById(R.id.p_add_to_cart_btn).performClick();
		waitForToast("已加入购物车");
		assertEquals("102", cart("1").get(0).getString("productId"));
		assertEquals("1", cart("1").get(0).getString("productNum"));
	}

	@Test
	public void sortingTogglesItsDirectionAndRestartsFromPageOne() throws Exception {
		ProductsListActivity screen = products("1");
		ListView list = list(screen, R.id.p_products_listview);
		waitFor(() -> count(list) == 10);
		pull(screen, R.id.p_products_listview);
		waitFor(() -> count(list) == 13);
		// Price, price again, sales, time, then price again (its direction was reset).
		int[] buttons = { R.id.p_sel_price_btn, R.id.p_sel_price_btn, R.id.p_sel_count_btn,
				R.id.p_sel_time_btn, R.id.p_sel_price_btn };
		String[] firsts = { "海南香蕉", "进口车厘子礼盒", "海南香蕉", "时令水果礼篮", "海南香蕉" };
		// From the second click on, the count is already 10 before the reload, so the expected
		// first title is what tells the new order apart from the old one.
		for (int i = 0; i < buttons.length; i++) {
			click(screen, buttons[i]);
			// Copied into a local variable because the lambda can't capture the changing loop
			// index.
			String first = firsts[i];
			waitFor(() -> count(list) == 10 && first.equals(title(list, 1)));
		}
	}

	@Test
	public void emptyClassHidesTheListAndTheGoodListingShowsGoodProducts() {
		// Class 5 has no products, so the list and the sort buttons are both hidden.
		ProductsListActivity empty = products("5");
		waitFor(() -> empty.findViewById(R.id.p_products_listview).getVisibility() == View.GONE);
		assertEquals(View.GONE, empty.findViewById(R.id.p_select_btn_layout).getVisibility());

		// Opened with the Good extra instead of a class id, the list shows five products.
		ProductsListActivity good = open(ProductsListActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), ProductsListActivity.class).putExtra("Good", 1));
		ListView list = list(good, R.id.p_products_listview);
		waitFor(() -> count(list) == 5);
		assertEquals("红富士苹果", title(list, 1));
	}

	@Test
	public void searchFindsByNamePagesAndHidesTheCartOfType1() throws Exception {
		SearchActivity search = open(SearchActivity.class, null);
		ListView list = list(search, R.id.se_products_list);
		// Typing text shows the clear icon before any search is sent.
		type(search, R.id.se_search_ed, "果");
		assertEquals(View.VISIBLE, search.findViewById(R.id.se_delete_imageview).getVisibility());
		click(search, R.id.se_search_btn);
		// Four products match the single character. The fourth is type 1 and has its cart button
		// hidden, while the second shows its button.
		waitFor(() -> count(list) == 4);
		assertEquals("时令水果礼篮", title(list, 3));
		assertEquals(View.GONE, row(list, 3).findViewById(R.id.p_add_to_cart_btn).getVisibility());
		assertEquals(View.VISIBLE,
				row(list, 1).findViewById(R.id.p_add_to_cart_btn).getVisibility());
		tap(list, 3);
		assertEquals("113", next(search).getStringExtra("ProductId"));

		type(search, R.id.se_search_ed, "榴莲王");
		click(search, R.id.se_search_btn);
		// The list is told at once that the old rows are gone, before the answer comes.
		assertEquals(list.getAdapter().getCount(), list.getCount());
		// A term with no match shows the empty text and leaves zero rows.
		waitFor(() -> search.findViewById(R.id.se_empty_tx).getVisibility() == View.VISIBLE);
		assertEquals(0, count(list));

		// Clearing empties the box and hides the icon. Searching with the empty box then lists
		// everything, 10 to a page.
		click(search, R.id.se_delete_imageview);
		assertEquals("", text(search, R.id.se_search_ed));
		assertEquals(View.GONE, search.findViewById(R.id.se_delete_imageview).getVisibility());
		click(search, R.id.se_search_btn);
		waitFor(() -> count(list) == 10);
		assertEquals(View.GONE, search.findViewById(R.id.se_empty_tx).getVisibility());
		// The next page keeps to the search shown, not to the box edited since.
		type(search, R.id.se_search_ed, "榴莲王");
		pull(search, R.id.se_products_list);
		// A count going from 10 to 20 shows that page 2 of the empty-term search arrived, not an
		// empty result for the new text.
		waitFor(() -> count(list) == 20);
	}

	@Test
	public void productDetailShowsPicturesRecommendationsLatestAppraisalAndMore() {
		ProductDetailActivity detail = open(ProductDetailActivity.class,
				new Intent().putExtra("ProductId", "104"));
		// Once the title has appeared, the other header fields are asserted without waiting.
		waitFor(() -> text(detail, R.id.p_d_product_title).equals("赣南脐橙 鲜果坊"));
		assertEquals("¥7.90/斤", text(detail, R.id.p_d_products_price));
		assertEquals("200", text(detail, R.id.p_d_repertory));
		assertEquals("不支持自提", text(detail, R.id.p_d_take_myself));
		assertEquals("(1条)", text(detail, R.id.p_d_appraise_count));
		// This product has two pictures in the header pager. Product 305 below has none.
		assertEquals(2, ((HeadViewPager) detail.findViewById(R.id.p_d_viewpager)).getAdapter()
				.getCount());
		GridView recommended = (GridView) detail.findViewById(R.id.p_rec_products_gridview);
		// Recommendations are waited for separately from the product fields.
		waitFor(() -> recommended.getAdapter().getCount() == 6);
		// 进口车厘子礼盒 (type "1") has no cart button; its row reused for another product has.
		View typeOne = recommended.getAdapter().getView(4, null, recommended);
		assertEquals(View.GONE, typeOne.findViewById(R.id.h_btn_shoppingcar).getVisibility());
		assertEquals(View.VISIBLE, recommended.getAdapter().getView(0, typeOne, recommended)
				.findViewById(R.id.h_btn_shoppingcar).getVisibility());
		ListView appraisal = list(detail, R.id.activity_appraise_detail);
		// One appraisal: the header count says 1 and the list holds one row.
		waitFor(() -> count(appraisal) == 1);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_appraise_detail).getVisibility());

		click(detail, R.id.p_d_more_appraise_btn);
		assertEquals("104", next(detail).getStringExtra("ProductId"));
		click(detail, R.id.p_d_detail_btn);
		ProductDescriptionActivity description = follow(detail, ProductDescriptionActivity.class);
		// The description reaches the WebView as HTML data loaded with a base URL, and the test
		// compares that raw markup.
		assertEquals("<p>赣南脐橙</p><p>规格：果径75mm以上</p>",
				shadowOf((WebView) description.findViewById(R.id.p_d_webview))
						.getLastLoadDataWithBaseURL().data);
		click(detail, R.id.p_d_share_btn);
		// Sharing starts a chooser, so the shared text sits in the wrapped intent under
		// EXTRA_INTENT.
		Intent share = next(detail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("赣南脐橙"));

		// A product the shop does not have: sharing and the description do nothing.
		ProductDetailActivity gone = open(ProductDetailActivity.class,
				new Intent().putExtra("ProductId", "999"));
		// Product 999 gives a not-found toast. With no product loaded, neither button starts a
		// screen.
		waitForToast("商品不存在");
		click(gone, R.id.p_d_share_btn);
		click(gone, R.id.p_d_detail_btn);
		assertNull(next(gone));
	}

	@Test
	public void quantityStaysWithinOneAndTheStock() {
		// 粮油礼包 has no pictures.
		ProductDetailActivity detail = open(ProductDetailActivity.class,
				new Intent().putExtra("ProductId", "305"));
		waitFor(() -> text(detail, R.id.p_d_repertory).equals("10"));
		// Minus never takes the quantity below 1, even after a 0 is typed.
		click(detail, R.id.p_count_sub);
		assertEquals("1", text(detail, R.id.p_d_product_count));
		type(detail, R.id.p_d_product_count, "0");
		click(detail, R.id.p_count_sub);
		assertEquals("1", text(detail, R.id.p_d_product_count));
		// Eleven adds starting from 1 stop at the stock of 10.
		for (int i = 0; i < 11; i++) {
			click(detail, R.id.p_count_add);
		}
		assertEquals("10", text(detail, R.id.p_d_product_count));
		// Type "1" products can't go into the cart.
		assertFalse(detail.findViewById(R.id.p_d_add_to_cart).isEnabled());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void detailAddsTheQuantityToTheCartAndBuysNow() {
		logIn("13800000001", "abc_12");
		ProductDetailActivity detail = open(ProductDetailActivity.class,
				new Intent().putExtra("ProductId", "403"));
		waitFor(() -> text(detail, R.id.p_d_repertory).equals("60"));
		// Two adds from 1 make 3, and adding to the cart posts that quantity as a single line.
		click(detail, R.id.p_count_add);
		click(detail, R.id.p_count_add);
		click(detail, R.id.p_d_add_to_cart);
		waitForToast("已加入购物车");
		assertEquals("3", cart("1").get(0).optString("productNum"));

		// Buying now creates a server cart line flagged buyNow = 1. Only that line, identified by
		// its tradeId, is passed to the order screen.
		click(detail, R.id.p_d_buy);
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent order = next(detail);
		assertEquals(IndentActivity.class.getName(), screen(order));
		ArrayList<ShopCartParam> items = (ArrayList<ShopCartParam>) order
				.getSerializableExtra("shopProductList");
		assertEquals(1, items.size());
		assertEquals("3", items.get(0).productNum);
		assertEquals("每日坚果", items.get(0).productName);
		assertEquals("1", server.find("carts", "tradeId", items.get(0).tradeId).optString("buyNow"));
	}

	@Test
	public void appraisalsPageToTheEndOrShowTheEmptyText() throws Exception {
		ProductAppraiseActivity appraisals = open(ProductAppraiseActivity.class,
				new Intent().putExtra("ProductId", "104"));
		ListView list = list(appraisals, R.id.p_a_listview);
		// Product 104 has a single appraisal, so a pull for the next page adds nothing and gives
		// the end toast.
		waitFor(() -> count(list) == 1);
		pull(appraisals, R.id.p_a_listview);
		waitForToast("已无更多");
		assertEquals(1, count(list));

		ProductAppraiseActivity none = open(ProductAppraiseActivity.class,
				new Intent().putExtra("ProductId", "101"));
		// Product 101 has no appraisals: the empty text is shown and the list is hidden.
		waitFor(() -> none.findViewById(R.id.p_a_empty_tx).getVisibility() == View.VISIBLE);
		assertEquals("暂无评价", text(none, R.id.p_a_empty_tx));
		assertEquals(View.GONE, none.findViewById(R.id.p_a_listview).getVisibility());
	}
}
