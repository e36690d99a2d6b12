/*
 * Holds a customer's profile together with a result code and message: id, name, level, coupon
 * count, balance and points. Unlike the two other beans it is not Serializable, and balance,
 * points and coupon count are kept as strings.
 */
package com.lanraria.onlinemart.bean;

/**
 * 
 * 个人信息
 * 
 */
public class UserInfo { 

	/**
	 * 客户ID
	 */
	public String custId;
	/**
	 * 客户名字
	 */
	public String custName;	

	/**
	 * 错误信息
	 */
	public String info;

	/**
	 * 等级名字
	 */
	public String levelName;

	/**
	 * 优惠券数量
	 */
	public String couponCount;
	
	/**
	 * 余额
	 */
	public String custAmount;
	
	/**
	 * 积分
	 */
	public String integration;

	/**
	 * 返回信号
	 */
	public int resultCode;
	
	
	/**
	 * The field names custId through integration are spelled the same as the key strings CUSTID
	 * through INTEGRATION in Constant.
	 */
	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}


	public String getCustAmount() {
		return custAmount;
	}

	public void setCustAmount(String custAmount) {
		this.custAmount = custAmount;
	}

	

	public String getIntegration() {
		return integration;
	}

	public void setIntegration(String integration) {
		this.integration = integration;
	}

	/**
	 * resultCode is a primitive int, so an instance never given a code reads 0, equal to
	 * Constant.ERROR.
	 */
	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public String toString() {
		// Includes every field, with resultCode printed as a number.
		return "UserInfo [custId=" + custId + ", custName=" + custName
				+ ", info=" + info + ", levelName=" + levelName + ", couponCount=" + couponCount + ", custAmount=" + custAmount + ", integration=" + integration + ", resultCode=" + resultCode + "]";  
	}

}
