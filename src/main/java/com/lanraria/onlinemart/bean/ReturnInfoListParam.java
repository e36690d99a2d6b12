/*
 * Carries one return request as a Serializable data holder: ids, customer name, type, reason,
 * requested and actual amounts, times, status, tracking number, remark, image path, a result code
 * with message, and a list of ProductParam items. Every field is public and also has a plain
 * getter and setter, so direct field writes and setter calls change the same state. Amounts and
 * times are kept as strings, and nothing here parses or checks them.
 */
package com.lanraria.onlinemart.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 退货申请列表子项文件
 * 
 */
public class ReturnInfoListParam implements Serializable {

	/**
	 * Fixed at 1L; changing it makes instances serialized earlier fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 退货申请ID
	 */
	public String returnId;

	/**
	 * 订单ID
	 */
	public String returnOrderId;

	/**
	 * 门市客户名称
	 */
	public String saleCustName;

	/**
	 * 退货类型
	 */
	public String returnType;

	/**
	 * 退货原因
	 */
	public String returnReason;

	/**
	 * 申请金额
	 */
	public String aplicationAmount;

	/**
	 * 实际金额
	 */
	public String practicalAmount;

	/**
	 * 操作时间
	 */
	public String operationTime;

	/**
	 * 退货状态
	 */
	public String returnStatue;	

	/**
	 * 添加时间
	 */
	public String addTime;

	/**
	 * 快递单号
	 */
	public String expressageNumbers;
	
	/**
	 * 退货备注
	 */
	public String returnRemark;
	
	/**
	 * 图片路劲
	 */
	public String filePathList;

	/**
	 * 返回信号
	 */
	public int resultCode;
	
	/**
	 * 错误信息
	 */
	public String info;
	
	/**
	 * 商品
	 */
	public List<ProductParam> productList;

	public String getReturnId() {
		return returnId;
	}

	public void setReturnId(String returnId) {
		this.returnId = returnId;
	}

	public String getReturnOrderId() {
		return returnOrderId;
	}

	public void setReturnOrderId(String returnOrderId) {
		this.returnOrderId = returnOrderId;
	}

	public String getSaleCustName() {
		return saleCustName;
	}

	public void setSaleCustName(String saleCustName) {
		this.saleCustName = saleCustName;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getReturnReason() {
		return returnReason;
	}

	public void setReturnReason(String returnReason) {
		this.returnReason = returnReason;
	}

	public String getAplicationAmount() {
		return aplicationAmount;
	}

	public void setAplicationAmount(String aplicationAmount) {
		this.aplicationAmount = aplicationAmount;
	}

	public String getPracticalAmount() {
		return practicalAmount;
	}

	public void setPracticalAmount(String practicalAmount) {
		this.practicalAmount = practicalAmount;
	}

	public String getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(String operationTime) {
		this.operationTime = operationTime;
	}

	public String getReturnStatue() {
		return returnStatue;
	}

	public void setReturnStatue(String returnStatue) {
		this.returnStatue = returnStatue;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getExpressageNumbers() {
		return expressageNumbers;
	}

	public void setExpressageNumbers(String expressageNumbers) {
		this.expressageNumbers = expressageNumbers;
	}

	public String getReturnRemark() {
		return returnRemark;
	}

	public void setReturnRemark(String returnRemark) {
		this.returnRemark = returnRemark;
	}

	public String getFilePathList() {
		return filePathList;
	}

	public void setFilePathList(String filePathList) {
		this.filePathList = filePathList;
	}

	/**
	 * resultCode is a primitive int, so an instance never given a code reports 0, the same value
	 * as Constant.ERROR.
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

	/**
	 * Returns the stored list itself, which is null if never set; changes made through it show up
	 * in this object.
	 */
	public List<ProductParam> getProductList() {
		return productList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list are
	 * visible here and are serialized with this object; every ProductParam in it must be
	 * serializable as well, or writing this object throws NotSerializableException.
	 */
	public void setProductList(List<ProductParam> productList) {
		this.productList = productList;
	}

	@Override
	public String toString() {
		// Lists every scalar field except returnId and leaves out productList, so neither appears
		// in text built by this method.
		return "ReturnInfoListParam [returnOrderId=" + returnOrderId
				+ ", saleCustName=" + saleCustName + ", returnType="
				+ returnType + ", returnReason=" + returnReason
				+ ", aplicationAmount=" + aplicationAmount
				+ ", practicalAmount=" + practicalAmount + ", operationTime="
				+ operationTime + ", returnStatue=" + returnStatue
				+ ", addTime=" + addTime + ", expressageNumbers="
				+ expressageNumbers + ",returnRemark="+returnRemark+",filePathList="+filePathList+",resultCode="+resultCode+", info=" + info + "]";
	}
	
	

}
