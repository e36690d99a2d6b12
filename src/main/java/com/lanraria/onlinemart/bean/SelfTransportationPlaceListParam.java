package com.lanraria.onlinemart.bean;

/**
 * 自提点实体
 */
public class SelfTransportationPlaceListParam {

	/**
	 * 自提点编号
	 */
	public String placeId;

	/**
	 * 自提点名称
	 */
	public String placeName;

	/**
	 * 自提点电话
	 */
	public String placePhone;

	/**
	 * 自提点地址
	 */
	public String placeAddress;
}
