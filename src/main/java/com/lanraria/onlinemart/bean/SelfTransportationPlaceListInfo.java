/*
 * Result listing pickup points with phone and address; the getters cover only the code and
 * message, and the list is read directly.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 自提点列表接口结果
 */
public class SelfTransportationPlaceListInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 自提点列表
	 */
	public List<SelfTransportationPlaceListParam> selfTransportationPlaceList;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}
}
