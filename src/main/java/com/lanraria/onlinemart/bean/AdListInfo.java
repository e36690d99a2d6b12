package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 广告列表接口结果
 */
public class AdListInfo {

	/**
	 * 返回信号
	 */
	public int resultCode;

	/**
	 * 返回信息
	 */
	public String info;

	/**
	 * 广告列表
	 */
	public List<AdParam> adList;
}
