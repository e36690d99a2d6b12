/*
 * Result of the address list call; the three getters return fields as stored, and addressList is
 * read through its public field.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 收货地址列表接口结果
 */
public class AddressListInfo {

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
	 * 收货地址列表
	 */
	public List<AddressParam> addressList;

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
