/*
 * Buy-now result carrying a trade id and a product count as strings, with getters only for the
 * code and message.
 */
package com.lanraria.onlinemart.bean;

/**
 * 立即购买接口结果
 */
public class BuyNowParam {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 交易编号
	 */
	public String tradeId;

	/**
	 * 商品数量
	 */
	public String productNum;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}
}
