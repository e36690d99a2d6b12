/*
 * Shows the product category list and sends taps on it to the product list or search screens. The
 * category request goes out from onResume, not onCreate, and repeats on each resume until a
 * response reports success. Its rows are rebuilt into mClaListImageItem and handed to
 * ChannelListAdapter. A tapped row's class id, read from the row's view tags, is sent to
 * ProductsListActivity as "ProductClassId". Focusing the search box opens SearchActivity, and Back
 * goes to the home screen instead of closing this screen.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.ChannelListAdapter;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.bean.ProductClassListInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.ProductClassListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener, View.OnFocusChangeListener {

	private String TAG = "ChannelActivity";
	private ListView mProductsChannel;
	/**
	 * Holds one map per category, keyed ItemImage, ItemText, ItemClassId and SubItemText; the
	 * adapter is given this same list object each time.
	 */
	ArrayList<HashMap<String, Object>> mClaListImageItem = new ArrayList<HashMap<String, Object>>();
	private ChannelListAdapter mChannelListAdapter;
	/**
	 * Becomes true once a request comes back with success true, whatever the result code.
	 * After that, onResume stops refetching.
	 */
	private Boolean mLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		Logger.d(TAG, "");
		initView();
	}

	private void initView() {
		mProductsChannel = (ListView) findViewById(R.id.c_channel_list);
		mChannelListAdapter = new ChannelListAdapter(ChannelActivity.this,
				MyVolley.getImageLoader());
		mProductsChannel.setAdapter(mChannelListAdapter);
		mProductsChannel.setOnItemClickListener(this);
		// Only a focus listener is attached, so the search field acts as a button that opens
		// SearchActivity.
		findViewById(R.id.c_search_ed).setOnFocusChangeListener(this);

	}

	/**
	 * Sends one "AppProductClass" request with classParam=1; the callback hides the progress
	 * dialog whether or not the request succeeded.
	 */
	private void initData() {
		// 显示进度
		showProgressDialog();

		HashMap<String, String> requestDataMap = new HashMap<String, String>();

		// 请求参数 classParam（分类参数 = 1）
		requestDataMap.put("classParam", "1");

		// 1.创建请求数据
		RequestVo requestVo = new RequestVo("AppProductClass", this,
				requestDataMap, new ProductClassListParser());

		// 2.获取服务器数据
		getDataFromServer(requestVo, new INetSupport.DataCallback<ProductClassListInfo>() {

			@Override
			public void processData(ProductClassListInfo result,
					boolean success) {
				// 隐藏进度
				closeProgressDialog();

				if (success) {
					// 数据是否请求成功
					Logger.d(TAG, "产品分类 -- processData = "
							+ result.toString());
					getResult_class(result);

					mLoaded = true;

				}
			}
		});
	}

	public void getResult_class(ProductClassListInfo result) {
		int resultCode = result.getResultCode();
		String info = result.getInfo();

		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Logger.d(TAG, info);
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// Cleared first so a repeat response replaces the rows rather than adding to them.
			mClaListImageItem.clear();
			for (int i = 0; i < result.productClassList.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("ItemImage", result.productClassList.get(i).filePath);
				map.put("ItemText", result.productClassList.get(i).className);
				map.put("ItemClassId", result.productClassList.get(i).classId);
				map.put("SubItemText",
						result.productClassList.get(i).secondClassName);
				mClaListImageItem.add(map);
			}
			mChannelListAdapter.setData(mClaListImageItem);
			mChannelListAdapter.notifyDataSetChanged();
			Logger.d(TAG, info);
			break;

		default:
			Logger.d(TAG, "NET_ERROR");
			Logger.d(TAG, info);
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume");
		// onResume also runs right after onCreate, so the first load happens here; a failed load
		// is retried on every later resume.
		if (!mLoaded) {
			mClaListImageItem.clear();
			initData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "onDestroy");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		Logger.d(TAG, "分类List点击position = " + position);

		// Relies on the adapter storing a ViewHolder as the row tag and the class id String as the
		// itemText tag; any other tag type makes these casts throw ClassCastException.
		ChannelListAdapter.ViewHolder vh = (ChannelListAdapter.ViewHolder) view
				.getTag();
		String classId = (String) vh.itemText.getTag();
		Logger.d(TAG, classId);

		Intent channelIntent = new Intent(ChannelActivity.this,
				ProductsListActivity.class);

		channelIntent.putExtra("ProductClassId", classId);
		startActivity(channelIntent);

	}

	@Override
	public void onBackPressed() {
		Logger.d(TAG, "onBackPressed");

		// Starts the home-screen intent without calling super, so this activity is left in its
		// task rather than finished.
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(mHomeIntent);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus opens search; losing focus does nothing.
		if (hasFocus) {
			Intent intent = new Intent(ChannelActivity.this,
					SearchActivity.class);
			startActivity(intent);
		}

	}

}
