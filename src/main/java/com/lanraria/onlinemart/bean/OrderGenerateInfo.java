/*
 * Result of placing an order: the new order id and the amount due, both as strings.
 */
package com.lanraria.onlinemart.bean;

/**
 * 生成订单接口结果
 */
public class OrderGenerateInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 订单编号
	 */
	public String orderId;

	/**
	 * 应付金额
	 */
	public String paymentAmount;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}
}
