/*
 * Used both as a response wrapper and as an item. As a wrapper it holds a result code, count and
 * message with a list; each item in that list is another instance of this class carrying a
 * second-level category id and name. The wrapper's id and name, and each item's code, count and
 * list, stay at their defaults unless set.
 */
package com.lanraria.onlinemart.bean;

import java.util.List;

/**
 * 商品二级分类实体
 * 
 */
public class ProductSecondClassParam {

	
	/**
	 * 返回代码
	 */
	public int resultCode;
	
	/**
	 * 数量
	 */
	public int counter;
	
	/**
	 * 返回信息
	 */
	public String info;
	
	/**
	 * 商品二级列表
	 */
	public List<ProductSecondClassParam> productSecondClassList;
	
	
	/**
	 * 商品二级ID
	 */
	public String secondClassId;
	
	
	/**
	 * 商品二级名称
	 */
	public String secondClassName;
	
	
	public String getSecondClassId() {
		return secondClassId;
	}

	public void setSecondClassId(String secondClassId) {
		this.secondClassId = secondClassId;
	}

	public String getSecondClassName() {
		return secondClassName;
	}

	public void setSecondClassName(String secondClassName) {
		this.secondClassName = secondClassName;
	}

	
	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Returned as set; nothing checks that it matches the size of productSecondClassList.
	 */
	public int getCounter() {
		return counter;
	}

	public void setCounter(int counter) {
		this.counter = counter;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public List<ProductSecondClassParam> getProductSecondClassList() {
		return productSecondClassList;
	}

	public void setProductSecondClassList(
			List<ProductSecondClassParam> productSecondClassList) {
		this.productSecondClassList = productSecondClassList;
	}

	@Override
	public String toString() {
		// The text is prefixed ProductListParam and omits secondClassId. Each list item prints the
		// same way, showing its own list, which is usually null.
		return "ProductListParam [resultCode=" + resultCode + ", counter="
				+ counter + ", info=" + info + ", productSecondClassList="
				+ productSecondClassList
				
				+ ", secondClassName=" + secondClassName+ "]";
	}

}
