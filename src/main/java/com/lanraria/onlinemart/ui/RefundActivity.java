/*
 * Files a refund request for an order. The orderId and refundAmount extras are shown and sent
 * unchanged. The spinner records the chosen reason's index as a string. Submitting first requires
 * a non-empty explanation, then sends orderId, refundAmount, returnReason and remark as AppRefund.
 * A success code finishes the screen with the server's message, and any other code only shows that
 * message.
 */
package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.HashMap;

/**
 * 申请退款：已付款订单选择退款原因、填写说明，提交退款申请（AppRefund）
 */
public class RefundActivity extends ActivitySupport {
	private String TAG = "RefundActivity";
	private Spinner spinner;
	/**
	 * These defaults are overwritten in onCreate; a missing extra leaves null, not "".
	 */
	private String morderId = "";
	private String mrefundAmount = "";
	private EditText mExplainEd;
	private Button mBackBtn;
	private Button mSubmitBtn;
	/**
	 * 退款原因，按顺序对应编号 "0".."3"
	 */
	private static final String[] reasons = {"不想买了","商品缺货","信息填写错误","其他"};
	/**
	 * 默认第一项 "0"
	 */
	private String mreturnReason = "0";
	private String mExplainStr = "";
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		Logger.d(TAG, "onCreate");
		// The screen must be started with extras: getExtras() returns null when the intent has
		// none, and the next line would then fail.
		Bundle bundle = getIntent().getExtras();
		morderId = bundle.getString("orderId");
		mrefundAmount = bundle.getString("refundAmount");
		initView();
	}

	/**
	 * 初始化页面控件
	 */
	private void initView() {
		((TextView) findViewById(R.id.refund_order_id)).setText(morderId);
		((TextView) findViewById(R.id.refund_amount)).setText(mrefundAmount);
		spinner = (Spinner) findViewById(R.id.spinner);
		// The adapter keeps the array order, so a spinner position equals the index into reasons.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, reasons);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner.setVisibility(View.VISIBLE);

		mBackBtn = (Button) findViewById(R.id.refund_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mSubmitBtn = (Button) findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// checkInputFormat stores the explanation in mExplainStr as a side effect, and
				// saveRefundData reads it afterwards, so validation must come first.
				if (checkInputFormat()) {
					saveRefundData();
				}
			}
		});

		mExplainEd = (EditText) findViewById(R.id.add_explain);
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// For example, choosing "商品缺货" at position 1 stores "1".
			mreturnReason = String.valueOf(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * 说明为空时提示并返回 false，否则把说明存入 mExplainStr
	 */
	private boolean checkInputFormat() {
		mExplainStr = mExplainEd.getText().toString();
		// Only a zero-length text is rejected; a text of spaces passes.
		if (mExplainStr.length() == 0) {
			Toast.makeText(getApplicationContext(), "请填写说明", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * 提交退款申请
	 */
	private void saveRefundData() {
		Logger.d(TAG, "saveRefundData");
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("orderId", morderId);
		requestDataMap.put("refundAmount", mrefundAmount);
		requestDataMap.put("returnReason", mreturnReason);
		// The explanation is sent under the key "remark".
		requestDataMap.put("remark", mExplainStr);
		RequestVo requestVo = new RequestVo("AppRefund", this, requestDataMap, new BaseDataParser());
		getDataFromServer(requestVo, new INetSupport.DataCallback<BaseDataInfo>() {
			@Override
			public void processData(BaseDataInfo result, boolean success) {
				if (success) {
					Logger.d(TAG, "退款 -- processData = " + result.toString());
					getResult_save(result);
				}
			}
		});
	}

	private void getResult_save(BaseDataInfo result) {
		int resultCode = result.getResultCode();
		String str = result.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// finish() comes before the toast, which still shows because it uses the application
			// context.
			finish();
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
