/*
 * Shows the user's orders in a pull-to-refresh list that loads pages from the AppOrderList
 * request, and opens MyIndentActivity for a tapped order. Each onResume runs initData, which
 * clears both lists, bumps mReload and fetches page 1; pulling up at the list end fetches the next
 * page. Replies go through getData's callback to getResult, which on success stores the reply and
 * has showOrderList append its orders. mOrderListData holds one map per row for the adapter, and
 * orderList holds the matching OrderListParam at the same index, which onItemClick reads.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.OrderListAdapter;
import com.lanraria.onlinemart.bean.OrderListInfo;
import com.lanraria.onlinemart.bean.OrderListParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.OrderListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单
 */
public class OrderListActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener {

	private String TAG = "OrderListActivity";
	private PullToRefreshListView mOrderListView;
	private Button mBackBtn;
	private TextView mEmptyText;
	private OrderListAdapter mOrderListAdapter;
	/**
	 * Last page the server returned successfully; each pull asks for mPage + 1.
	 */
	private int mPage = 1;
	// Raised by each reload from page 1; a reply to a page asked for before it is dropped.
	private int mReload = 0;
	ArrayList<HashMap<String, Object>> mOrderListData = new ArrayList<HashMap<String, Object>>();

	List<OrderListParam> orderList = new ArrayList<OrderListParam>();
	private OrderListInfo mOrderListInfo = new OrderListInfo();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		Logger.d(TAG, "onCreate");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate fetches the list afresh each time the screen comes
		// back, such as after returning from an order's detail.
		initData();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		mPage = 1;
		mReload++;

		// Both lists are emptied before the request, so page 1's rows replace the old ones instead
		// of following them, and the two lists stay aligned by index.
		mOrderListData.clear();
		orderList.clear();

