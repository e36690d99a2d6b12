/*
 * Shows the user's saved delivery addresses from the server's AppAddressList call, loaded page by
 * page into a pull-up list. onResume clears the list and reloads from page 1 each time the screen
 * comes back, and mReload lets replies sent before that reload be dropped. getData sends the
 * paging request and, on success, getResult appends rows to mAddrListData and toggles the
 * empty-state text. A tapped row either goes back to the caller as result code 2 when the screen
 * was opened with indent, or opens AddressAddActivity to edit it. The add button opens that screen
 * for a new address.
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
import com.lanraria.onlinemart.adapter.AddressListAdapter;
import com.lanraria.onlinemart.bean.AddressListInfo;
import com.lanraria.onlinemart.bean.AddressParam;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.AddressListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货地址列表页面
 */
public class AddressListActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener {

	private String TAG = "AddressListActivity";

	// 返回按钮
	private Button mBackBtn;
	// 新增收货地址按钮
	private Button mAddAddrBtn;
	// 展示收货地址列表的ListView
	private PullToRefreshListView mAddrListView;
	// 展示收货地址列表Adapter
	private AddressListAdapter mAddrListAdapter;
	// 数据为空时显示的提示
	private TextView mEmptyText;
	/**
	 * Last page the server answered with success; each pull asks for the page after it.
	 */
	private int mPage = 1;
	// Raised by each reload from page 1; a reply to a page asked for before it is dropped.
	private int mReload = 0;
	// 展示收货地址列表Adapter的数据
	ArrayList<HashMap<String, Object>> mAddrListData = new ArrayList<HashMap<String, Object>>();
	// 是否由订单页面进入，选择地址后返回结果
	private Boolean mIndent = false;
	// 确认订单页面传过来的products
	private ArrayList<ShopCartParam> mShopProductList;
	// 新增地址类型
	private String mAddType;
	protected String productType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		Logger.d(TAG, "onCreate");	
		
