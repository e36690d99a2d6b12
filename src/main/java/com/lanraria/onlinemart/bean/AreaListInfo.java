/*
 * Result of the area list call; the getters cover only the code and message, and the list is a
 * public field.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 区域列表接口结果
 */
public class AreaListInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 区域列表
	 */
	public List<AreaParam> areaList;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}
}