		showProgressDialog();
		getData(mPage, Constant.LISTLIMIT);
	}

	/**
	 * 界面UI初始化
	 */
	private void initView() {
		mBackBtn = (Button) findViewById(R.id.ord_back_btn);// 返回按钮
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mEmptyText = (TextView) findViewById(R.id.ord_empty_tx);// 列表空数据提示
		mOrderListView = (PullToRefreshListView) findViewById(R.id.ord_coupon_listview);// 订单列表数据
		// Only a pull at the list end triggers onRefresh; the first page comes from onResume
		// instead.
		mOrderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mOrderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Page 1 came from initData, so the first pull sends page 2. mPage becomes the
				// page only once the server gave it, so a failed page is asked for again.
				getData(mPage + 1, Constant.LISTLIMIT);
			}
		});

		mOrderListAdapter = new OrderListAdapter(this, this);
		mOrderListView.setAdapter(mOrderListAdapter);// 订单列表适配器
		mOrderListView.setOnItemClickListener(this);
	}

	/**
	 * 显示订单列表数据，并适当刷新列表视图
	 */
	private void showOrderList() {
		String info = mOrderListInfo.getInfo();// 网络返回提示信息
		int counter = mOrderListInfo.getCounter();// 订单总数
		// counter is the server's total, not this page's count, so the empty message shows only
		// when there are no orders at all, with info as its text.
		if (counter == 0) {// 当前无订单时显示
			mEmptyText.setVisibility(View.VISIBLE);// 显示列表空数据提示
			mEmptyText.setText(info);
			mOrderListView.setVisibility(View.GONE);// 隐藏列表视图
		} else {// 当前有订单时
			mEmptyText.setVisibility(View.GONE);// 隐藏列表空数据提示
			mOrderListView.setVisibility(View.VISIBLE);// 显示列表视图
		}

		Logger.d(TAG, "counter = " + counter);
		Logger.d(TAG, "mOrderListData.size() = " + mOrderListData.size());
		// The size is read before this reply's orders are appended below, so it counts earlier
		// pages only: with counter 20 and 20 rows already held, the toast shows.
		if (counter == mOrderListData.size() && counter != 0) {
			Toast.makeText(getApplicationContext(), "已无更多", Toast.LENGTH_LONG)
					.show();
		}

		for (int i = 0; i < mOrderListInfo.orderList.size(); i++) {
			// 声明map
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("addressParam", mOrderListInfo.orderList.get(i).addressParam);
			map.put("productList", mOrderListInfo.orderList.get(i).productList);
			map.put("couponAmount",
					mOrderListInfo.orderList.get(i).couponAmount);
			// 订单编号
			map.put("orderId", mOrderListInfo.orderList.get(i).orderId);
			// 订单状态
			map.put("orderStatus", mOrderListInfo.orderList.get(i).orderStatus);
			// 订单状态名称
			map.put("statusName", mOrderListInfo.orderList.get(i).statusName);
			map.put("orderDate", mOrderListInfo.orderList.get(i).orderDate);
			map.put("paymentAmount",
					mOrderListInfo.orderList.get(i).paymentAmount);
			map.put("deliveryFee", mOrderListInfo.orderList.get(i).deliveryFee);
			map.put("point", mOrderListInfo.orderList.get(i).point);
			map.put("invoiceTitle", mOrderListInfo.orderList.get(i).invoiceTitle);
			map.put("saleCustName",
					mOrderListInfo.orderList.get(i).saleCustName);
			map.put("selfPlaceName",
					mOrderListInfo.orderList.get(i).selfPlaceName);
			map.put("deliveredFalg",
					mOrderListInfo.orderList.get(i).deliveredFalg);
			map.put("freightState", mOrderListInfo.orderList.get(i).freightState);
			map.put("actualPayment",
					mOrderListInfo.orderList.get(i).actualPayment);

			// 把map放到list中去
			mOrderListData.add(map);

			// Added at the same index as the map just stored, so a tapped row can find its order
			// object.
			orderList.add(mOrderListInfo.getOrderList().get(i));
		}
		// The adapter always receives the whole accumulated list, not just the new page.
		mOrderListAdapter.setAdapterData(mOrderListData);
		mOrderListAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取数据
	 */
	private void getData(int page, int pageSize) {
		// Captured so the callback can compare it with mReload when the reply arrives.
		final int reload = mReload;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// iStart carries the page number, such as 2 for the first pull, not a row offset.
		requestDataMap.put("iStart", String.valueOf(page));
		requestDataMap.put("limit", String.valueOf((pageSize)));
		requestDataMap.put("countFlag", "1");
		RequestVo requestVo = new RequestVo("AppOrderList", this,
				requestDataMap, new OrderListParser());
		getDataFromServer(requestVo, new INetSupport.DataCallback<OrderListInfo>() {

			@Override
			public void processData(OrderListInfo result,
					boolean success) {
				// A page asked for before onResume reloaded the list belonged to the cleared one.
				if (reload != mReload) {
					return;
				}
				// The dialog closes and the pull indicator stops on every callback, even when
				// success is false and nothing is parsed.
				closeProgressDialog();
				if (success) {
					Logger.d(TAG,
							"我的订单列表 -- processData = "
									+ result.toString());
					getResult(result);
					// A reply with success true but another resultCode leaves mPage unchanged, so
					// the next pull asks for the same page again.
					if (result.getResultCode() == Constant.SECCESS) {
						mPage = page;
					}
				}

				mOrderListView.onRefreshComplete();

			}
		});
	}

	/**
	 * 处理请求结果
	 */
	private void getResult(OrderListInfo result) {
		int resultCode = result.getResultCode();
		String info = result.getInfo();
		// Only SECCESS replaces mOrderListInfo and renders rows; ERROR and any other code only
		// show the server's info text in a toast.
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			mOrderListInfo = result;
			showOrderList();
			break;

		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Logger.d(TAG, "onItemClick position = " + position);
		Intent intent = new Intent(this, MyIndentActivity.class);
		Bundle bundle = new Bundle();
		// 列表头部占一个位置
		OrderListParam orderListParam = orderList.get(position - 1);
		bundle.putSerializable("orderinfo", orderListParam);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
