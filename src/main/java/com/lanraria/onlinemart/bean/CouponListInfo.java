/*
 * Result of the coupon list call; the getters return the code, message and record count, and
 * couponList is a public field.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 优惠券列表接口结果
 */
public class CouponListInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 总记录数
	 */
	public int counter;

	/**
	 * 优惠券列表
	 */
	public List<CouponParam> couponList;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}

	public int getCounter() {
		return counter;
	}
}
