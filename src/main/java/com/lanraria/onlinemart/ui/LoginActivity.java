/*
 * Login screen: it prefills saved credentials, sends the typed username and password as an
 * "AppLogin" request parsed by LoginParser, and on a SECCESS reply copies the customer data into
 * the shared LoginConfig, saves it, sets Constant.loginState and closes. A progress dialog is
 * shown before the request and closed first thing in the callback. The register button opens
 * RegisterActivity with request code 1, and a result code of 2 from it also closes this screen.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.UserInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.config.LoginConfig;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.LoginParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.HashMap;

public class LoginActivity extends ActivitySupport implements View.OnClickListener {
	private Button mBtnRegister;
	private Button mBtnLogin;
	private Button mBtnCancel;
	private Button mBtnModifyPassword;
	private EditText mAccounts;
	private EditText mPassword;
	private CheckBox mRemPw;
	private CheckBox mAutoLogin;
	/**
	 * Loaded once in onCreate; submit changes it in memory, and it is written back only by
	 * saveLoginConfig on a SECCESS reply.
	 */
	private LoginConfig loginConfig;
	private String TAG = "LoginActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Logger.d(TAG, "onCreate");
		// Must run before initData, which reads isRemember from this object.
		loginConfig = getLoginConfig();
		initView();
		initData();
	}

	/***
	 * 初始化控件
	 */
	public void initView() {
		mBtnRegister = (Button) this.findViewById(R.id.l_regist_btn);
		mBtnRegister.setOnClickListener(this);
		mBtnLogin = (Button) this.findViewById(R.id.l_login_btn);
		mBtnLogin.setOnClickListener(this);
		mBtnCancel = (Button) this.findViewById(R.id.l_cancel_btn);
		mBtnCancel.setOnClickListener(this);
		mBtnModifyPassword = (Button) this.findViewById(R.id.l_modify_password);
		mBtnModifyPassword.setOnClickListener(this);
		mAccounts = (EditText) this.findViewById(R.id.l_login_accounts);
		mPassword = (EditText) this.findViewById(R.id.l_login_password);
		mRemPw = (CheckBox) this.findViewById(R.id.l_auto_save_password);
		mAutoLogin = (CheckBox) this.findViewById(R.id.l_auto_login);
	}

	/**
	 * 填入已保存的用户账号密码
	 */
	public void initData() {
		// Only when remember was saved are the fields filled; otherwise they stay as the layout
		// sets them.
		if (loginConfig.isRemember()) {
			mRemPw.setChecked(true);
			mAccounts.setText(loginConfig.getUsername());
			mPassword.setText(loginConfig.getPassword());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.l_cancel_btn:
			Cancel();
			break;
		case R.id.l_regist_btn:
			register();
			break;
		case R.id.l_login_btn:
			closeInput();
			submit();
			break;
		case R.id.l_modify_password:
			Intent intent = new Intent(LoginActivity.this,
					ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/***
	 * 登录界面，销毁，退出
	 */
	private void Cancel() {
		finish();
	}

	/**
	 * 注册
	 */
	private void register() {
		Intent intent = new Intent();
		intent.setClass(this, RegisterActivity.class);
		startActivityForResult(intent, 1);
	}

	private void submit() {
		String username = mAccounts.getText().toString();
		String password = mPassword.getText().toString();
		// The typed values go into loginConfig before the request, because login() reads the
		// username and password back from it; autoLogin is always set true here.
		loginConfig.setPassword(password);
		loginConfig.setUsername(username);
		loginConfig.setRemember(mRemPw.isChecked());
		loginConfig.setAutoLogin(true);
		// Closed at the start of the callback, so it goes away whether or not the request
		// succeeded.
		showProgressDialog();
		login();
	}

	/***
	 * 登录功能
	 */
	private void login() {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("username", loginConfig.getUsername());
		requestDataMap.put("password", loginConfig.getPassword());
		RequestVo vo = new RequestVo("AppLogin", this, requestDataMap,
				new LoginParser());
		getDataFromServer(vo, new INetSupport.DataCallback<UserInfo>() {
			@Override
			public void processData(UserInfo userInfo, boolean success) {
				closeProgressDialog();
				// When success is false only the dialog closes, with no message to the user.
				if (success) {
					Logger.d(TAG, "processData = " + userInfo.toString());
					getResult(userInfo);
				}
			}
		});
	}

	/***
	 * 获取登录信息的结果
	 * 
	 * @param userInfo
	 */
	public void getResult(UserInfo userInfo) {
		// Only SECCESS saves the login; ERROR and any other code just show the server's info text.
		int resultCode = userInfo.getResultCode();
		String info = userInfo.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// 保存登录信息
			loginConfig.setCustId(userInfo.getCustId());
			loginConfig.setCustName(userInfo.getCustName());
			loginConfig.setLevelName(userInfo.getLevelName());
			loginConfig.setCouponCount(userInfo.getCouponCount());
			loginConfig.setCustAmount(userInfo.getCustAmount());
			loginConfig.setIntegration(userInfo.getIntegration());
			// Saved after the customer fields are copied, so the stored config holds both the
			// credentials and the latest account data.
			saveLoginConfig(loginConfig);
			Constant.loginState = true; //登录成功
			Logger.d(TAG, loginConfig.toString());

			// The toast uses the application context, so it still shows after this activity
			// finishes.
			this.finish();
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches register(); only result code 2 closes the login screen, and case
		// 1 then reaches default, which does nothing.
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 2:
				Logger.d(TAG, "resultCode = " + resultCode);
				finish();
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

}
