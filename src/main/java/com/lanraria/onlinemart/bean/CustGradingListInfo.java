/*
 * Result of the grading list call; the getters return the code, message and record count, while
 * custGradingList is read as a public field.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 会员评级列表接口结果
 */
public class CustGradingListInfo {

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
	 * 会员评级列表
	 */
	public List<CustGradingListParam> custGradingList;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}

	public int getCounter() {
		return counter;
	}
}
