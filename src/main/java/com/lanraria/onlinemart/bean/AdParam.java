package com.lanraria.onlinemart.bean;

/**
 * 广告实体
 */
public class AdParam {

	/**
	 * 广告类型
	 */
	public String type;

	/**
	 * 商品编号
	 */
	public String productId;

	/**
	 * 广告链接
	 */
	public String advUrl;

	/**
	 * 广告图片地址
	 */
	public String filePath;
}
