/*
 * Whole-string regex checks for form input; Pattern.matches compiles its pattern anew on every
 * call.
 */
package com.lanraria.onlinemart.util;

import java.util.regex.Pattern;

/**
 * 输入格式检查
 */
public class CheckInputFormat {

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return Pattern.matches("^1\\d{10}$", mobiles);
	}

	/**
	 * 邮箱地址
	 */
	public static boolean isEmail(String email) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}
}
