/*
 * Declares the shared services an activity base gives its screens: reading and saving login
 * settings, storage, network and location checks, toasts, service start and stop, context access
 * and exit.
 */
package com.lanraria.onlinemart.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanraria.onlinemart.app.MyApplication;
import com.lanraria.onlinemart.config.LoginConfig;

public interface IActivitySupport {

	MyApplication getOnlineMartApplication();
	
	LoginConfig getLoginConfig();  //获取登陆信息
	
	void saveLoginConfig(LoginConfig loginConfig);
	
	SharedPreferences getLoginUserSharedPre();
	//----------------------------------------
	void checkMemoryCard();
	
	boolean hasInternetConnected();
	
	boolean hasLocationGPS();

	boolean hasLocationNetWork();
	
	boolean validateInternet();
	
	void showToast(String toast);
	void showToast(String toast, int time);
	
	void startService();
	void stopService();
	//----------------------------------------
	
	Context getContext();
	
	/**
	 * Returns nothing, so any exit decision is acted on inside the implementation.
	 */
	void isExit();
}
