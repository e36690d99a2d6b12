/*
 * Android service that may log in in the background when it is created. It loads saved login
 * settings from the private "DATASTORE" preferences. If auto-login is enabled, it posts the stored
 * username and password to "AppLogin" through NetUtil, using LoginParser. On a success code it
 * copies the customer fields into the config, saves all fields back, sets Constant.loginState and
 * broadcasts a login-success intent. getLoginConfig must run before saveLoginConfig, because only
 * getLoginConfig assigns the preferences field.
 */
package com.lanraria.onlinemart.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.lanraria.onlinemart.bean.UserInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.config.LoginConfig;
import com.lanraria.onlinemart.net.NetUtil;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.LoginParser;
import com.lanraria.onlinemart.ui.INetSupport;
import com.lanraria.onlinemart.util.Logger;

import java.util.HashMap;

public class LoginService extends Service implements INetSupport {
	/**
	 * Built in onCreate and later updated by the network callback, so the stored username and
	 * password are still present when getResult saves it.
	 */
	private LoginConfig loginConfig;
	/**
	 * Assigned only inside getLoginConfig. saveLoginConfig would hit a NullPointerException if it
	 * ran first.
	 */
	protected SharedPreferences preferences;
	private String TAG = "LoginService";

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d(TAG, "onCreate");
		// Must run before login(), which reads the username and password from this config.
		loginConfig = getLoginConfig();
		Logger.d(TAG, loginConfig.toString());
		if (loginConfig.isAutoLogin()) {
			Logger.d(TAG, "后台登录");
			login();
		} else {
			Logger.d(TAG, "不后台登录");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it runs only when started.
		return null;
	}

	/**
	 * login网络请求
	 */
	private void login() {
		// With no saved credentials these values are null, since getLoginConfig defaults them to
		// null.
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("username", loginConfig.getUsername());
		requestDataMap.put("password", loginConfig.getPassword());

		RequestVo vo = new RequestVo("AppLogin", this, requestDataMap,
				new LoginParser());
		// If success is false the callback does nothing, so a failed request is neither retried
		// nor reported.
		getDataFromServer(vo, new DataCallback<UserInfo>() {

			@Override
			public void processData(UserInfo result, boolean success) {
				if (success) {
					Logger.d(TAG, "processData = " + result.toString());
					getResult(result);
				}

			}
		});
	}

	/**
	 * Dispatches on the server result code: ERROR and unknown codes are only logged, and only
	 * SECCESS changes stored state.
	 */
	public void getResult(UserInfo userInfo) {

		int returnCode = userInfo.getResultCode();
		String info = userInfo.getInfo();

		switch (returnCode) {
		case Constant.ERROR:
			Logger.d(TAG, "LOGIN_ERROR_ACCOUNT_PASS:" + info);

			break;
		case Constant.SECCESS:
			Logger.d(TAG, "LOGIN_SECCESS");

			// Only customer details from the response are copied. Username, password and the flags
			// keep their stored values and are written back unchanged.
			loginConfig.setCustId(userInfo.getCustId());
			loginConfig.setCustName(userInfo.getCustName());
			loginConfig.setLevelName(userInfo.getLevelName());

			loginConfig.setCouponCount(userInfo.getCouponCount());
			loginConfig.setCustAmount(userInfo.getCustAmount());
			loginConfig.setIntegration(userInfo.getIntegration());

			saveLoginConfig(loginConfig);

			// A static flag, visible to any code reading Constant.
			Constant.loginState = true;

			Logger.d(TAG, loginConfig.toString());

			Intent intent = new Intent("com.lanraria.onlinemart.loginsuc");
			// Sent after the save, so a receiver reading the preferences sees the new customer
			// data.
			sendBroadcast(intent);

			break;

		default:
			Logger.d(TAG, "LOGIN_ERROR:" + info);
			break;
		}

	}

	/**
	 * Defaults when a key is absent: autoLogin false, remember and firstStart true, all string
	 * fields null.
	 */
	public LoginConfig getLoginConfig() {
		preferences = this.getSharedPreferences("DATASTORE", Context.MODE_PRIVATE);
		LoginConfig loginConfig = new LoginConfig();
		loginConfig.setUsername(preferences.getString("userName", null));
		loginConfig.setPassword(preferences.getString("password", null));
		loginConfig.setAutoLogin(preferences.getBoolean("isAutoLogin", false));
		loginConfig.setRemember(preferences.getBoolean("isRemember", true));
		loginConfig.setFirstStart(preferences.getBoolean("isFirstStart", true));

		loginConfig.setCustId(preferences.getString("custId", null));
		loginConfig.setCustName(preferences.getString("custName", null));
		loginConfig.setLevelName(preferences.getString("levelName", null));

		loginConfig.setCouponCount(preferences.getString("couponCount", null));
		loginConfig.setCustAmount(preferences.getString("custAmount", null));
		loginConfig.setIntegration(preferences.getString("integration", null));
		return loginConfig;
	}

	/**
	 * Each key uses its own edit and synchronous commit, eleven in total, so the fields are not
	 * saved as one atomic unit.
	 */
	public void saveLoginConfig(LoginConfig loginConfig) {
		preferences.edit().putString("userName", loginConfig.getUsername())
				.commit();
		preferences.edit().putString("password", loginConfig.getPassword())
				.commit();
		preferences.edit()
				.putBoolean("isAutoLogin", loginConfig.isAutoLogin()).commit();
		preferences.edit().putBoolean("isRemember", loginConfig.isRemember())
				.commit();
		preferences.edit()
				.putBoolean("isFirstStart", loginConfig.isFirstStart())
				.commit();

		preferences.edit().putString("custId", loginConfig.getCustId())
				.commit();
		preferences.edit().putString("custName", loginConfig.getCustName())
				.commit();
		preferences.edit().putString("levelName", loginConfig.getLevelName())
				.commit();

		preferences.edit()
				.putString("couponCount", loginConfig.getCouponCount())
				.commit();
		preferences.edit()
				.putString("custAmount", loginConfig.getCustAmount()).commit();
		preferences.edit()
				.putString("integration", loginConfig.getIntegration())
				.commit();

	}

	@Override
	public void getDataFromServer(RequestVo reqVo, DataCallback callBack) {

		// Runs the request through NetUtil, which returns the parsed result to the given callback.
		NetUtil.netStringRequest(null, reqVo, callBack);
	}
}
