/*
 * Holds one product line as it appears in a cart or order: cart and order ids, product id, name,
 * price, quantity, supplier, image, evaluation, order, return and freight states, two purchase
 * limits and an attachment id. Fields are public and nearly all have a trivial getter and setter;
 * attachId has neither, so it is reached only as a field. Almost every value, including price and
 * counts, is a string that this class never parses.
 */
package com.lanraria.onlinemart.bean;

import java.io.Serializable;

/**
 * 
 * 购物车商品信息
 * 
 */
public class ShopCartParam implements Serializable {

	/**
	 * Fixed serialization id; keep it unchanged or instances serialized earlier can no longer be
	 * read back.
	 */
	private static final long serialVersionUID = -2540276535058716248L;

	/**
	 * 购物车id
	 */
	public String tradeId;

	/**
	 * 商品id
	 */
	public String productId;

	/**
	 * 商品名字
	 */
	public String productName;

	/**
	 * 商品价格
	 */
	public String productPrice;

	/**
	 * 商品数量
	 */
	public String productNum;

	/**
	 * 供应商名字
	 */
	public String saleCustName;

	/**
	 * 供应商ID
	 */
	public String saleCustId;

	/**
	 * 商品图片
	 */
	public String filePath;
	
	/**
	 * 评价状态
	 */
	public String isEvaluation;
	
	/**
	 * 订单状态
	 */
	public String orderStatus;
	
	/**
	 * 退货标识
	 */
	public String retFlag; 
	
	/**
	 * 可退货金额
	 */
	public String maxReturnAmount;
	
	/**
	 * 商品订单ID
	 */
	public String orderId;
	
	/**
	 * 运费状态
	 */
	public String freightState;
	
	/**
	 * 限购数量
	 */
	public String limitNum;
	
	/**
	 * 数量
	 */
	public String num;
	
	
	public String zhtai;
	
	/**
	 * 商品类型
	 */
	public String productType;
	
	/**
	 * Unlike limitNum, this limit is an int, so an instance never given a value holds 0 instead of
	 * null; the two fields are independent and nothing here keeps them in step.
	 */
	public int carLimitNum;

	/**
	 * 附件编号
	 */
	public String attachId;

		
	public int getCarLimitNum() {
		return carLimitNum;
	}

	public void setCarLimitNum(int carLimitNum) {
		this.carLimitNum = carLimitNum;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getZhtai() {
		return zhtai;
	}

	public void setZhtai(String zhtai) {
		this.zhtai = zhtai;
	}

	
	/**
	 * Returns the string limit as stored, possibly null or non-numeric; any numeric check is up to
	 * the caller.
	 */
	public String getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(String limitNum) {
		this.limitNum = limitNum;
	}

	/**
	 * num and productNum are separate fields; setting one leaves the other unchanged.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getFreightState() {
		return freightState;
	}

	public void setFreightState(String freightState) {
		this.freightState = freightState;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMaxReturnAmount() {
		return maxReturnAmount;
	}

	public void setMaxReturnAmount(String maxReturnAmount) {
		this.maxReturnAmount = maxReturnAmount;
	}

	public String getIsEvaluation() {
		return isEvaluation;
	}

	public void setIsEvaluation(String isEvaluation) {
		this.isEvaluation = isEvaluation;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Price comes back exactly as set, as text; arithmetic on it needs parsing by the caller.
	 */
	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getSaleCustName() {
		return saleCustName;
	}

	public void setSaleCustName(String saleCustName) {
		this.saleCustName = saleCustName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public String getSaleCustId() {
		return saleCustId;
	}

	public void setSaleCustId(String saleCustId) {
		this.saleCustId = saleCustId;
	}
	
	public String getRetFlag() {
		return retFlag;
	}

	public void setRetFlag(String retFlag) {
		this.retFlag = retFlag;
	}
	
	@Override
	public String toString() {
		// Prints every field except attachId, in declaration order, with carLimitNum shown as a
		// number.
		return "ShopCartParam [tradeId=" + tradeId + ", productId=" + productId
				+ ", productName=" + productName + ", productPrice="
				+ productPrice + ", productNum=" + productNum
				+ ", saleCustName=" + saleCustName + ", saleCustId="
				+ saleCustId + ", filePath=" + filePath + ", isEvaluation="
				+ isEvaluation + ", orderStatus=" + orderStatus + ", retFlag="
				+ retFlag + ", maxReturnAmount=" + maxReturnAmount
				+ ", orderId=" + orderId + ", freightState=" + freightState
				+ ", limitNum=" + limitNum + ", num=" + num + ", zhtai="
				+ zhtai + ", productType=" + productType + ", carLimitNum="
				+ carLimitNum + "]";
	}

	

	

}
