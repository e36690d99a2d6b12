package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 商品分类实体（含二级分类）
 */
public class AppProductClassParam {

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
	 * 二级分类列表
	 */
	public List<AppProductClassParam> secClassList;
}
