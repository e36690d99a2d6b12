/*
 * Holds one buyer review of a product: buyer name, score, time and review text. Every value is a
 * String in a public field that also has a getter and setter. Nothing is parsed or checked here,
 * so the score is whatever text the source supplied.
 */
package com.lanraria.onlinemart.bean;

/**
 * 商品评价实体
 * 
 * 
 */
public class AppariseParam {

	/**
	 * 买家
	 */
	public String custName;

	/**
	 * 评价分数
	 */
	public String totalGrade;

	/**
	 * 评价时间
	 */
	public String addTime;

	/**
	 * 评价内容
	 */
	public String evaluationDesc;

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getTotalGrade() {
		return totalGrade;
	}

	public void setTotalGrade(String totalGrade) {
		this.totalGrade = totalGrade;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getEvaluationDesc() {
		return evaluationDesc;
	}

	public void setEvaluationDesc(String evaluationDesc) {
		this.evaluationDesc = evaluationDesc;
	}

	@Override
	public String toString() {
		// The output is prefixed ProductAppariseParam, not the class name, so search logs for that
		// prefix.
		return "ProductAppariseParam [custName=" + custName + ", totalGrade="
				+ totalGrade + ", addTime=" + addTime + ", evaluationDesc="
				+ evaluationDesc + "]";
	}

	

	
}
