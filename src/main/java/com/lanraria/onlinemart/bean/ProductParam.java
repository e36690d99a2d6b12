/*
 * One product line as used inside an order. It holds type, id, name, quantity, current and
 * original price, unit and an image path. It also carries whether it was reviewed, order and
 * logistics status, a return flag and returnable quantity, plus specification and attachment id.
 * All values are Strings in public fields. Most fields also have a getter and setter, but standard
 * and attachId are reachable only through the fields.
 */
package com.lanraria.onlinemart.bean;

import java.io.Serializable;

/**
 * 商品实体类
 * 
 * 
 */
public class ProductParam implements Serializable {

	/**
	 * Pinned to 1, so serialized products inside a serialized order stay loadable as long as this
	 * value is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 类型编号
	 */
	public String productType;

	/**
	 * 商品编号
	 */
	public String productId;

	/**
	 * 商品名称
	 */
	public String productName;

	/**
	 * 商品数量
	 */
	public String productNum;

	/**
	 * 当前价格
	 */
	public String productPrice;

	/**
	 * 原价格
	 */
	public String originalPrice;

	/**
	 * 单位
	 */
	public String productUnit;

	/**
	 * 商品详情图地址。
	 */
	public String filePath;

	/**
	 * 是否评价
	 */
	public String isEvaluation;

	/**
	 * 订单状态
	 */
	public String orderStatus;

	/**
	 * 退货标示
	 */
	public String retFlag;

	/**
	 * 可退款数量
	 */
	public String maxReturnAmount;

	/**
	 * 物流状态
	 */
	public String freightState;

	/**
	 * 规格
	 */
	public String standard;

	/**
	 * 附件编号
	 */
	public String attachId;

	@Override
	public String toString() {
		// Omits productType, standard and attachId, so those three never appear in logs built from
		// this text.
		return "ProductParam [productId=" + productId + ", productName="
				+ productName + ", productNum=" + productNum
				+ ", productPrice=" + productPrice + ", originalPrice="
				+ originalPrice + ", productUnit=" + productUnit
				+ ", filePath=" + filePath + ", isEvaluation=" + isEvaluation
				+ ", orderStatus=" + orderStatus + ", retFlag=" + retFlag
				+ ", maxReturnAmount=" + maxReturnAmount + ", freightState="
				+ freightState + "]";
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getFreightState() {
		return freightState;
	}

	public void setFreightState(String freightState) {
		this.freightState = freightState;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getRetFlag() {
		return retFlag;
	}

	public void setRetFlag(String retFlag) {
		this.retFlag = retFlag;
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

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getProductUnit() {
		return productUnit;
	}

	public void setProductUnit(String productUnit) {
		this.productUnit = productUnit;
	}

	/**
	 * Returns the raw path string; nothing here checks that it is non-null or well formed.
	 */
	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
