/*
 * Result listing pickup points to choose from when ordering; spList is a public field with no
 * getter.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 下单时可选的自提点列表接口结果
 */
public class SelfPalceListInfo {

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
	public List<SelfPalceParam> spList;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}
}
