/*
 * Lists the products of one category, or those picked out by the Good extra, in a pull-up list
 * that loads one page per request and can be re-sorted by price, sales or time. getData sends the
 * query with the current sort, and getResult_pro appends the returned rows to mProductsListData
 * and refreshes the adapter. A successful reply moves mPage to the page asked for, and pulling
 * from the bottom asks for mPage + 1. A sort button toggles that sort's direction, resets the
 * others, clears the rows and starts again at page 1, and tapping a row opens its product details.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.ProductsListAdapter;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.bean.ProductListParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.ProductListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductsListActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private String TAG = "ProductsListActivity";

	private Button mBackBtn, mSelPriceBtn, mSelCountBtn, mSelTimeBtn;
	private PullToRefreshListView mProductsListView;
	private ProductsListAdapter mProductsListAdapter;
	private LinearLayout mSelectBtnLayout;

	/**
	 * Sent as iStart. It starts at 1, becomes the page the server gave on each pull and goes back
	 * to 1 when the sort changes.
	 */
	private int mPage = 1;
	/**
	 * Direction strings sent for the price, sales and time sorts; selectSort toggles the chosen
	 * one and puts the other two back to these starting values.
	 */
	private String mPriceState = "desc", mCountState = "asc",
			mTimeState = "asc";
	/**
	 * Which sort is sent with each request: 0 none, 1 price, 2 sales, 3 time, as mapped in getData
	 * and onClick.
	 */
	private int mWhichSort = 0;

	/**
	 * Rows shown by the adapter, accumulated across pages; each map holds one product under the
	 * keys filled in getResult_pro, and selectSort empties it.
	 */
	ArrayList<HashMap<String, Object>> mProductsListData = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products_list);
		Logger.d(TAG, "onCreate");
		initData();
		initView();
	}

	private void initData() {

		// The first page is requested here, with no sort, under a progress dialog that the
		// response callback closes.
		showProgressDialog();
		getData(mPage, Constant.LISTLIMIT, mWhichSort);
	}

	private void getData(int page, int limit, int which) {
		String productClassId = null;
		// Good 0 filters by the ProductClassId extra, 1 sends good=1, and any other value sends
		// neither filter.
		int good = getIntent().getExtras().getInt("Good");
		if (good == 0) {
			productClassId = getIntent().getStringExtra("ProductClassId");
		}
		Logger.d(TAG, "productClassId = " + productClassId);
		Logger.d(TAG, "good = " + good);
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		if (good == 0) {
			requestDataMap.put("classId", productClassId);
		} else if (good == 1) {
			requestDataMap.put("good", String.valueOf(good));
		}
		requestDataMap.put("iStart", String.valueOf(page));
		requestDataMap.put("limit", String.valueOf(limit));
		requestDataMap.put("countFlag", "1");
		if (which == 1) {
			requestDataMap.put("priceSort", mPriceState);
		} else if (which == 2) {
			requestDataMap.put("salesSort", mCountState);
		} else if (which == 3) {
			requestDataMap.put("timeSort", mTimeState);
		}

		RequestVo vo = new RequestVo("AppProduct", ProductsListActivity.this,
				requestDataMap, new ProductListParser());
		getDataFromServer(vo, new INetSupport.DataCallback<ProductListParam>() {

			@Override
			public void processData(ProductListParam result, boolean success) {
				// The dialog is closed and the pull indicator reset on every reply, success or
				// not, so neither stays showing after a failure.
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "产品列表 -- processData = "
							+ result.toString());
					getResult_pro(result);
					// For example, with mPage 2 a pull asks for page 3; a SECCESS reply sets mPage
					// to 3, and any other code leaves it at 2.
					if (result.getResultCode() == Constant.SECCESS) {
						mPage = page;
					}
				}
				mProductsListView.onRefreshComplete();
			}
		});
	}

	private void getResult_pro(ProductListParam productListParam) {
		int resultCode = productListParam.getResultCode();
		String info = productListParam.getInfo();
		int counter = productListParam.getCounter();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// A counter of 0 hides the list and the sort buttons, leaving the rest of the layout.
			if (counter == 0) {
				mProductsListView.setVisibility(View.GONE);
				mSelectBtnLayout.setVisibility(View.GONE);

			} else {
				mProductsListView.setVisibility(View.VISIBLE);
				mSelectBtnLayout.setVisibility(View.VISIBLE);
			}

			// The check runs before this page's rows are appended: with counter 25 and 25 rows
			// already held, the pull after the last page shows the toast, and any rows still
			// returned are appended as well.
			if (counter == mProductsListData.size() && counter != 0) {
				Toast.makeText(getApplicationContext(), "已无更多", Toast.LENGTH_LONG).show();
			}

			// Each product becomes one map; the adapter reads the image path, title, id, promotion
			// and original price, unit and type from these keys.
			for (int i = 0; i < productListParam.productList.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage",
						productListParam.productList.get(i).filePath);
				map.put("ItemTitle",
						productListParam.productList.get(i).productName);
				map.put("ItemProductId",
						productListParam.productList.get(i).productId);
				map.put("PromotionPrice",
						productListParam.productList.get(i).productPrice);
				map.put("OriginalPrice",
						productListParam.productList.get(i).originalPrice);
				map.put("productUnit",
						productListParam.productList.get(i).productUnit);
				map.put("productType",
						productListParam.productList.get(i).productType);

				mProductsListData.add(map);
			}

			// The whole accumulated list is handed to the adapter each time, then redrawn.
			mProductsListAdapter.setAdapterData(mProductsListData);
			mProductsListAdapter.notifyDataSetChanged();

			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}

	private void initView() {
		mBackBtn = (Button) findViewById(R.id.p_back_btn);
		mBackBtn.setOnClickListener(this);

		mSelPriceBtn = (Button) findViewById(R.id.p_sel_price_btn);
		mSelCountBtn = (Button) findViewById(R.id.p_sel_count_btn);
		mSelTimeBtn = (Button) findViewById(R.id.p_sel_time_btn);
		mSelPriceBtn.setOnClickListener(this);
		mSelCountBtn.setOnClickListener(this);
		mSelTimeBtn.setOnClickListener(this);

		mProductsListView = (PullToRefreshListView) findViewById(R.id.p_products_listview);
		// PULL_FROM_END lets only a pull at the bottom of the list fire onRefresh, which loads the
		// next page; there is no pull-down reload.
		mProductsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mProductsListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// The page advances only once the server gave it, so a failed page is
						// asked for again by the next pull.
						getData(mPage + 1, Constant.LISTLIMIT, mWhichSort);

					}
				});
		// The adapter gets the shared Volley image loader for product pictures and this activity
		// as a click listener.
		mProductsListAdapter = new ProductsListAdapter(this,
				MyVolley.getImageLoader(), this);
		mProductsListView.setAdapter(mProductsListAdapter);
		mProductsListView.setOnItemClickListener(this);

		mSelectBtnLayout = (LinearLayout) findViewById(R.id.p_select_btn_layout);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Logger.d(TAG, "onItemClick position = " + position);
		// The row view's tag is the adapter's ViewHolder, and its title view carries the product
		// id as its own tag; the list position is only logged.
		ProductsListAdapter.ViewHolder viewHolder = (ProductsListAdapter.ViewHolder) view.getTag();
		String productId = (String) viewHolder.titleItemText.getTag();
		Logger.d(TAG, productId);
		Intent intent = new Intent(ProductsListActivity.this,
				ProductDetailActivity.class);
		intent.putExtra("ProductId", productId);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.p_back_btn:
			finish();
			break;
		case R.id.p_sel_time_btn:
			selectSort(3);
			break;
		case R.id.p_sel_price_btn:
			selectSort(1);
			break;
		case R.id.p_sel_count_btn:
			selectSort(2);
			break;
		default:
			break;
		}

	}

	private void selectSort(int which) {
		// Four arrow drawables are loaded fresh on each call; setCompoundDrawables draws with a
		// drawable's own bounds, so each is given its minimum size first.
		Resources res = getResources();
		Drawable up_white = res.getDrawable(R.drawable.p_up_white);
		Drawable up_blue = res.getDrawable(R.drawable.p_up_blue);
		Drawable down_white = res.getDrawable(R.drawable.p_down_white);
		Drawable down_blue = res.getDrawable(R.drawable.p_down_blue);

		up_white.setBounds(0, 0, up_white.getMinimumWidth(),
				up_white.getMinimumHeight());
		up_blue.setBounds(0, 0, up_blue.getMinimumWidth(),
				up_blue.getMinimumHeight());
		down_white.setBounds(0, 0, down_white.getMinimumWidth(),
				down_white.getMinimumHeight());
		down_blue.setBounds(0, 0, down_blue.getMinimumWidth(),
				down_blue.getMinimumHeight());

		// This preset is replaced by whichever case runs below; it only stays for a which outside
		// 1 to 3.
		mSelPriceBtn.setBackgroundResource(R.drawable.p_left_product_s);
		mSelPriceBtn.setCompoundDrawables(null, null, up_white, null);

		switch (which) {
		case 1:
			mSelPriceBtn.setBackgroundResource(R.drawable.p_left_product_s);
			// White text and a white arrow mark the selected button; the others get 0xff5dbde2
			// text and a blue arrow.
			mSelPriceBtn.setTextColor(0xffffffff);

			// The direction flips on each tap. Price starts at desc, so the first tap sends asc
			// and a second tap desc; since the other cases put it back to desc, switching to price
			// always begins ascending.
			if (mPriceState.equals("desc")) {
				mPriceState = "asc";
				mSelPriceBtn.setCompoundDrawables(null, null, up_white, null);
			} else {
				mPriceState = "desc";
				mSelPriceBtn.setCompoundDrawables(null, null, down_white, null);
			}
			mSelCountBtn.setBackgroundResource(R.drawable.p_mid_product_n);
			mCountState = "asc";
			mSelCountBtn.setTextColor(0xff5dbde2);
			mSelCountBtn.setCompoundDrawables(null, null, down_blue, null);
			mSelTimeBtn.setBackgroundResource(R.drawable.p_right_product_n);
			mTimeState = "asc";
			mSelTimeBtn.setTextColor(0xff5dbde2);
			mSelTimeBtn.setCompoundDrawables(null, null, down_blue, null);
			break;

		case 2:
			mSelCountBtn.setBackgroundResource(R.drawable.p_mid_product_s);
			mSelCountBtn.setTextColor(0xffffffff);
			// Sales starts at asc, so a first tap sends desc and a second asc; cases 1 and 3 reset
			// it to asc.
			if (mCountState.equals("asc")) {
				mCountState = "desc";
				mSelCountBtn.setCompoundDrawables(null, null, down_white, null);
			} else {
				mCountState = "asc";
				mSelCountBtn.setCompoundDrawables(null, null, up_white, null);
			}
			mSelPriceBtn.setBackgroundResource(R.drawable.p_left_product_n);
			mPriceState = "desc";
			mSelPriceBtn.setTextColor(0xff5dbde2);
			mSelPriceBtn.setCompoundDrawables(null, null, up_blue, null);
			mSelTimeBtn.setBackgroundResource(R.drawable.p_right_product_n);
			mTimeState = "asc";
			mSelTimeBtn.setTextColor(0xff5dbde2);
			mSelTimeBtn.setCompoundDrawables(null, null, down_blue, null);
			break;

		case 3:
			mSelTimeBtn.setBackgroundResource(R.drawable.p_right_product_s);
			mSelTimeBtn.setTextColor(0xffffffff);
			// Time behaves like sales: asc by default, so the first tap after switching sends
			// desc.
			if (mTimeState.equals("asc")) {
				mTimeState = "desc";
				mSelTimeBtn.setCompoundDrawables(null, null, down_white, null);
			} else {
				mTimeState = "asc";
				mSelTimeBtn.setCompoundDrawables(null, null, up_white, null);
			}
			mSelPriceBtn.setBackgroundResource(R.drawable.p_left_product_n);
			mPriceState = "desc";
			mSelPriceBtn.setTextColor(0xff5dbde2);
			mSelPriceBtn.setCompoundDrawables(null, null, up_blue, null);
			mSelCountBtn.setBackgroundResource(R.drawable.p_mid_product_n);
			mCountState = "asc";
			mSelCountBtn.setTextColor(0xff5dbde2);
			mSelCountBtn.setCompoundDrawables(null, null, down_blue, null);
			break;

		default:
			break;
		}

		// The sort becomes the new query: rows are cleared before the request so the reply fills
		// an empty list and the no-more check counts only the new results.
		mPage = 1;
		mWhichSort = which;
		mProductsListData.clear();

		getData(mPage, Constant.LISTLIMIT, which);

	}
}
