/*
 * Balance result; the balance is a string, so parse it before doing arithmetic.
 */
package com.lanraria.onlinemart.bean;

/**
 * 用户余额接口结果
 */
public class CustomerAmountInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 用户余额
	 */
	public String custAmount;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}
}
