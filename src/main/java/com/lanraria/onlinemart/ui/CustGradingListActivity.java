/*
 * Lists the customer's product evaluations page by page and opens a detail screen for the one
 * tapped. onCreate sends the page 1 request, and each pull from the list end asks for mPage + 1;
 * mPage moves to that page only when the response's result code is SECCESS. getResult appends the
 * page's rows to mCustGradingListData, passes the same list to the adapter again and shows the
 * list or the empty text according to the server's total count. A tap reads the row's
 * CustGradingListParam from a view tag and sends it as the "info" extra that
 * CustGradingDetailActivity reads.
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
import com.lanraria.onlinemart.adapter.CustGradingListAdapter;
import com.lanraria.onlinemart.bean.CustGradingListInfo;
import com.lanraria.onlinemart.bean.CustGradingListParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.CustGradingListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class CustGradingListActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener {

	private String TAG = "CustGradingListActivity";
	/**
	 * Page 1 at start, then the last page the server gave. A pull-up asks for the page after it,
	 * so a page that failed is asked for again.
	 */
	private int mPage = 1;
	private Button mBackBtn;
	private PullToRefreshListView mCustGradingListView;
	private CustGradingListAdapter mCustGradingListAdapter;
	private TextView mEmptyText;
	/**
	 * Appended to on every successful page and never cleared; each map holds orderId, forCustName,
	 * addDate, totalGrade, evaluationDesc, productName and replyDesc.
	 */
	ArrayList<HashMap<String, Object>> mCustGradingListData = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custgrading_list);
		Logger.d(TAG, "onCreate");

		initData();
		initView();

	}

	private void initData() {

		// The getData callback closes this dialog, whatever the outcome.
		showProgressDialog();

		getData(mPage, Constant.LISTLIMIT);
	}

	private void initView() {

		mBackBtn = (Button) findViewById(R.id.cou_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustGradingListActivity.this.finish();
			}
		});

		mEmptyText = (TextView) findViewById(R.id.cou_empty_tx);
		mCustGradingListView = (PullToRefreshListView) findViewById(R.id.cou_info_listview);
		// Only the end-of-list pull is enabled, so a refresh here always means loading the next
		// page.
		mCustGradingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mCustGradingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The first pull requests page 2, not page 1 again.
				getData(mPage + 1, Constant.LISTLIMIT);

			}
		});

		mCustGradingListAdapter = new CustGradingListAdapter(
				getApplicationContext());
		mCustGradingListView.setAdapter(mCustGradingListAdapter);
		mCustGradingListView.setOnItemClickListener(this);
	}

	/**
	 * iStart is the page number, starting at 1; the callback captures it so mPage can be set to
	 * the page that actually arrived.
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
		RequestVo requestVo = new RequestVo("AppCustGradingList", this,
				requestDataMap, new CustGradingListParser());

		// 2.获取服务器数据
		getDataFromServer(requestVo, new INetSupport.DataCallback<CustGradingListInfo>() {

			@Override
			public void processData(CustGradingListInfo result,
					boolean success) {
				// 隐藏进度
				closeProgressDialog();

				// On a failed request only the dialog and the pull indicator change, so the next
				// pull asks for the same page again.
				if (success) {
					// 数据是否请求成功
					Logger.d(TAG, "商品评论列表 -- processData = "
							+ result.toString());
					getResult(result);
					if (result.getResultCode() == Constant.SECCESS) {
						mPage = iStart;
					}

				}
				// 刷新结束，相当于用户交互完毕
				mCustGradingListView.onRefreshComplete();

			}
		});

	}

	private void getResult(CustGradingListInfo result) {

		int resultCode = result.getResultCode();
		String info = result.getInfo();
		// The total number of rows the server holds (countFlag is 1), not the length of this page.
		int counter = result.getCounter();

		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");

			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// A zero total hides the list and shows the server's info message in its place.
			if (counter == 0) {
				mEmptyText.setVisibility(View.VISIBLE);
				mEmptyText.setText(info);

				mCustGradingListView.setVisibility(View.GONE);
			} else {
				mEmptyText.setVisibility(View.GONE);
				mCustGradingListView.setVisibility(View.VISIBLE);
			}

			// Checked before this page is appended: if the rows already held equal the total, say
			// 12 of 12, the no-more toast shows and the loop still appends anything the response
			// carried.
			if (counter == mCustGradingListData.size() && counter != 0) {
				Toast.makeText(getApplicationContext(), "已无更多",
						Toast.LENGTH_LONG).show();
			}

			for (int i = 0; i < result.custGradingList.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("orderId", result.custGradingList.get(i).orderId);
				map.put("forCustName",
						result.custGradingList.get(i).forCustName);
				map.put("addDate", result.custGradingList.get(i).addDate);
				map.put("totalGrade", result.custGradingList.get(i).totalGrade);
				map.put("evaluationDesc",
						result.custGradingList.get(i).evaluationDesc);
				map.put("productName", result.custGradingList.get(i).productName);
				map.put("replyDesc", result.custGradingList.get(i).replyDesc);

				mCustGradingListData.add(map);
			}

			mCustGradingListAdapter.setAdapterData(mCustGradingListData);

			mCustGradingListAdapter.notifyDataSetChanged();

			break;
		// Unknown result codes get the same toast as ERROR.
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Logger.d(TAG, "onItemClick position = " + position);

		// Depends on the adapter setting a ViewHolder as the row tag and a CustGradingListParam as
		// the orderId view's tag; other tag types make the casts throw ClassCastException.
		CustGradingListAdapter.ViewHolder vh = (CustGradingListAdapter.ViewHolder) view
				.getTag();
		CustGradingListParam info = (CustGradingListParam) vh.orderId.getTag();

		Intent intent = new Intent(CustGradingListActivity.this,
				CustGradingDetailActivity.class);
		Bundle bundle = new Bundle();
		// The "info" key must match the one CustGradingDetailActivity reads with
		// getSerializableExtra.
		bundle.putSerializable("info", info);
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
