package com.lanraria.onlinemart.bean;

/**
 * 订单会员价实体
 */
public class orderVipPriceParam {

	/**
	 * 会员价
	 */
	public String vipPrice;
}
