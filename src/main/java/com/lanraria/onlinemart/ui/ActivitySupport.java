/*
 * Provides the base screen that every shown activity extends. onCreate stores the activity as its
 * own context, opens the private preferences store named by Constant.DATASTORE and registers the
 * screen with the application; onDestroy unregisters it. Login settings move between that store
 * and a LoginConfig bean through getLoginConfig and saveLoginConfig. Other helpers cover
 * connectivity and location checks, toasts and dialogs, a single reusable progress dialog, the
 * LoginService, and server requests handed to NetUtil with a callback. Subclasses must call
 * super.onCreate before anything else, because preferences and onlineMartApplication stay null
 * until it runs.
 */
package com.lanraria.onlinemart.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.app.MyApplication;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.config.LoginConfig;
import com.lanraria.onlinemart.net.NetUtil;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.services.LoginService;

/**
 * 所有页面的基类：登录配置、进度框、网络请求、后台登录服务
 */
public class ActivitySupport extends Activity implements IActivitySupport,
		INetSupport {

	/**
	 * Set to this in onCreate and returned by getContext.
	 */
	protected Context context;
	/**
	 * Created on the first showProgressDialog call and reused after that, so each screen has at
	 * most one progress dialog.
	 */
	protected ProgressDialog pg = null;
	/**
	 * The single store that getLoginConfig reads and saveLoginConfig writes, so the two always
	 * agree on keys.
	 */
	protected SharedPreferences preferences;
	protected MyApplication onlineMartApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		preferences = getSharedPreferences(Constant.DATASTORE,
				Context.MODE_PRIVATE);
		onlineMartApplication = (MyApplication) getApplication();
		// Paired with removeActvity in onDestroy, so a destroyed screen does not stay registered
		// with the application.
		onlineMartApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onlineMartApplication.removeActvity(this);
	}

	@Override
	public MyApplication getOnlineMartApplication() {
		return onlineMartApplication;
	}

	/**
	 * Builds a new LoginConfig on every call. A missing key falls back to a default: strings
	 * become null, autoLogin false, remember true and firstStart true, so a fresh install reports
	 * a first start.
	 */
	@Override
	public LoginConfig getLoginConfig() {
		LoginConfig loginConfig = new LoginConfig();
		loginConfig.setUsername(preferences.getString(Constant.USERNAME, null));
		loginConfig.setPassword(preferences.getString(Constant.PASSWORD, null));
		loginConfig.setAutoLogin(preferences.getBoolean(Constant.IS_AUTOLOGIN, false));
		loginConfig.setRemember(preferences.getBoolean(Constant.IS_REMEMBER, true));
		loginConfig.setFirstStart(preferences.getBoolean(Constant.IS_FIRSTSTART, true));
		loginConfig.setCustId(preferences.getString(Constant.CUSTID, null));
		loginConfig.setCustName(preferences.getString(Constant.CUSTNAME, null));
		loginConfig.setLevelName(preferences.getString(Constant.LEVELNAME, null));
		loginConfig.setCouponCount(preferences.getString(Constant.COUPONCOUNT, null));
		loginConfig.setCustAmount(preferences.getString(Constant.CUSTAMOUNT, null));
		loginConfig.setIntegration(preferences.getString(Constant.INTEGRATION, null));
		return loginConfig;
	}

	@Override
	public void saveLoginConfig(LoginConfig loginConfig) {
		// Writes all fields in one editor and uses commit(), which writes synchronously before
		// returning. In SharedPreferences, putString with a null value removes the key, so a null
		// field later reads back as getLoginConfig's default.
		preferences.edit()
				.putString(Constant.USERNAME, loginConfig.getUsername())
				.putString(Constant.PASSWORD, loginConfig.getPassword())
				.putBoolean(Constant.IS_AUTOLOGIN, loginConfig.isAutoLogin())
				.putBoolean(Constant.IS_REMEMBER, loginConfig.isRemember())
				.putBoolean(Constant.IS_FIRSTSTART, loginConfig.isFirstStart())
				.putString(Constant.CUSTID, loginConfig.getCustId())
				.putString(Constant.CUSTNAME, loginConfig.getCustName())
				.putString(Constant.LEVELNAME, loginConfig.getLevelName())
				.putString(Constant.COUPONCOUNT, loginConfig.getCouponCount())
				.putString(Constant.CUSTAMOUNT, loginConfig.getCustAmount())
				.putString(Constant.INTEGRATION, loginConfig.getIntegration())
				.commit();
	}

	@Override
	public SharedPreferences getLoginUserSharedPre() {
		return preferences;
	}

	@Override
	public void checkMemoryCard() {
		// Only warns with a toast and returns nothing, so callers cannot branch on the result.
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			showToast("SD卡不可用");
		}
	}

	@Override
	public boolean hasInternetConnected() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// offline.
		return info != null && info.isConnected();
	}

	@Override
	public boolean hasLocationGPS() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	@Override
	public boolean hasLocationNetWork() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	@Override
	public boolean validateInternet() {
		// Used as a guard before requests: it shows the toast itself and returns false, so callers
		// only need to return.
		if (!hasInternetConnected()) {
			showToast("网络不可用");
			return false;
		}
		return true;
	}

	@Override
	public void showToast(String toast) {
		showToast(toast, Toast.LENGTH_SHORT);
	}

	@Override
	public void showToast(String toast, int time) {
		Toast.makeText(this, toast, time).show();
	}

	@Override
	public void startService() {
		// Calling startService on a running service does not create a second instance; the
		// existing one receives the new start.
		startService(new Intent(this, LoginService.class));
	}

	@Override
	public void stopService() {
		stopService(new Intent(this, LoginService.class));
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public void isExit() {
		// On confirm, LoginService is stopped before the application's exit runs. The cancel
		// button has a null listener, so it only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle("确定退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						stopService();
						onlineMartApplication.exit();
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void getDataFromServer(RequestVo requestVo, DataCallback callback) {
		// Passes this activity, the request description and the callback to NetUtil. The result
		// arrives later through the callback's processData.
		NetUtil.netStringRequest(this, requestVo, callback);
	}

	/**
	 * 进度框只建一个，反复显示
	 */
	public void showProgressDialog() {
		if (pg == null) {
			pg = new ProgressDialog(this);
		}
		pg.show();
		// The layout is applied after show() on every call, so the dialog displays
		// R.layout.layout_progress instead of the stock progress content.
		pg.setContentView(R.layout.layout_progress);
	}

	public void closeProgressDialog() {
		// Checking for null and for isShowing makes a close before any show, or a second close, do
		// nothing.
		if (pg != null && pg.isShowing()) {
			pg.dismiss();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void closeInput() {
		// getCurrentFocus returns null when no view has focus, and then there is no keyboard to
		// hide.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * The confirm button has no listener, so it only closes this message dialog.
	 */
	public void showDialog(String info) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(info)
				.setPositiveButton("确认", null).create().show();
	}
}
