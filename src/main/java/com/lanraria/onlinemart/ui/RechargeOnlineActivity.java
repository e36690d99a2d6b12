/*
 * Handles online top-up. On creation it fetches the balance with AppCustomerAmount and lists the
 * recharge ways from R.array.ro_recharge_ways. Tapping any row opens a dialog for a card number
 * and password. Confirming sends them as AppRecharge, and a successful reply triggers the balance
 * query again so the new amount is shown.
 */
package com.lanraria.onlinemart.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.RechargeListAdapter;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.bean.CustomerAmountInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.parser.CustomerAmountParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.HashMap;

/**
 * 在线充值：显示账户余额和充值方式。充值卡充值输入卡号和密码，成功后刷新余额
 */
public class RechargeOnlineActivity extends ActivitySupport implements
		AdapterView.OnItemClickListener {
	private String TAG = "RechargeOnlineActivity";
	private TextView mBalanceTx;
	private ListView mRechargeListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_online);
		Logger.d(TAG, "onCreate");
		((Button) findViewById(R.id.ro_back_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		getData();
	}

	private void initView() {
		mBalanceTx = (TextView) findViewById(R.id.ro_balance_tx);
		mRechargeListView = (ListView) findViewById(R.id.ro_listview);
		// The adapter receives the string array as it is, one row per entry.
		mRechargeListView.setAdapter(new RechargeListAdapter(this, getResources()
				.getStringArray(R.array.ro_recharge_ways)));
		mRechargeListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position is only logged: every row opens the same card dialog.
		Logger.d(TAG, "onItemClick position = " + position);
		// 充值卡充值
		cardDialog();
	}

	/** 查询账户余额 */
	private void getData() {
		// Called both on creation and after each successful recharge. Each call reopens the single
		// reused progress dialog.
		showProgressDialog();
		RequestVo vo = new RequestVo("AppCustomerAmount", this,
				new HashMap<String, String>(), new CustomerAmountParser());
		getDataFromServer(vo, new INetSupport.DataCallback<CustomerAmountInfo>() {

			public void processData(CustomerAmountInfo amountInfo, boolean success) {
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "账户余额 -- custAmount = " + amountInfo.custAmount);
					getResult(amountInfo);
				}
			}
		});
	}

	private void getResult(CustomerAmountInfo amountInfo) {
		// A successful code shows "¥" plus the amount; any other code shows the server's info
		// text.
		switch (amountInfo.getResultCode()) {
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			mBalanceTx.setText("¥" + amountInfo.custAmount);
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), amountInfo.getInfo(), Toast.LENGTH_LONG).show();
			break;
		}
	}

	/** 输入充值卡卡号和密码 */
	private void cardDialog() {
		// Inflated with no parent because the AlertDialog becomes the view's container through
		// setView.
		final View view = getLayoutInflater().inflate(R.layout.dialog_recharge_card, null);
		final EditText cardNoEd = (EditText) view.findViewById(R.id.ro_card_no_ed);
		final EditText cardPasswordEd = (EditText) view.findViewById(R.id.ro_card_password_ed);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("充值卡充值").setView(view).setNegativeButton(getString(R.string.ro_cancel), null);
		builder.setPositiveButton(getString(R.string.ro_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The fields are read when OK is pressed, so blank fields are sent as empty
				// strings. AlertDialog dismisses itself after the button click.
				recharge(cardNoEd.getText().toString(), cardPasswordEd.getText().toString());
			}
		});
		builder.show();
	}

	private void recharge(String cardNo, String cardPassword) {
		showProgressDialog();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("cardNo", cardNo);
		requestDataMap.put("cardPassword", cardPassword);
		RequestVo vo = new RequestVo("AppRecharge", this, requestDataMap, new BaseDataParser());
		getDataFromServer(vo, new INetSupport.DataCallback<BaseDataInfo>() {

			public void processData(BaseDataInfo result, boolean success) {
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "充值 -- processData = " + result.toString());
					getResult_recharge(result);
				}
			}
		});
	}

	private void getResult_recharge(BaseDataInfo result) {
		switch (result.getResultCode()) {
		case Constant.SECCESS:
			// "充值成功" is announced by NetUtil for every reply that carries it.
			Logger.d(TAG, "NET_SECCESS");
			// The balance is not computed locally; repeating the query shows whatever the server
			// now reports.
			getData();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), result.getInfo(), Toast.LENGTH_LONG).show();
			break;
		}
	}
}
