package com.lanraria.onlinemart.bean;

/**
 * 商品分类实体
 */
public class ProductClassParam {

	/**
	 * 分类编号
	 */
	public String classId;

	/**
	 * 分类名称
	 */
	public String className;

	/**
	 * 分类图片地址
	 */
	public String filePath;

	/**
	 * 二级分类名称
	 */
	public String secondClassName;
}
