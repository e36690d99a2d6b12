/*
 * Lists the user's coupons page by page in a list that loads more when pulled up. onCreate
 * requests page 1 through getData, and each pull from the end requests mPage + 1; a response whose
 * result code is SECCESS moves mPage to the page it asked for. getResult appends the returned
 * coupons to mCouponListData, gives that list to the adapter again after every page, and switches
 * between the empty text and the list according to the server's total count. Error results show
 * the server's info text in a toast.
 */
package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.CouponListAdapter;
import com.lanraria.onlinemart.bean.CouponListInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.CouponListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的优惠券
 * 
 */

public class CouponListActivity extends ActivitySupport {
	private String TAG = "CouponListActivity";
	private Button mBackBtn;
	private PullToRefreshListView mCouponListView;
	private TextView mEmptyText;
	/**
	 * Page 1 at start, then the last page the server gave. Each pull-up asks for the page after
	 * it, so a page that failed is asked for again.
	 */
	private int mPage = 1;
	private CouponListAdapter mCouponListAdapter;

	/**
	 * Grows across pages and is never cleared; each map holds couponId, custName, couponAmount,
	 * satisfyAmount, startDate, endDate and useTag.
	 */
	ArrayList<HashMap<String, Object>> mCouponListData = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_list);
		Logger.d(TAG, "onCreate");
		initData();
		initView();

	}

	private void initData() {

		// The response callback in getData closes this dialog.
		showProgressDialog();

		getData(mPage, Constant.LISTLIMIT);

	}

	private void initView() {
		mBackBtn = (Button) findViewById(R.id.cou_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CouponListActivity.this.finish();
			}
		});

		mEmptyText = (TextView) findViewById(R.id.cou_empty_tx);
		mCouponListView = (PullToRefreshListView) findViewById(R.id.cou_coupon_listview);
		// Only pulling up from the list end triggers onRefresh, which loads the next page; there
		// is no pull-down reload.
		mCouponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mCouponListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// The label shows the current date and time in abbreviated form.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The first pull asks for page 2.
				getData(mPage + 1, Constant.LISTLIMIT);

			}
		});

		mCouponListAdapter = new CouponListAdapter(getApplicationContext());
		mCouponListView.setAdapter(mCouponListAdapter);

	}

	/**
	 * iStart is a 1-based page number, since mPage starts at 1 and steps by one per pull; the
	 * callback captures it to record which page arrived.
	 */
	private void getData(int iStart, int limit) {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();

		// 分页参数
		// 起点值 = 1
		requestDataMap.put("iStart", String.valueOf(iStart));
		// 取多少行
		requestDataMap.put("limit", String.valueOf(limit));
		// 是否查询总数：1 查询
		requestDataMap.put("countFlag", "1");

		// 1.创建请求数据
		RequestVo requestVo = new RequestVo("AppCouponList", this,
				requestDataMap, new CouponListParser());

		// 2.获取服务器数据
		getDataFromServer(requestVo, new INetSupport.DataCallback<CouponListInfo>() {

			@Override
			public void processData(CouponListInfo result,
					boolean success) {
				// 隐藏进度
				closeProgressDialog();

				// When success is false the rows, the total count and mPage stay as they were;
				// only the dialog and the pull indicator are reset.
				if (success) {
					// 数据是否请求成功
					Logger.d(TAG, "产品列表 -- processData = "
							+ result.toString());
					getResult(result);
					if (result.getResultCode() == Constant.SECCESS) {
						mPage = iStart;
					}

				}
				// 刷新结束，相当于用户交互完毕
				mCouponListView.onRefreshComplete();

			}
		});

	}

	private void getResult(CouponListInfo result) {
		int resultCode = result.getResultCode();
		String info = result.getInfo();
		// The server reports counter as the total row count because countFlag is 1; it is not the
		// size of this page.
		int counter = result.getCounter();

		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");

			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// A total of 0 swaps the list for the empty text, which shows the server's info
			// message.
			if (counter == 0) {
				mEmptyText.setVisibility(View.VISIBLE);
				mEmptyText.setText(info);

				mCouponListView.setVisibility(View.GONE);
			} else {
				mEmptyText.setVisibility(View.GONE);
				mCouponListView.setVisibility(View.VISIBLE);
			}

			// Compared before this page's rows are added: with counter 25 and 25 rows already
			// held, a further page makes this true and shows the no-more toast, while the loop
			// below still appends whatever that page returned.
			if (counter == mCouponListData.size() && counter != 0) {
				Toast.makeText(getApplicationContext(), "已无更多",
						Toast.LENGTH_LONG).show();
			}

			for (int i = 0; i < result.couponList.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("couponId", result.couponList.get(i).couponId);
				map.put("custName", result.couponList.get(i).custName);
				map.put("couponAmount", result.couponList.get(i).couponAmount);
				map.put("satisfyAmount", result.couponList.get(i).satisfyAmount);
				map.put("startDate", result.couponList.get(i).startDate);
				map.put("endDate", result.couponList.get(i).endDate);
				map.put("useTag", result.couponList.get(i).useTag);

				mCouponListData.add(map);
			}

			mCouponListAdapter.setAdapterData(mCouponListData);

			mCouponListAdapter.notifyDataSetChanged();

			break;
		// Any result code other than ERROR and SECCESS gets the same handling as ERROR.
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

}
