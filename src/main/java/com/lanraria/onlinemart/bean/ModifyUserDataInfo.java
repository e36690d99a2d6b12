/*
 * Result of a profile update, returning the user's phone, email, name, points and level as strings
 * alongside the code and message.
 */
package com.lanraria.onlinemart.bean;

/**
 * 修改用户信息接口结果
 */
public class ModifyUserDataInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 手机号码
	 */
	public String cellphone;

	/**
	 * 邮箱
	 */
	public String email;

	/**
	 * 用户名
	 */
	public String custName;

	/**
	 * 积分
	 */
	public String integration;

	/**
	 * 会员等级
	 */
	public String levelName;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}
}
