/*
 * Result of the cart list call; getShopCartList returns the list field itself, so changes made
 * through it affect this object.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 购物车列表接口结果
 */
public class ShopCartListInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 购物车商品列表
	 */
	public List<ShopCartParam> shopCartList;

	public int getResultCode() {
		return resultCode;
	}

	public String getInfo() {
		return info;
	}

	public List<ShopCartParam> getShopCartList() {
		return shopCartList;
	}
}
