/*
 * One coupon whose amounts and dates are strings; it also carries its own result code and message,
 * which the two getters return.
 */
package com.lanraria.onlinemart.bean;

/**
 * 优惠券实体
 */
public class CouponParam {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 优惠券编号
	 */
	public String couponId;

	/**
	 * 商家
	 */
	public String custName;

	/**
	 * 优惠券金额
	 */
	public String couponAmount;

	/**
	 * 满足金额
	 */
	public String satisfyAmount;

	/**
	 * 开始日期
	 */
	public String startDate;

	/**
	 * 结束日期
	 */
	public String endDate;

	/**
	 * 使用标志
	 */
	public String useTag;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}
}
