package com.lanraria.onlinemart.bean;

/**
 * 收支明细实体
 */
public class PaymentListParam {

	/**
	 * 订单编号
	 */
	public String orderId;

	/**
	 * 余额
	 */
	public String balanceAmount;

	/**
	 * 备注
	 */
	public String comment;

	/**
	 * 用户编号
	 */
	public String custId;

	/**
	 * 用户名
	 */
	public String custName;

	/**
	 * 操作人
	 */
	public String operCust;

	/**
	 * 时间
	 */
	public String addTime;

	/**
	 * 交易金额
	 */
	public String transactionAmount;

	/**
	 * 类型
	 */
	public String type;
}
