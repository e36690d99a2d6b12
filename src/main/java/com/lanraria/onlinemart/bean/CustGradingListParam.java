/*
 * Serializable record of a review tied to an order. It holds the order id, overall score, product
 * name, reviewed customer's name, reply text, date and review text, all as Strings. Implementing
 * Serializable lets instances pass through Java serialization, for example as an Android Intent
 * extra. Fields are public and also have getters and setters, which read and write the same state.
 */
package com.lanraria.onlinemart.bean;

import java.io.Serializable;

/**
 * 商品评价
 * 
 * 
 */
public class CustGradingListParam implements Serializable{

	/**
	 * 订单编号
	 */
	public String orderId;
	
	/**
	 * 总体评分
	 */
	public String totalGrade;

	/**
	 * 商品名称
	 */
	public String productName;
	
	/**
	 * 被评价客户名称
	 */
	public String forCustName;

	
	/**
	 * 回复产品评价描述
	 */
	public String replyDesc;
	
	/**
	 * 添加日期   
	 */
	public String addDate;
	
	/**
	 * 评价描述    
	 */
	public String evaluationDesc;
	

	
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTotalGrade() {
		return totalGrade;
	}

	public void setTotalGrade(String totalGrade) {
		this.totalGrade = totalGrade;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getForCustName() {
		return forCustName;
	}

	public void setForCustName(String forCustName) {
		this.forCustName = forCustName;
	}

	public String getReplyDesc() {
		return replyDesc;
	}

	public void setReplyDesc(String replyDesc) {
		this.replyDesc = replyDesc;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getEvaluationDesc() {
		return evaluationDesc;
	}

	public void setEvaluationDesc(String evaluationDesc) {
		this.evaluationDesc = evaluationDesc;
	}

	
	@Override
	public String toString() {

		// Lists every field; addDate and evaluationDesc are joined with "," and no space, unlike
		// the ", " before the others.
		return "CustGradingListParam [orderId=" + orderId + ", totalGrade="
				+ totalGrade + ", productName="
				+ productName + ", forCustName=" + forCustName + ", replyDesc=" + replyDesc+
				",addDate=" + addDate+ ",evaluationDesc=" + evaluationDesc+
				 "]";
	}

	
	
}
