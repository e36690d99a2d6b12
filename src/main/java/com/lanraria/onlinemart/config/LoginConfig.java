/*
 * Plain holder for login settings and member details. It keeps the account name and password,
 * three flags for auto login, remembering the password and first start, and the member's id, name,
 * level, coupon count, balance and points. It does no loading or saving itself: callers fill it
 * with setters and read it with getters.
 */
package com.lanraria.onlinemart.config;

/**
 * 登录配置：保存在 DATASTORE 偏好中的帐号与会员信息
 */
public class LoginConfig {
	private String username;
	/**
	 * Held as given; toString leaves it out, so logging the object does not print it.
	 */
	private String password;
	/**
	 * The three flags default to false until set.
	 */
	private boolean autoLogin;
	private boolean remember;
	private boolean firstStart;
	private String custId;
	private String custName;
	private String levelName;
	/**
	 * Counts and amounts are strings, so parse them before comparing or adding, and check first
	 * for the null an unset field holds.
	 */
	private String couponCount;
	private String custAmount;
	private String integration;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}

	public boolean isFirstStart() {
		return firstStart;
	}

	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
	}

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

	@Override
	public String toString() {
		return "LoginConfig [username=" + username + ", autoLogin=" + autoLogin
				+ ", remember=" + remember + ", firstStart=" + firstStart
				+ ", custId=" + custId + ", custName=" + custName
				+ ", levelName=" + levelName + ", couponCount=" + couponCount
				+ ", custAmount=" + custAmount + ", integration=" + integration
				+ "]";
	}
}
