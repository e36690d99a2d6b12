/*
 * Starts Volley once when the application is created, and keeps a list of open activities that
 * exit finishes together.
 */
package com.lanraria.onlinemart.app;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用：初始化 Volley，并记录打开的页面以便退出时全部关闭
 */
public class MyApplication extends Application {
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		MyVolley.init(this);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActvity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭所有页面
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after the loop, since removing items inside the for-each would throw
		// ConcurrentModificationException.
		activityList.clear();
	}
}
