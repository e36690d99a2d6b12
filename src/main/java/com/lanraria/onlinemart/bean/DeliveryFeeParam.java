/*
 * Delivery fee result; the total fee is a string and, unlike the code and message, has no getter.
 */
package com.lanraria.onlinemart.bean;

/**
 * 运费接口结果
 */
public class DeliveryFeeParam {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 总运费
	 */
	public String totalDeliveryFee;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}
}