		// 获取传入的参数
		if (getIntent().getExtras().getBoolean("indent") ) {
			// getBoolean gives false when indent is absent, but getExtras itself must be non-null,
			// so callers have to attach extras.
			mIndent = true;
		}
		Logger.d(TAG, "mIndent = " + mIndent);	
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return, such as after AddressAddActivity, so the list
		// is rebuilt from page 1 rather than appended to.
		mAddrListData.clear();
		mPage = 1;
		mReload++;
		initData();
	}
	
	private void initData() {
		showProgressDialog();
		getData(mPage, Constant.LISTLIMIT);
	}

	private void initView() {
		// 新增收货地址按钮
		mAddAddrBtn = (Button) findViewById(R.id.add_address_btn);
		mAddAddrBtn.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				// mShopProductList is assigned only here, so onItemClick forwards it only after
				// this button has been used.
				mAddType = getIntent().getExtras().getString("addType");
				productType = getIntent().getExtras().getString("productType");
				mShopProductList = (ArrayList<ShopCartParam>) getIntent()
						.getSerializableExtra("shopProductList");
				
				Intent intent = new Intent(AddressListActivity.this, AddressAddActivity.class);
				// type 0 asks AddressAddActivity for a new address; onItemClick sends 1 to edit
				// one.
				intent.putExtra("type", "0");
				intent.putExtra("addType",mAddType);
				intent.putExtra("productType", productType);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("shopProductList",
						mShopProductList);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
		// 返回按钮
		mBackBtn = (Button) findViewById(R.id.addr_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEmptyText = (TextView) findViewById(R.id.addr_empty_tx);
		mAddrListView = (PullToRefreshListView) findViewById(R.id.addr_address_listview);
		// 仅支持上拉加载更多
		mAddrListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Set a listener to be invoked when the list should be refreshed.
		mAddrListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// mPage becomes the page only once the server gave it, so a failed page is asked
				// for again.
				getData(mPage + 1, Constant.LISTLIMIT);
			}
		});
		mAddrListAdapter = new AddressListAdapter(getApplicationContext());
		mAddrListView.setAdapter(mAddrListAdapter);
		mAddrListView.setOnItemClickListener(this);
	}

	/**
	 * 获取收货地址数据
	 */
	private void getData(int page, int limit) {

		// Records the reload generation at send time, for the check in the callback.
		final int reload = mReload;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// iStart carries the page number as given; for example, the second pull sends 2 once page
		// 1 has succeeded.
		requestDataMap.put("iStart", String.valueOf(page));
		requestDataMap.put("limit", String.valueOf(limit));
		requestDataMap.put("countFlag", "1");

		RequestVo requestVo = new RequestVo("AppAddressList", this,
				requestDataMap, new AddressListParser());
		getDataFromServer(requestVo, new INetSupport.DataCallback<AddressListInfo>() {

			@Override
			public void processData(AddressListInfo result,
					boolean success) {

				// A page asked for before onResume reloaded the list belonged to the cleared one.
				if (reload != mReload) {
					return;
				}
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "收货地址列表 -- processData = " + result.toString());
					// 对返回结果进行处理
					getResult(result);
					if (result.getResultCode() == Constant.SECCESS) {
						mPage = page;
					}
				}
				// Reached for every reply that passes the mReload check, success or not.
				mAddrListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 对返回结果进行处理
	 * 
	 * @param result
	 */
	private void getResult(AddressListInfo result) {
		int rspCode = result.getResultCode();
		String res = result.getInfo();
		// counter is the total the server reports, compared against the rows already held rather
		// than this page's size.
		int counter = result.getCounter();
		switch (rspCode) {
		// 请求成功
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// A zero total swaps the list for mEmptyText, which shows the server's info message.
			if (counter == 0) {
				mEmptyText.setVisibility(View.VISIBLE);
				mEmptyText.setText(res);
				mAddrListView.setVisibility(View.GONE);
			} else {
				mEmptyText.setVisibility(View.GONE);
				mAddrListView.setVisibility(View.VISIBLE);
			}
			// Tested before this page is appended. For example, with counter 12 and 12 rows
			// already listed, another pull shows the no-more toast and still appends whatever the
			// reply holds.
			if (counter == mAddrListData.size() && counter != 0) {
				Toast.makeText(getApplicationContext(), "已无更多", Toast.LENGTH_LONG)
						.show();
			}
			// Each row map uses the keys that AddressListAdapter receives through setAdapterData.
			for (int i = 0; i < result.addressList.size(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("addressId", result.addressList.get(i).addressId);
				item.put("areaId", result.addressList.get(i).areaId);
				item.put("areaName", result.addressList.get(i).areaName);
				item.put("consignee", result.addressList.get(i).consignee);
				item.put("streetAddress",
						result.addressList.get(i).streetAddress);
				item.put("zipCode", result.addressList.get(i).zipCode);
				item.put("phone", result.addressList.get(i).phone);
				item.put("isDefault", result.addressList.get(i).isDefault);
				mAddrListData.add(item);
			}
			Logger.d(TAG, "result.addressList.size() = " + result.addressList.size());
			Logger.d(TAG, "mAddrListData.size() = " + mAddrListData.size());			
			mAddrListAdapter.setAdapterData(mAddrListData);
			mAddrListAdapter.notifyDataSetChanged();
			
			break;
		// 请求失败
		case Constant.ERROR:
			// Any non-success code toasts the info text and keeps the current rows.
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG)
					.show();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}

	/**
	 * 点击收货地址列表事项，返回订单页面或进入地址编辑页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.d(TAG, "onItemClick position = " + position);
		// 获取收货地址详情
		AddressListAdapter.ViewHolder holder = (AddressListAdapter.ViewHolder) view
				.getTag();
		// The row's tag must be an AddressListAdapter.ViewHolder whose consignee view carries the
		// AddressParam, or these casts throw.
		AddressParam addr = (AddressParam) holder.consignee.getTag();
		Logger.d(TAG, addr.toString());
		// With indent set, the caller receives the address under addr with result code 2, and this
		// screen closes.
		if (mIndent) {
			// 点击后返回订单信息界面
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("addr", addr);
			mBundle.putSerializable("shopProductList", mShopProductList);
			intent.putExtras(mBundle);
			setResult(2, intent);
			finish();
		} else {
			// 点击后进入地址编辑界面
			Intent intent = new Intent(AddressListActivity.this, AddressAddActivity.class);
			// type 1 opens AddressAddActivity in edit mode, with the address passed under addr.
			intent.putExtra("type", "1");
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("addr", addr);
			mBundle.putSerializable("shopProductList", mShopProductList);
			intent.putExtras(mBundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

}
