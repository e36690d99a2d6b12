/*
 * Shows the logged-in user's shopping cart as one ListView per seller, and sends delete and
 * order-check requests for the items the user has checked. Each resume clears the views and the
 * three parallel lists, then either shows the empty layout when logged out or requests the cart
 * list. A successful reply is grouped by seller id into shopCartList, and each group gets its
 * check-state map in checkStatusMapList and its footer total TextView in totalPriceViewList at the
 * same index. The pay buttons, deleteTrade and the static handler all look up these lists by group
 * index, so all three must be filled and cleared together.
 */
package com.lanraria.onlinemart.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.ShopCartListAdapter;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.bean.IndentParam;
import com.lanraria.onlinemart.bean.ShopCartListInfo;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.parser.IndentParser;
import com.lanraria.onlinemart.parser.ShopCartListParser;
import com.lanraria.onlinemart.util.ListUtil;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopCartActivity extends ActivitySupport implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private String TAG = "ShopCartActivity";
	private Button mDeleteBtn;
	private LinearLayout mEmptyLayout;
	private Button mStartBuyBtn;
	private ScrollView mScrollLayout;
	private LinearLayout mListLayout;
	private String mCartParam = "";
	HashMap<String, Boolean> checkStatus = new HashMap<String, Boolean>();
	/**
	 * Cart items grouped by seller: the outer index is the group index used by the other two
	 * lists, and the inner index is the item's row position in that group's adapter.
	 */
	ArrayList<ArrayList<ShopCartParam>> shopCartList = new ArrayList<ArrayList<ShopCartParam>>();
	/**
	 * For each group, maps item position to whether it is checked. Being static, it is shared
	 * across instances and reachable from the static handler.
	 */
	static ArrayList<HashMap<Integer, Boolean>> checkStatusMapList = new ArrayList<HashMap<Integer, Boolean>>();
	/**
	 * Footer total-price TextView of each group, at the same index as its group in shopCartList.
	 */
	static ArrayList<TextView> totalPriceViewList = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopcart_list);
		Logger.d(TAG, "onCreate");

		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mDeleteBtn = (Button) findViewById(R.id.s_delete_btn);

		mDeleteBtn.setOnClickListener(this);

		mEmptyLayout = (LinearLayout) findViewById(R.id.s_shopcart_empty_layout);
		mStartBuyBtn = (Button) findViewById(R.id.s_buy_now);
		mStartBuyBtn.setOnClickListener(this);
		mScrollLayout = (ScrollView) findViewById(R.id.s_shopcart_layout);
		mListLayout = (LinearLayout) findViewById(R.id.s_shopcart_list_layout);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_delete_btn: // 删除选中的商品
			deleteTrade();

			break;
		case R.id.s_buy_now:
			// With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task is brought
			// forward and the activities above it are closed.
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Logger.d(TAG, "onBackPressed");
		// Back sends the home intent instead of finishing, so this activity stays in the back
		// stack while the app moves to the background.
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |

		Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(mHomeIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();

		Logger.d(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();

		Logger.d(TAG, "onResume");
		// Rebuilds from scratch on every resume, so coming back from the order or detail screen
		// does not stack duplicate groups. The three lists are cleared together to keep their
		// indices aligned.
		mListLayout.removeAllViews();
		shopCartList.clear();
		checkStatusMapList.clear();
		totalPriceViewList.clear();

		// Both layouts stay hidden until the login check or the server reply decides which one to
		// show.
		mEmptyLayout.setVisibility(View.GONE);
		mScrollLayout.setVisibility(View.GONE);

		if (Constant.loginState == false) {
			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			initData();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(TAG, "onStop");
	}

	/**
	 * 数据
	 */
	private void initData() {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		RequestVo vo = new RequestVo("AppShoppingCartList", this,
				requestDataMap, new ShopCartListParser());

		getDataFromServer(vo, new INetSupport.DataCallback<ShopCartListInfo>() {
			@Override
			public void processData(ShopCartListInfo listInfo, boolean success) {
				// On failure nothing is shown, so both layouts remain hidden.
				if (success) {
					Logger.d(TAG, "购物车 -- processData = " + listInfo.toString());
					getResult(listInfo);
				}
			}

		});

	}

	public void getResult(ShopCartListInfo listInfo) {
		int resultCode = listInfo.getResultCode();
		String info = listInfo.getInfo();
		// Constant.ERROR and any other code are handled the same way, by showing the server's info
		// text.
		switch (resultCode) {
		case Constant.ERROR: // 网络错误
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(this.getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;

		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			if (listInfo.shopCartList.size() == 0) {
				mEmptyLayout.setVisibility(View.VISIBLE);
				mScrollLayout.setVisibility(View.GONE);
			} else {
				mEmptyLayout.setVisibility(View.GONE);
				mScrollLayout.setVisibility(View.VISIBLE);
				setListData(listInfo);
			}
			break;

		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(this.getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 设置列表数据
	 * 
	 * @param listInfo
	 */
	@SuppressLint("UseSparseArrays")
	private void setListData(final ShopCartListInfo listInfo) {
		Logger.d(TAG, "setListData1 ShopCartListInfo:" + listInfo.toString());

		// Collects the distinct seller ids in first-seen order. For example, items with sellers A,
		// B, A give [A, B].
		List<String> saleCustIdList = new ArrayList<String>();
		for (int i = 0; i < listInfo.shopCartList.size(); i++) {
			String saleCustId = listInfo.shopCartList.get(i).getSaleCustId();
			if (!saleCustIdList.contains(saleCustId)) {
				saleCustIdList.add(saleCustId);
			}
		}
		Logger.d(TAG, "setListData2 saleCustIdList:" + saleCustIdList.toString());

		// One group per seller id, with items kept in their original order. [A, B, A] becomes
		// [[item0, item2], [item1]]. Each group therefore holds at least one item.
		for (int j = 0; j < saleCustIdList.size(); j++) {
			ArrayList<ShopCartParam> scp = new ArrayList<ShopCartParam>();
			for (int k = 0; k < listInfo.shopCartList.size(); k++) {
				String saleCustId = listInfo.shopCartList.get(k).getSaleCustId();
				if (saleCustIdList.get(j).equals(saleCustId)) {
					scp.add(listInfo.getShopCartList().get(k));
				}
			}
			shopCartList.add(scp);
		}

		Logger.d(TAG, "setListData3 shopCartList:" + shopCartList.toString());
		Logger.d(TAG, "setListData3 shopCartList.size():" + shopCartList.size());

		for (int l = 0; l < shopCartList.size(); l++) {
			HashMap<Integer, Boolean> checkStatusMap = new HashMap<Integer, Boolean>();
			for (int i = 0; i < shopCartList.get(l).size(); i++) {
				// Every item starts checked, so paying or deleting straight away covers the whole
				// group.
				checkStatusMap.put(i, true);
			}

			checkStatusMapList.add(checkStatusMap);

			ListView lv = new ListView(this);

			View listFootView = LayoutInflater.from(this).inflate(
					R.layout.shop_cart_list_footer_view, null);

			TextView totalPriceTx = (TextView) listFootView
					.findViewById(R.id.s_shopcart_total_price_tx);
			totalPriceViewList.add(totalPriceTx);

			Logger.d("handler", "totalPriceViewList = "
					+ totalPriceViewList.toString());

			Button accountBtn = (Button) listFootView
					.findViewById(R.id.s_shopcart_pay);
			// The group index is kept as the tag, so the shared listener knows which group's check
			// map and items to read.
			accountBtn.setTag(Integer.valueOf(l));
			accountBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					ArrayList<ShopCartParam> shopProductList = new ArrayList<ShopCartParam>();

					// Walks positions 0..size-1 of the map, so the selected items keep their row
					// order.
					for (int i = 0; i < checkStatusMapList.get(pos).size(); i++) {
						if (checkStatusMapList.get(pos).get(i)) {
							shopProductList.add(shopCartList.get(pos).get(i));
						}
					}

					// With nothing checked, a dialog asks for at least one item. Its OK button
					// only closes the dialog.
					if (shopProductList.size() == 0) {
						new AlertDialog.Builder(ShopCartActivity.this)
								.setTitle("温馨提示")
								.setMessage("对不起，请至少选择一个购物车商品")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).show();
					} else {
						getData(shopProductList);
					}

				}
			});

			// Footer and header are each 48 units tall, scaled by Constant.scale into pixels.
			AbsListView.LayoutParams params_f = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) (48 * Constant.scale));
			listFootView.setLayoutParams(params_f);
			lv.addFooterView(listFootView);

			/*
			 * 设置Header
			 */
			View listHeadView = LayoutInflater.from(this).inflate(
					R.layout.shop_cart_list_header_view, null);
			TextView shopNameTx = (TextView) listHeadView
					.findViewById(R.id.s_shopcart_shop_name);
			// Shows the seller name of the group's first item. The grouping guarantees that this
			// item exists.
			shopNameTx.setText(shopCartList.get(l).get(0).saleCustName);

			AbsListView.LayoutParams params_h = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) (48 * Constant.scale));
			listHeadView.setLayoutParams(params_h);

			lv.addHeaderView(listHeadView);

			Drawable divider = getResources().getDrawable(
					R.drawable.c_list_divider);
			lv.setDivider(divider);
			lv.setDividerHeight(1);

			// Each adapter gets its group index and that group's own check map, so checking an
			// item updates the same map that the pay button and deleteTrade read.
			ShopCartListAdapter adapter = new ShopCartListAdapter(l, context,
					shopCartList.get(l), checkStatusMap, MyVolley.getImageLoader(),
					this, checkStatus);
			lv.setAdapter(adapter);

			// The list is given the fixed height ListUtil computes for it inside the ScrollView,
			// with a 20-unit scaled bottom margin. This runs after the adapter, header and footer
			// are set.
			int totalHeight = ListUtil.getTotalHeightofListView(lv);
			Logger.d(TAG, "totalHeight = " + totalHeight);
			LinearLayout.LayoutParams params_t = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
			int bpPx_t = (int) (20 * Constant.scale);
			params_t.setMargins(0, 0, 0, bpPx_t);
			lv.setLayoutParams(params_t);

			mListLayout.addView(lv);

			Logger.d(TAG, "setListData4 shopCartList.get(l).size():"
					+ shopCartList.get(l).size());

			// Every group's list shares the activity's onItemClick.
			lv.setOnItemClickListener(this);
		}

	}

	/**
	 * 订单检测
	 */
	private void getData(final ArrayList<ShopCartParam> shopProductList) {
		// Builds cartParam as "tradeId,productNum" pairs joined by "@". For example, trade 11 with
		// quantity 2 and trade 15 with quantity 1 give "11,2@15,1".
		mCartParam = "";

		for (int i = 0; i < shopProductList.size(); i++) {
			if (mCartParam != "") mCartParam += "@";
			mCartParam += shopProductList.get(i).tradeId + ","
					+ shopProductList.get(i).productNum;
		}
		Logger.d(TAG, "cartParam = " + mCartParam.toString());

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("cartParam", mCartParam);
		RequestVo vo = new RequestVo("AppOrder", this, requestDataMap,
				new IndentParser());

		getDataFromServer(vo, new INetSupport.DataCallback<IndentParam>() {

			@Override
			public void processData(IndentParam indent, boolean success) {
				if (success) {
					Logger.d(TAG, "订单 -- processData = " + indent.toString());
					getResult_check(indent, shopProductList);
				}
			}
		});

	}

	private void getResult_check(IndentParam indent,
			ArrayList<ShopCartParam> shopProductList) {
		int resultCode = indent.getResultCode();
		String info = indent.getInfo();
		switch (resultCode) {
		case Constant.ERROR: // 网络错误
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(this.getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;

		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// Once the server accepts the check, the order screen opens with product type "0" and
			// the selected items.
			Intent intent = new Intent(this, IndentActivity.class);
			intent.putExtra("productType", "0");
			intent.putExtra("shopProductList", shopProductList);
			startActivity(intent);
			break;

		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(this.getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 购物车删除商品
	 */
	private void deleteTrade() {
		Logger.d(TAG, "deleteTrade");
		// Gathers the trade ids of checked items across all groups, joined by "@", for example
		// "11@15".
		String tradeId = "";

		for (int i = 0; i < checkStatusMapList.size(); i++) {
			Logger.d(TAG, "i = " + i);
			for (int j = 0; j < checkStatusMapList.get(i).size(); j++) {
				Logger.d(TAG, "j = " + j);

				if (checkStatusMapList.get(i).get(j)) {
					Logger.d(TAG, "checkStatusMapList.get(i).get(j) = "
							+ String.valueOf(checkStatusMapList.get(i).get(
									Integer.valueOf(j))));
					if (!tradeId.equals("")) tradeId += "@";
					tradeId += shopCartList.get(i).get(j).tradeId;
				}
			}
		}

		Logger.d(TAG, "deleteTrade tradeId:" + tradeId);

		// With nothing checked, only a toast is shown and no request is sent.
		if (tradeId.length() == 0) {
			Toast.makeText(this.getApplicationContext(), "请选中商品",
					Toast.LENGTH_LONG).show();
		} else {
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("tradeId", tradeId);

			RequestVo vo = new RequestVo("AppShoppingCartDel", this,
					requestDataMap, new BaseDataParser());

			getDataFromServer(vo, new INetSupport.DataCallback<BaseDataInfo>() {
				@Override
				public void processData(BaseDataInfo baseData, boolean success) {
					if (success) {
						Logger.d(TAG, "购物车删除商品 -- processData = "
								+ baseData.toString());
						getResult_del(baseData);
					}
				}
			});

		}

	}

	public void getResult_del(BaseDataInfo baseData) {
		int resultCode = baseData.getResultCode();
		String info = baseData.getInfo();
		switch (resultCode) {
		case Constant.ERROR: // 网络错误
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(this.getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;

		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			Toast.makeText(this.getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			// After a successful delete, the screen is cleared and refetched the same way onResume
			// does it.
			mListLayout.removeAllViews();
			shopCartList.clear();
			checkStatusMapList.clear();
			totalPriceViewList.clear();
			initData();
			break;

		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(this.getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 列表Item监听器
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Logger.d(TAG, "onItemClick position = " + position);
		// Header and footer rows have no holder tag, so clicks on them are ignored below.
		ShopCartListAdapter.ViewHolder holder = (ShopCartListAdapter.ViewHolder) v.getTag();
		// 店铺Header和合计Footer没有ViewHolder
		if (holder == null) {
			return;
		}
		// The product id is read from the tag on the holder's priceItemText.
		String productId = (String) holder.priceItemText.getTag();
		Logger.d(TAG, productId);

		Intent intent = new Intent(this, ProductDetailActivity.class);
		intent.putExtra("ProductId", productId);
		startActivity(intent);
	}

	/**
	 * 更新对应店铺的合计价格
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();

			// Message 0 carries the group index "which" and the text "totalPriceStr", and writes
			// that text into the group's footer. "which" must index the current
			// totalPriceViewList.
			switch (msg.what) {
			case 0:
				String totalPriceStr = b.getString("totalPriceStr");
				int which = b.getInt("which");

				Logger.d("handler", "which = " + which);
				Logger.d("handler", "totalPriceStr = " + totalPriceStr);
				Logger.d("handler", "totalPriceViewList = "
						+ totalPriceViewList.toString());
				Logger.d("handler", "checkStatusMapList.get(which) = "
						+ checkStatusMapList.get(which).toString());
				totalPriceViewList.get(which).setText(totalPriceStr);
				break;

			default:
				break;
			}
		}
	};

}
