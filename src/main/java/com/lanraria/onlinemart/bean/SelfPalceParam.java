package com.lanraria.onlinemart.bean;

/**
 * 下单时可选的自提点实体
 */
public class SelfPalceParam {

	/**
	 * 自提点编号
	 */
	public String placeId;

	/**
	 * 自提点名称
	 */
	public String placeName;
}
