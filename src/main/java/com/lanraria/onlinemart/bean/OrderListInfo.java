/*
 * Result of the order list call; unlike most results here, it also has a getter for the list,
 * which returns the field itself, not a copy.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 订单列表接口结果
 */
public class OrderListInfo {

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
	 * 订单列表
	 */
	public List<OrderListParam> orderList;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}

	public int getCounter() {
		return counter;
	}

	public List<OrderListParam> getOrderList() {
		return orderList;
	}
}
