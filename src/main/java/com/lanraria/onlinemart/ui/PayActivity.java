/*
 * Pays an order from the account balance. Order id, amount and subject arrive as intent extras and
 * are shown as they are. On creation an AppCustomerAmount request fetches the balance; the submit
 * button sends the order id and the typed payment password as AppOrderPay. Each request opens the
 * shared progress dialog, and its callback closes it first, then dispatches on the parsed
 * resultCode.
 */
package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.CustomerAmountInfo;
import com.lanraria.onlinemart.bean.OrderPayInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.CustomerAmountParser;
import com.lanraria.onlinemart.parser.OrderPayParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.HashMap;

/**
 * 订单支付：显示订单编号、应付金额、商品和账户余额，输入支付密码后用余额支付
 */
public class PayActivity extends ActivitySupport implements View.OnClickListener {
	private String TAG = "PayActivity";
	private Button mBackBtn, mPayBtn;
	private TextView mBalanceTx;
	private EditText mPayPasswordEd;
	/**
	 * Read from the intent in initView and reused by pay(), so the order that is displayed is the
	 * order that is paid.
	 */
	private String mOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		Logger.d(TAG, "onCreate");
		initView();
		initData();
	}

	private void initView() {
		// A missing extra gives null here, and TextView shows null text as empty.
		mOrderId = getIntent().getStringExtra("orderId");
		mBackBtn = (Button) findViewById(R.id.pay_back_btn);
		mBackBtn.setOnClickListener(this);
		mPayBtn = (Button) findViewById(R.id.pay_submit_btn);
		mPayBtn.setOnClickListener(this);
		mBalanceTx = (TextView) findViewById(R.id.pay_balance_tx);
		mPayPasswordEd = (EditText) findViewById(R.id.pay_password_ed);
		((TextView) findViewById(R.id.pay_order_id)).setText(mOrderId);
		((TextView) findViewById(R.id.pay_payment_amount)).setText(getIntent().getStringExtra(
				"paymentAmount"));
		((TextView) findViewById(R.id.pay_subject)).setText(getIntent().getStringExtra("subject"));
	}

	/**
	 * 查询账户余额
	 */
	private void initData() {
		showProgressDialog();
		// Sends an empty parameter map: the request carries no fields of its own.
		RequestVo vo = new RequestVo("AppCustomerAmount", this, new HashMap<String, String>(),
				new CustomerAmountParser());
		getDataFromServer(vo, new INetSupport.DataCallback<CustomerAmountInfo>() {
			@Override
			public void processData(CustomerAmountInfo result, boolean success) {
				// Closed before success is checked, so a failed request does not leave the dialog
				// on screen.
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "账户余额 -- processData = " + result.custAmount);
					switch (result.resultCode) {
					case Constant.SECCESS:
						// For example, a custAmount of "120.5" is shown as "¥120.5".
						mBalanceTx.setText("¥" + result.custAmount);
						break;
					default:
						Toast.makeText(getApplicationContext(), result.info, Toast.LENGTH_LONG)
								.show();
						break;
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_back_btn:
			finish();
			break;
		case R.id.pay_submit_btn:
			pay();
			break;
		default:
			break;
		}
	}

	/**
	 * 余额支付：订单编号和支付密码交给服务器校验
	 */
	private void pay() {
		showProgressDialog();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("orderId", mOrderId);
		// The password is read when the button is pressed and sent as typed, including an empty
		// string.
		requestDataMap.put("payPassword", mPayPasswordEd.getText().toString());
		RequestVo vo = new RequestVo("AppOrderPay", this, requestDataMap, new OrderPayParser());
		getDataFromServer(vo, new INetSupport.DataCallback<OrderPayInfo>() {
			@Override
			public void processData(OrderPayInfo result, boolean success) {
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "订单支付 -- processData = " + result.info);
					getResult(result);
				}
			}
		});
	}

	/**
	 * resultCode 1: paid, the screen closes. 0 and any other code show the server's info text.
	 */
	private void getResult(OrderPayInfo result) {
		int resultCode = result.resultCode;
		String info = result.info;
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS paymentFee = " + result.paymentFee);
			// The toast uses the application context, so it still appears after finish() closes
			// this screen.
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			finish();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
