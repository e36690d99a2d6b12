/*
 * Shows a paged list of payment records that the server returns for the "AppPaymentDetail"
 * request. onCreate loads page 1 behind a progress dialog, and each pull up from the list's end
 * asks for the page after mPage. getResult turns every successful reply into one map per record
 * and appends it to mPaymentListData, then hands the adapter that whole list again. Rows are only
 * added, never removed, so earlier pages stay on screen.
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
import com.lanraria.onlinemart.adapter.PaymentListAdapter;
import com.lanraria.onlinemart.bean.PaymentListInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.PaymentListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class PaymentListActivity extends ActivitySupport {

	private String TAG = "PaymentListActivity";

	private Button mBackBtn = null;
	private TextView mEmptyText = null;
	private PullToRefreshListView mPaymentListView = null;
	private PaymentListAdapter mPaymentListAdapter = null;

	/**
	 * Page 1 at start, then the last page the server gave. A pull asks for the page after it as
	 * "iStart" (the first pull for page 2), so a page that failed is asked for again.
	 */
	private int mPage = 1;

	/**
	 * Rows from every page received so far, in arrival order; getResult only appends, so its size
	 * is the number of records already shown.
	 */
	ArrayList<HashMap<String, Object>> mPaymentListData = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_payment_list);
		Logger.d(TAG, "onCreate");

		initData();

		initView();
	}

	private void initData() {
		showProgressDialog();
		// The first load sends mPage as it is, still 1, where pulls send mPage + 1.
		getData(mPage, Constant.LISTLIMIT);
	}

	private void initView() {
		mBackBtn = (Button) findViewById(R.id.cou_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mEmptyText = (TextView) findViewById(R.id.cou_empty_tx);
		mPaymentListView = (PullToRefreshListView) findViewById(R.id.cou_info_listview);
		// PULL_FROM_END enables only the pull up at the bottom, so a pull loads more records and
		// never reloads from the top.
		mPaymentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPaymentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// mPage is not changed here, only in the reply handler, so the page asked for
				// stays the same until a reply succeeds.
				getData(mPage + 1, Constant.LISTLIMIT);
			}
		});

		mPaymentListAdapter = new PaymentListAdapter(getApplicationContext());
		mPaymentListView.setAdapter(mPaymentListAdapter);

	}

	/**
	 * Sends one page request: iStart is the page number, limit the page size, and countFlag is
	 * always "1". The callback closes the progress dialog, passes a successful reply to getResult,
	 * and adopts page as mPage only when the result code is SECCESS.
	 */
	private void getData(int page, int limit) {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("iStart", String.valueOf(page));
		requestDataMap.put("limit", String.valueOf(limit));
		requestDataMap.put("countFlag", "1");

		RequestVo vo = new RequestVo("AppPaymentDetail", this,
				requestDataMap, new PaymentListParser());
		getDataFromServer(vo, new INetSupport.DataCallback<PaymentListInfo>() {

			@Override
			public void processData(PaymentListInfo paymentInfo,
					boolean success) {
				closeProgressDialog();
				if (success) {
					Logger.d(TAG,"收支明细列表 -- processData = " + paymentInfo.toString());
					getResult(paymentInfo);
					if (paymentInfo.getResultCode() == Constant.SECCESS) {
						mPage = page;
					}
				}
				// Runs whether or not the request succeeded, so the pull indicator is stopped
				// after every reply.
				mPaymentListView.onRefreshComplete();
			}
		});
	}

	/**
	 * ERROR and any other unknown code only toast the server's info text. SECCESS updates the
	 * empty view, may warn that nothing more is left, and then appends this page's records.
	 */
	private void getResult(PaymentListInfo paymentInfo) {
		int resultCode = paymentInfo.getResultCode();
		String info = paymentInfo.getInfo();
		int counter = paymentInfo.getCounter();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");

			// A counter of 0 swaps the list for the empty text, which shows the server's info
			// message instead.
			if (counter == 0) {
				mEmptyText.setVisibility(View.VISIBLE);
				mEmptyText.setText(info);
				mPaymentListView.setVisibility(View.GONE);
			} else {
				mEmptyText.setVisibility(View.GONE);
				mPaymentListView.setVisibility(View.VISIBLE);
			}
			// Checked before this page is appended. For example, counter 25 with 25 rows already
			// held shows the no-more toast, while 25 against 20 held does not. A counter of 0
			// never shows it.
			if (counter == mPaymentListData.size() && counter != 0) {
				Toast.makeText(getApplicationContext(), "已无更多",
						Toast.LENGTH_LONG).show();
			}
			for (int i = 0; i < paymentInfo.paymentList.size(); i++) {

				// One map per record, holding the nine record fields under these key names for the
				// adapter.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("orderId", paymentInfo.paymentList.get(i).orderId);
				map.put("balanceAmount", paymentInfo.paymentList.get(i).balanceAmount);
				map.put("comment", paymentInfo.paymentList.get(i).comment);
				map.put("custId", paymentInfo.paymentList.get(i).custId);
				map.put("custName", paymentInfo.paymentList.get(i).custName);
				map.put("operCust", paymentInfo.paymentList.get(i).operCust);
				map.put("addTime", paymentInfo.paymentList.get(i).addTime);
				map.put("transactionAmount", paymentInfo.paymentList.get(i).transactionAmount);
				map.put("type", paymentInfo.paymentList.get(i).type);
				mPaymentListData.add(map);
			}

			// The same list object is passed each time, now holding all pages received.
			mPaymentListAdapter.setAdapterData(mPaymentListData);
			mPaymentListAdapter.notifyDataSetChanged();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
}
