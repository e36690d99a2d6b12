/*
 * Result of the product class list call; the getters cover the code and message, and the list is a
 * public field.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 商品分类列表接口结果
 */
public class ProductClassListInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 商品分类列表
	 */
	public List<ProductClassParam> productClassList;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}
}
