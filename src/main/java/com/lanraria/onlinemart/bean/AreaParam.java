/*
 * An area id and name pair, serializable so it can travel in an Intent or a Bundle.
 */
package com.lanraria.onlinemart.bean;

import java.io.Serializable;

/**
 * 区域实体
 */
public class AreaParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 区域编号
	 */
	public String areaId;

	/**
	 * 区域名称
	 */
	public String areaName;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}
}
