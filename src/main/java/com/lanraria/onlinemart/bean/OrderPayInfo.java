package com.lanraria.onlinemart.bean;

/**
 * 返回信号、信息和支付费用的接口结果
 */
public class OrderPayInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 支付费用
	 */
	public String paymentFee;
}
