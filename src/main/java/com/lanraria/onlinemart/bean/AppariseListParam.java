/*
 * Result of the review list call; the getters return the code, message and record count, while the
 * list is read from its public field.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 商品评价列表接口结果
 */
public class AppariseListParam {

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
	 * 商品评价列表
	 */
	public List<AppariseParam> appariseList;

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
