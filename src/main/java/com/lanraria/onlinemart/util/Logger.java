/*
 * Thin wrappers over android.util.Log that turn a null message into the text "null" through
 * String.valueOf.
 */
package com.lanraria.onlinemart.util;

import android.util.Log;

/**
 * 日志输出；null 信息按 "null" 输出
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
