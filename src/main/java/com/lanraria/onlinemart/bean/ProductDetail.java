/*
 * Product detail data. It holds type and id, name, quantity, current and original price, unit,
 * specification and brand. It also has the pickup and free-shipping flags with the free-shipping
 * amount, the seller name, promotion text, review count, sales volume and after-sale support.
 * Product description, detail image paths, and a result code and message complete it. Every value
 * except resultCode is a String or a list of Strings, stored and returned unchanged with no
 * parsing or range checks. Unlike ProductParam it does not implement Serializable, so Java
 * serialization cannot carry it unless that changes. Each field is public and also has a getter
 * and setter over the same state.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 商品详情
 * 
 * 
 */
public class ProductDetail {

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
	 * 规格
	 */
	public String standard;

	/**
	 * 品牌名称
	 */
	public String brandName;

	/**
	 * 是否自提
	 */
	public String sinceType;

	/**
	 * 是否包邮
	 */
	public String freightType;

	/**
	 * 包邮额
	 */
	public String defaultFreightFee;

	/**
	 * 所属客户
	 */
	public String saleCustName;

	/**
	 * 促销
	 */
	public String promotion;

	/**
	 * 评论数量
	 */
	public String evalCount;

	/**
	 * 销售量
	 */
	public String salesVolume;

	/**
	 * 售后支持
	 */
	public String saleSupport;

	/**
	 * 商品描述
	 */
	public String productDesc;

	/**
	 * 详情图片地址
	 */
	public List<String> filePathList;

	/**
	 * 结果代码
	 */
	public int resultCode;

	/**
	 * 结果信息
	 */
	public String info;

	/**
	 * Returned unchanged; the document's toString output leaves this field out.
	 */
	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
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

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * The pickup flag is kept as the raw String received; nothing here turns it into a boolean.
	 */
	public String getSinceType() {
		return sinceType;
	}

	public void setSinceType(String sinceType) {
		this.sinceType = sinceType;
	}

	/**
	 * Like sinceType, a raw String flag with no conversion here.
	 */
	public String getFreightType() {
		return freightType;
	}

	public void setFreightType(String freightType) {
		this.freightType = freightType;
	}

	/**
	 * Amount kept as text; compare or add it only after parsing.
	 */
	public String getDefaultFreightFee() {
		return defaultFreightFee;
	}

	public void setDefaultFreightFee(String defaultFreightFee) {
		this.defaultFreightFee = defaultFreightFee;
	}

	public String getSaleCustName() {
		return saleCustName;
	}

	public void setSaleCustName(String saleCustName) {
		this.saleCustName = saleCustName;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getEvalCount() {
		return evalCount;
	}

	public void setEvalCount(String evalCount) {
		this.evalCount = evalCount;
	}

	public String getSalesVolume() {
		return salesVolume;
	}

	public void setSalesVolume(String salesVolume) {
		this.salesVolume = salesVolume;
	}

	public String getSaleSupport() {
		return saleSupport;
	}

	public void setSaleSupport(String saleSupport) {
		this.saleSupport = saleSupport;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes to it alter this object; null if
	 * never set.
	 */
	public List<String> getFilePathList() {
		return filePathList;
	}

	public void setFilePathList(List<String> filePathList) {
		this.filePathList = filePathList;
	}

	/**
	 * Reads 0 when never set, because int fields default to zero.
	 */
	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	@Override
	public String toString() {
		// Prints every field except productType, so two objects differing only in type give the
		// same text.
		return "ProductDetail [productId=" + productId + ", productName="
				+ productName + ", productNum=" + productNum
				+ ", productPrice=" + productPrice + ", originalPrice="
				+ originalPrice + ", productUnit=" + productUnit
				+ ", standard=" + standard + ", brandName=" + brandName
				+ ", sinceType=" + sinceType + ", freightType=" + freightType
				+ ", defaultFreightFee=" + defaultFreightFee
				+ ", saleCustName=" + saleCustName + ", promotion="
				+ promotion + ", evalCount=" + evalCount + ", salesVolume="
				+ salesVolume + ", saleSupport=" + saleSupport
				+ ", productDesc=" + productDesc + ", filePathList="
				+ filePathList + ", resultCode=" + resultCode + ", info="
				+ info + "]";
	}

}
