/*
 * Result of the return request list call, with getters for the code, message, record count and
 * list; the list getter returns the field itself.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 退货申请列表接口结果
 */
public class ReturnInfoListInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 总记录数
	 */
	public int counter;

	/**
	 * 退货申请列表
	 */
	public List<ReturnInfoListParam> returnInfoList;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}

	public int getCounter() {
		return counter;
	}

	public List<ReturnInfoListParam> getReturnInfoList() {
		return returnInfoList;
	}
}
