/*
 * Result of the product list call; the getters return the code, message and record count, while
 * productList is read directly.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 商品列表接口结果
 */
public class ProductListParam {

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
	 * 商品列表
	 */
	public List<ProductParam> productList;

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
