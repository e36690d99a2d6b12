/*
 * Shows one product evaluation that CustGradingListActivity passes in as a Serializable extra
 * under "info". Its getters fill seven text views, and the back button finishes the screen.
 */
package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.CustGradingListParam;
import com.lanraria.onlinemart.util.Logger;

public class CustGradingDetailActivity extends ActivitySupport implements
		View.OnClickListener {
	private String TAG = "CustGradingDetailActivity";
	private CustGradingListParam mReportinfo = new CustGradingListParam();
	private TextView pc_e_orderid, pc_e_salecustname, pc_e_stockname,
			pc_e_totalgrade, pc_e_evaluationdesc, pc_e_replydesc, pc_e_date;
	private Button mBackBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custgrading_detail);
		Logger.d(TAG, "onCreate");

		// 评价列表界面传过来的值
		mReportinfo = (CustGradingListParam) getIntent().getSerializableExtra(
				"info");

		// mReportinfo now holds the "info" extra in place of the default object; without that
		// extra it is null and this toString call throws NullPointerException.
		Logger.d(TAG, "mReportinfo = " + mReportinfo.toString());

		initView();
		// Must follow initView, since initData writes into the text views that initView looks up.
		initData(mReportinfo);
	}

	private void initView() {

		mBackBtn = (Button) findViewById(R.id.myi_back_btn);
		mBackBtn.setOnClickListener(this);

		pc_e_orderid = (TextView) findViewById(R.id.pc_e_orderid);
		pc_e_salecustname = (TextView) findViewById(R.id.pc_e_salecustname);
		pc_e_stockname = (TextView) findViewById(R.id.pc_e_stockname);
		pc_e_totalgrade = (TextView) findViewById(R.id.pc_e_totalgrade);
		pc_e_evaluationdesc = (TextView) findViewById(R.id.pc_e_evaluationdesc);
		pc_e_replydesc = (TextView) findViewById(R.id.pc_e_replydesc);
		pc_e_date = (TextView) findViewById(R.id.pc_e_date);
	}

	/**
	 * 初始化数据
	 * 
	 * @param info
	 */
	private void initData(CustGradingListParam info) {
		// Each field is copied straight from the passed object with no formatting or defaults.
		pc_e_orderid.setText(info.getOrderId());
		pc_e_salecustname.setText(info.getForCustName());
		pc_e_stockname.setText(info.getProductName());
		pc_e_totalgrade.setText(info.getTotalGrade());
		pc_e_evaluationdesc.setText(info.getEvaluationDesc());
		pc_e_replydesc.setText(info.getReplyDesc());
		pc_e_date.setText(info.getAddDate());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myi_back_btn:
			// 返回
			finish();
			break;

		}
	}

}
