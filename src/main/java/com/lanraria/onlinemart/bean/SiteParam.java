package com.lanraria.onlinemart.bean;

/**
 * 版权信息和客服电话
 */
public class SiteParam {

	/**
	 * 版权信息
	 */
	private String copyright;

	/**
	 * 客服电话
	 */
	private String serviceTel;

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}
}
