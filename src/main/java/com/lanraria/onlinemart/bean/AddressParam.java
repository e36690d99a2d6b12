/*
 * One shipping address with every field held as a string, including the default marker and the
 * flag.
 */
package com.lanraria.onlinemart.bean;

import java.io.Serializable;

/**
 * 收货地址实体
 */
public class AddressParam implements Serializable {

	/**
	 * A fixed UID stops Java from deriving one that would change whenever the class is edited.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 地址编号
	 */
	public String addressId;

	/**
	 * 区域编号
	 */
	public String areaId;

	/**
	 * 区域名称
	 */
	public String areaName;

	/**
	 * 收货人
	 */
	public String consignee;

	/**
	 * 街道地址
	 */
	public String streetAddress;

	/**
	 * 邮编
	 */
	public String zipCode;

	/**
	 * 联系电话
	 */
	public String phone;

	/**
	 * 是否默认地址
	 */
	public String isDefault;

	/**
	 * 是否有默认地址的标志
	 */
	public String flag;
}
