/*
 * Lets the user walk down a tree of delivery areas, one level per screen, with each level fetched
 * from the server's AppAreaList call. onCreate reads the address being edited and the cart items
 * from the intent. initData then sends the request, and initView wires the search box, back button
 * and list. The reply goes to getResult, which appends to mAddressAddListData and areaList in the
 * same order. A tap either opens a deeper instance of this screen or, once the area id is long
 * enough, passes the chosen area and the carried address fields to AddressAddActivity.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.AddressAddListAdapter;
import com.lanraria.onlinemart.bean.AreaListInfo;
import com.lanraria.onlinemart.bean.AreaParam;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.AreaListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新增收货地址页面
 */
public class AddressAddListActivity extends ActivitySupport
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String TAG = "AddressAddListActivity";

	private Button mBackBtn;
	private Button mSearchBtn;
	private TextView mEmptyText;
	// 传入的地区信息
	private AreaParam mAreaInfo;
	// 新增收货地址列表的ListView
	private PullToRefreshListView mAreaListView;
	// 新增收货地址列表Adapter
	private AddressAddListAdapter mAddressAddListAdapter;
	// 搜索框
	private EditText mSearchEdit;
	// 搜索框内容
	private String searchString;
	// 清空搜索框内容
	private ImageView mDeleteBtn;
	/**
	 * Raised only in the refresh listener, which runs only if the list's refresh mode is switched
	 * back on.
	 */
	private int mPage = 1;
	// 新增收货地址列表Adapter的数据
	ArrayList<HashMap<String, Object>> mAddressAddListData = new ArrayList<HashMap<String, Object>>();
	// 地区对象列表
	List<AreaParam> areaList = new ArrayList<AreaParam>();
	/**
	 * Sent as the areaId request key. It comes from the incoming areainfo, and is replaced by the
	 * tapped row's id before AddressAddActivity is opened.
	 */
	private String areaId;
	private String areaName = "";
	/**
	 * Readable path of parent area names passed down the levels. A 15-character id rebuilds it
	 * from province, city and that area's name, and the final area's name is joined to it for
	 * AddressAddActivity.
	 */
	private String areaTemp;
	/**
	 * Length of the tapped row's id; only the 15-character case changes areaTemp.
	 */
	private int areaIdLength;
	// 收货地址列表选中地址ID
	private String mAddressId;
	// 省
	private String provinceTemp;
	// 市
	private String cityTemp;
	// 社区暂存
	private String communityNameTemp = "";
	/**
	 * Reused by each search to start the next instance of this screen.
	 */
	private Intent intent;
	// 页面跳转类型(0:新增，1:修改)
	private String mType;
	// 页面跳转类型
	private String mAddType;
	// 收货地址详情
	private String mAddressStr;
	// 收货地址收货人名字
	private String mNameStr;
	// 收货地址邮编
	private String mZipCodeStr;
	// 收货地址收货人电话
	private String mPhoneStr;
	// 收货地址是否为默认地址
	private String mIsDefault;
	// 区域id
	private String mAddrIdStr;
	// 传入的商品列表
	private ArrayList<ShopCartParam> mShopProductList;
	// 商品类型
	private String productType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address_list);
		Logger.d(TAG, "onCreate");
		
		// Fixed prefixes put in front of an area's name when a row with a 15-character id is
		// tapped.
		provinceTemp = "安徽省";
		cityTemp = "合肥市";
		mAreaInfo = (AreaParam) getIntent().getSerializableExtra("areainfo");
		// getExtras() must be non-null, so every caller has to attach extras; a missing areaName or
		// areaTemp becomes "" so later string joins never show "null".
		areaName = getIntent().getExtras().getString("areaName")== null ? "":getIntent().getExtras().getString("areaName");
		areaTemp = getIntent().getExtras().getString("areaTemp")== null ? "":getIntent().getExtras().getString("areaTemp");
		mAddressId = getIntent().getExtras().getString("addressId");
		mAddrIdStr = getIntent().getExtras().getString("areaId");
		mAddressStr = getIntent().getExtras().getString("streetAddress");
		mNameStr = getIntent().getExtras().getString("consignee");
		mZipCodeStr = getIntent().getExtras().getString("zipCode");
		mPhoneStr = getIntent().getExtras().getString("phone");
		mIsDefault = getIntent().getExtras().getString("isDefault");
		communityNameTemp = getIntent().getExtras().getString("communityName");
		mType  = getIntent().getExtras().getString("type");
		mAddType  = getIntent().getExtras().getString("addType");
		productType = getIntent().getExtras().getString("productType");
		mShopProductList = (ArrayList<ShopCartParam>) getIntent().getSerializableExtra("shopProductList");
		// Without an incoming area, the request falls back to a fixed default id, so the first
		// screen still has something to ask for.
		if(mAreaInfo != null && !"".equals(mAreaInfo)){
			areaId = String.valueOf(mAreaInfo.areaId);
		} else {
			areaId = "1001001000";
		}
		// Set only on instances opened by a search; when present, getData sends it in place of
		// areaId.
		areaIdSearchRes = getIntent().getExtras().getString("areaIdSearch");
		// initData sends the request before initView assigns mAreaListView and the adapter, and
		// the reply callback uses both, so the callback has to run after onCreate returns.
		initData();
		initView();
	}

	private void initData() {
		showProgressDialog();
		getData(mPage, Constant.LISTLIMIT);
	}

	private void initView() {

		mSearchBtn = (Button) findViewById(R.id.h_search_btn);
		mSearchBtn.setOnClickListener(this);
		// 搜索框
		mSearchEdit = (EditText) findViewById(R.id.h_search_ed);
		// 得到焦点
		mSearchEdit.requestFocus();
		// 清空搜索框内容
		mDeleteBtn = (ImageView) findViewById(R.id.h_delete_imageview);
		mDeleteBtn.setOnClickListener(this);
		// Shows the clear button only while the box holds text.
		mSearchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					mDeleteBtn.setVisibility(View.GONE);
				}else{
					mDeleteBtn.setVisibility(View.VISIBLE);
				}
			}
		});
		// 返回按钮
		mBackBtn = (Button) findViewById(R.id.cou_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 数据为空时显示的提示框
		mEmptyText = (TextView) findViewById(R.id.cou_empty_tx);
		// 新增收货地址列表的ListView
		mAreaListView = (PullToRefreshListView) findViewById(R.id.cou_info_listview);
		// 不可刷新
		mAreaListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// 为ListView加载监听事件
		mAreaListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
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
				// Pre-increments mPage so each pull asks for the next page; the reply is appended
				// to the rows already listed.
				getData(++mPage, Constant.LISTLIMIT);
			}
		});
		// 为ListView加载Adapter
		mAddressAddListAdapter = new AddressAddListAdapter(this.getApplicationContext());
		mAreaListView.setAdapter(mAddressAddListAdapter);
		// 新增收货地址列表item点击事件
		mAreaListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索索按钮
		case R.id.h_search_btn:
			// Search opens a new instance of this screen rather than reloading this one, so the
			// dialog shown here is closed once it is started. The search text travels as
			// communityName and the current areaId as areaIdSearch; areaName and areaId are not
			// forwarded, so those stay null in the new instance.
			closeInput();
			mAddressAddListData.clear();
			showProgressDialog();
			searchString = mSearchEdit.getText().toString();
			intent = new Intent(this,
					AddressAddListActivity.class);
			intent.putExtra("areaTemp", areaTemp);
			// An empty search box gives an empty communityName, which getData in the new screen
			// leaves out of the request.
			intent.putExtra("communityName", searchString);
			intent.putExtra("areaIdSearch", areaId);
			intent.putExtra("addressId", mAddressId);
			intent.putExtra("streetAddress", mAddressStr);
			intent.putExtra("consignee", mNameStr);
			intent.putExtra("zipCode", mZipCodeStr);
			intent.putExtra("phone", mPhoneStr);
			intent.putExtra("isDefault", mIsDefault);
			intent.putExtra("type", mType);
			intent.putExtra("addType", mAddType);
			intent.putExtra("productType", productType);
			Bundle bundle = new Bundle();
			bundle.putSerializable("shopProductList", mShopProductList);
			intent.putExtras(bundle);
			startActivity(intent);
			closeProgressDialog();
			break;
		// 清空搜索框语义
		case R.id.h_delete_imageview :
			// Emptying the text also hides the clear button, through the watcher's
			// afterTextChanged.
			mSearchEdit.setText("");
			break;
		default:
			break;
		}
	}
	
	/**
	 * onCreate overwrites this initial value from the intent, so it is null when areaIdSearch is
	 * absent; getData tests for both null and empty.
	 */
	private String areaIdSearchRes = "";
	
	/**
	 * 获取新增收货地址列表
	 */
	private void getData(int page, int limit) {
		// Both area checks write the same areaId key, so a non-empty areaIdSearchRes wins. For
		// example, a search screen opened from area A has the default areaId but still sends A.
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("countFlag", "1");
		if (areaId != null && !"".equals(areaId)) {
			requestDataMap.put("areaId", areaId);
		} 
		// Holds the search text on a search screen, otherwise the communityName extra; null or
		// empty sends no filter.
		if (communityNameTemp != null && !"".equals(communityNameTemp)) {
			requestDataMap.put("communityName", communityNameTemp);
		}
		if(areaIdSearchRes != null && !"".equals(areaIdSearchRes)){
			requestDataMap.put("areaId", areaIdSearchRes);
		}
		RequestVo requestVo = new RequestVo("AppAreaList", this,
				requestDataMap, new AreaListParser());
		getDataFromServer(requestVo, new INetSupport.DataCallback<AreaListInfo>() {
			@Override
			public void processData(AreaListInfo result, boolean success) {
				// The dialog closes and the refresh indicator resets whether or not the call
				// succeeded; only a successful reply reaches getResult.
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "新增地址列表 -- processData = " + result.toString());
					// 对返回结果进行处理
					getResult(result);
				}
				mAreaListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 搜索获取新增收货地址列表
	 */
	private void getDataSearch(int page, int limit) {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Reads the box directly; a blank or whitespace-only search sends neither areaId nor
		// communityName, only countFlag.
		String searchString = mSearchEdit.getText().toString();
		if (searchString != null && !"".equals(searchString.trim())) {
				requestDataMap.put("areaId", areaId);
				requestDataMap.put("communityName", searchString);
		}
		requestDataMap.put("countFlag", "1");
		RequestVo requestVo = new RequestVo("AppAreaList", this,
				requestDataMap, new AreaListParser());
		getDataFromServer(requestVo, new INetSupport.DataCallback<AreaListInfo>() {
			@Override
			public void processData(AreaListInfo result, boolean success) {
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "新增地址列表  -- processData = " + result.toString());
					// 对返回结果进行处理
					getResult(result);
				}
				mAreaListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 对返回结果进行处理
	 */
	private void getResult(AreaListInfo result) {
		// Any code other than Constant.SECCESS shows the server's info text as a toast and leaves
		// the list as it was.
		int rspCode = result.getResultCode();
		String res = result.getInfo();
		switch (rspCode) {
		// 请求成功
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// Rows are appended, never replaced, and areaList grows in step with
			// mAddressAddListData, so adapter row i matches areaList index i.
			for (int i = 0; i < result.areaList.size(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("areaId", result.areaList.get(i).areaId);
				item.put("areaName", result.areaList.get(i).areaName);
				mAddressAddListData.add(item);
				areaList.add(result.areaList.get(i));
			}
			mAddressAddListAdapter.setAdapterData(mAddressAddListData);
			mAddressAddListAdapter.notifyDataSetChanged();
			break;
		// 请求失败
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG).show();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 新增收货地址列表item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.d(TAG, "onItemClick position = " + position);
		Bundle mBundle = new Bundle();
		// position is one past the areaList index because the pull-to-refresh list puts its header
		// row before the adapter's rows.
		areaIdLength = areaList.get(position-1).getAreaId().length();
		Intent intent;
		// Ids longer than 15 characters open the edit form; shorter ids open another list level.
		// For example, an 18-character id sends areaTemp plus a space plus the area's name as
		// areaName, while a 15-character id first rebuilds areaTemp from the fixed province and
		// city.
		if (areaList.get(position-1).getAreaId().length() > 15) {
			// 进入收货地址新增 -- 有详细地址编辑界面展示
			intent = new Intent(AddressAddListActivity.this, AddressAddActivity.class);
			areaName = areaTemp + " " + areaList.get(position-1).getAreaName();
			// Overwrites this screen's areaId with the chosen one so it is forwarded as the areaId
			// extra.
			areaId = areaList.get(position-1).getAreaId();
			intent.putExtra("areaId", areaId);
			intent.putExtra("areaName", areaName);
			intent.putExtra("addressId", mAddressId);
			intent.putExtra("streetAddress", mAddressStr);
			intent.putExtra("consignee", mNameStr);
			intent.putExtra("zipCode", mZipCodeStr);
			intent.putExtra("phone", mPhoneStr);
			intent.putExtra("isDefault", mIsDefault);
			intent.putExtra("type", mType);
			intent.putExtra("addType", mAddType);
			intent.putExtra("productType", productType);
			mBundle.putSerializable("shopProductList", mShopProductList);
			intent.putExtras(mBundle);
		} else {
			// 进入下一级地区列表 -- 详细地址编辑界面不显示
			intent = new Intent(AddressAddListActivity.this, AddressAddListActivity.class);
			// The tapped AreaParam becomes the next screen's areainfo, whose areaId that screen
			// requests.
			mBundle.putSerializable("areainfo", areaList.get(position-1));
			if (areaIdLength == 15) {
				areaTemp = areaList.get(position-1).getAreaName();
				areaTemp = provinceTemp + cityTemp + areaTemp;
			}
			intent.putExtra("areaTemp", areaTemp);
			intent.putExtra("areaName", areaName);
			intent.putExtra("addressId", mAddressId);
			// Forwards the areaId extra this screen received, not the tapped id, so the address's
			// own area id reaches the deeper levels unchanged.
			intent.putExtra("areaId", mAddrIdStr);
			intent.putExtra("streetAddress", mAddressStr);
			intent.putExtra("consignee", mNameStr);
			intent.putExtra("zipCode", mZipCodeStr);
			intent.putExtra("phone", mPhoneStr);
			intent.putExtra("isDefault", mIsDefault);
			intent.putExtra("type", mType);
			intent.putExtra("addType", mAddType);
			intent.putExtra("productType", productType);
			mBundle.putSerializable("shopProductList", mShopProductList);
			intent.putExtras(mBundle);
		}
		intent.putExtras(mBundle);
		startActivity(intent);
	}
	
}
