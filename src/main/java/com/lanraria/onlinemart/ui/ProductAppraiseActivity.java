/*
 * Shows a paged list of evaluations for one product, whose id comes from the "ProductId" intent
 * extra, using the server's "AppEvaluationList" request. onCreate loads page 1 behind a progress
 * dialog, and each pull up from the list's end asks for the page after mPage. Each successful
 * reply is turned by getResult into one map per evaluation and appended to mAppariseListData,
 * which the adapter receives whole. Rows are only added, never removed.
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
import com.lanraria.onlinemart.adapter.AppariseListAdapter;
import com.lanraria.onlinemart.bean.AppariseListParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.AppariseListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductAppraiseActivity extends ActivitySupport {

	private String TAG = "ProductAppraise";
	private Button mBackBtn = null;
	private TextView mEmptyText = null;
	private PullToRefreshListView mAppraiseListView = null;
	private AppariseListAdapter mAppariseListAdapter = null;

	/**
	 * Set once in initData and sent as "productId" with every page request.
	 */
	private String mProductId = null;
	/**
	 * Page number sent as "iStart". It starts at 1 and becomes the page a pull asked for once the
	 * server gave it, so a page that did not come is asked for again.
	 */
	private int mPage = 1;

	/**
	 * Evaluations from every page received so far; only getResult adds to it.
	 */
	ArrayList<HashMap<String, Object>> mAppariseListData = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product_appraise);
		Logger.d(TAG, "onCreate");

		initData();

		initView();
	}

	private void initData() {
		// Must be read before getData, which puts it into the request.
		mProductId = getIntent().getStringExtra("ProductId");
		Logger.d(TAG, "productId = " + mProductId);
		
		showProgressDialog();

		// The first load sends mPage as it is, 1, where pulls send mPage + 1.
		getData(mPage, Constant.LISTLIMIT);
	}

	private void initView() {
		mBackBtn = (Button) findViewById(R.id.p_a_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mEmptyText = (TextView) findViewById(R.id.p_a_empty_tx);
		mAppraiseListView = (PullToRefreshListView) findViewById(R.id.p_a_listview);
		// PULL_FROM_END enables only the pull up at the bottom, so a pull loads more and never
		// reloads from the top.
		mAppraiseListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAppraiseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// mPage changes only in a successful reply, so this asks for the same page again
				// until one arrives.
				getData(mPage + 1, Constant.LISTLIMIT);
			}
		});

		mAppariseListAdapter = new AppariseListAdapter(getApplicationContext());
		mAppraiseListView.setAdapter(mAppariseListAdapter);

	}

	/**
	 * Sends productId, the page as iStart, the page size as limit, and countFlag "1". The callback
	 * closes the dialog, passes a successful reply to getResult and adopts page as mPage only on
	 * SECCESS.
	 */
	private void getData(int page, int limit) {

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("productId", mProductId);
		requestDataMap.put("iStart", String.valueOf(page));
		requestDataMap.put("limit", String.valueOf(limit));
		requestDataMap.put("countFlag", "1");

		RequestVo vo = new RequestVo("AppEvaluationList", this,
				requestDataMap, new AppariseListParser());
		getDataFromServer(vo, new INetSupport.DataCallback<AppariseListParam>() {

			@Override
			public void processData(AppariseListParam appariseParam, boolean success) {
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "评价列表 -- processData = " + appariseParam.toString());
					getResult(appariseParam);
					if (appariseParam.getResultCode() == Constant.SECCESS) {
						mPage = page;
					}
				}
				// Runs on success and failure alike, so the pull indicator always stops.
				mAppraiseListView.onRefreshComplete();
			}
		});
	}

	private void getResult(AppariseListParam appariseParam) {
		int resultCode = appariseParam.getResultCode();
		String info = appariseParam.getInfo();
		int counter = appariseParam.getCounter();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");

			// A counter of 0 swaps the list for the empty text, which shows the server's info
			// message.
			if (counter == 0) {
				mEmptyText.setVisibility(View.VISIBLE);
				mEmptyText.setText(info);
				mAppraiseListView.setVisibility(View.GONE);
			} else {
				mEmptyText.setVisibility(View.GONE);
				mAppraiseListView.setVisibility(View.VISIBLE);
			}
			
			// Checked before this page is appended: counter 12 with 12 rows held shows the no-more
			// toast, 12 with 10 held does not, and 0 never shows it.
			if (counter == mAppariseListData.size() && counter != 0) {
				Toast.makeText(getApplicationContext(), "已无更多",
						Toast.LENGTH_LONG).show();
			}
			
			// Copies four fields of each evaluation into a map under these key names for the
			// adapter.
			for (int i = 0; i < appariseParam.appariseList.size(); i++) {
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("custName", appariseParam.appariseList.get(i).custName);
				map.put("addTime", appariseParam.appariseList.get(i).addTime);
				map.put("evaluationDesc", appariseParam.appariseList.get(i).evaluationDesc);
				map.put("totalGrade", appariseParam.appariseList.get(i).totalGrade);
				mAppariseListData.add(map);
			}

			// The same list object is passed each time, now holding all pages received.
			mAppariseListAdapter.setAdapterData(mAppariseListData);
			mAppariseListAdapter.notifyDataSetChanged();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		}
		
	}
}
