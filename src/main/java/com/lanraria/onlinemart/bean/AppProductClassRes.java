package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 商品分类接口结果
 */
public class AppProductClassRes {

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
	public List<AppProductClassParam> appProductClassList;
}
