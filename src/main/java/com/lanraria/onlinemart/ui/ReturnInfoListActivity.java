/*
 * Shows the user's return requests in a pull-to-refresh list that is filled page by page from the
 * server action "AppReturnList". Each onResume calls initData, which resets the page to 1, raises
 * mReload, empties both lists and asks for the first page; pulling at the end of the list asks for
 * mPage + 1. Each reply goes through getResult, which appends one row map per return to
 * mReturnInfoData for the adapter and the parsed entry to returnInfoList. Both lists grow in the
 * same loop, so onItemClick can use one index to pick the entry it passes to
 * ReturnInfoDetailActivity.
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
import com.lanraria.onlinemart.adapter.ReturnInfoAdapter;
import com.lanraria.onlinemart.bean.ReturnInfoListInfo;
import com.lanraria.onlinemart.bean.ReturnInfoListParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.ReturnInfoListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 退货列表
 * 
 */
public class ReturnInfoListActivity extends ActivitySupport implements AdapterView.OnItemClickListener{
	
	private String TAG = "ReturnInfoListActivity";
	
	/**
	 * Page number sent as iStart. It starts at 1, is reset by initData and becomes the page a
	 * pull asked for once the server gave it.
	 */
	private int mPage = 1;
	// Raised by each reload from page 1; a reply to a page asked for before it is dropped.
	private int mReload = 0;
	
	private Button mBackBtn;
	private TextView mEmptyText;
	private PullToRefreshListView mReturnInfoListView;
	
	private ReturnInfoAdapter mReturnInfoAdapter;
	/**
	 * Rows handed to the adapter, keyed returnId, returnOrderId, returnType, returnTime,
	 * returnStatue and returnReason; index i here and in returnInfoList describe the same return.
	 */
	ArrayList<HashMap<String, Object>> mReturnInfoData = new ArrayList<HashMap<String, Object>>();
	List<ReturnInfoListParam> returnInfoList = new ArrayList<ReturnInfoListParam>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_info_list);
		
		Logger.d(TAG, "onCreate");
		
		initView();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, coming back from the detail screen fetches page 1
		// again, and any reply still pending from before is dropped.
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		
		mPage = 1;
		// This is raised before getData reads it, so the new request carries the new value while
		// older requests no longer match.
		mReload++;
		
		mReturnInfoData.clear();
		returnInfoList.clear();
		
		showProgressDialog();
		getData(mPage, Constant.LISTLIMIT);
	}
	
	private void initView() {
		
		mBackBtn = (Button)findViewById(R.id.return_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
			}
		});
		
		mEmptyText = (TextView)findViewById(R.id.return_empty_tx);
		
		mReturnInfoListView = (PullToRefreshListView)findViewById(R.id.return_coupon_listview);
		// Only a pull at the bottom triggers onRefresh, so a refresh here always means loading the
		// next page, never reloading from the top.
		mReturnInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mReturnInfoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// Shows the time of this pull, with date and abbreviated fields, as the list's
				// last-updated label.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//获取下一页退货列表信息
				getData(mPage + 1, Constant.LISTLIMIT);
			}
		});
		
		mReturnInfoAdapter = new ReturnInfoAdapter(this, this);
		mReturnInfoListView.setAdapter(mReturnInfoAdapter);
		
		mReturnInfoListView.setOnItemClickListener(this);
		
	}
	
	private void getData(int page, int limit) {
		
		// Stored before the request so the callback can tell whether initData ran again while this
		// page was on its way.
		final int reload = mReload;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("iStart", String.valueOf(page));
		requestDataMap.put("limit", String.valueOf(limit));
		requestDataMap.put("countFlag", "1");

		RequestVo vo = new RequestVo("AppReturnList", this, requestDataMap, new ReturnInfoListParser());

		getDataFromServer(vo, new INetSupport.DataCallback<ReturnInfoListInfo>() {

			@Override
			public void processData(ReturnInfoListInfo info, boolean success) {
				
				// A page asked for before onResume reloaded the list belonged to the cleared one.
				if(reload != mReload){
					return;
				}
				closeProgressDialog();
				
				if(success){
					Logger.d(TAG, "退换货列表 -- processData = " + info.toString());
					getResult(info);
					if(info.getResultCode() == Constant.SECCESS){
						// The page number moves only when the server reports SECCESS, so a failed
						// pull is repeated on the next one: with mPage 2 the pull asks for 3, and
						// on an error mPage stays 2 and the next pull asks for 3 again.
						mPage = page;
					}
				}
				
				// Stops the pull spinner whether or not the request succeeded.
				mReturnInfoListView.onRefreshComplete();

			}
		});

	}
	
	private void getResult(ReturnInfoListInfo info) {
		
		int resultCode = info.getResultCode();
		String resultError = info.getInfo();
		int counter = info.getCounter();
		
		switch (resultCode) {
		case Constant.SECCESS:
			
			Logger.d(TAG, "NET_SECCESS");
			
			// A zero counter hides the list and shows the server's info text in its place.
			if(counter == 0)
			{
				mEmptyText.setVisibility(View.VISIBLE);
				mEmptyText.setText(resultError);
				mReturnInfoListView.setVisibility(View.GONE);
			}else{
				mEmptyText.setVisibility(View.GONE);
				mReturnInfoListView.setVisibility(View.VISIBLE);
			}
			
			Logger.d(TAG, "counter = " + counter);
			Logger.d(TAG, "mReturnInfoData.size() = " + mReturnInfoData.size());
			// The check runs before this page is appended: with counter 20 and 20 rows already
			// held, the "已无更多" toast appears and the loop adds whatever this reply holds.
			if(counter == mReturnInfoData.size() && counter != 0)
			{
				Toast.makeText(getApplicationContext(), "已无更多", Toast.LENGTH_LONG).show();
			}

			for (int i = 0; i < info.returnInfoList.size(); i++) {

				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("returnId", info.returnInfoList.get(i).returnId);
				data.put("returnOrderId", info.returnInfoList.get(i).returnOrderId);
				data.put("returnType", info.returnInfoList.get(i).returnType);
				data.put("returnTime", info.returnInfoList.get(i).addTime);
				data.put("returnStatue", info.returnInfoList.get(i).returnStatue);
				data.put("returnReason", info.returnInfoList.get(i).returnReason);

				mReturnInfoData.add(data);
				
				returnInfoList.add(info.getReturnInfoList().get(i));
				
			}
			mReturnInfoAdapter.setAdapterData(mReturnInfoData);
			mReturnInfoAdapter.notifyDataSetChanged();
			break;
		// ERROR and every other code show the server's info as a toast and leave the list as it
		// was.
		case Constant.ERROR:
		default:
			
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), resultError, Toast.LENGTH_LONG).show();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		Logger.d(TAG, "onItemClick position = " + position);

		Intent intent = new Intent(ReturnInfoListActivity.this, ReturnInfoDetailActivity.class);
		Bundle mBundle = new Bundle();
		// The list index is position - 1, so a click at position 1 opens returnInfoList entry 0.
		mBundle.putSerializable("returnOrderinfo", returnInfoList.get(position - 1));
		intent.putExtras(mBundle);
		startActivity(intent);
	}

}
