/*
 * Serializable summary of one order. It holds the address and purchased products, ids, status code
 * and name, order date, and the payment, delivery, coupon, points and actual-payment amounts. It
 * also holds invoice data, seller and pickup place, a delivery flag, logistics name, code and
 * number, and a result code and message. All money and status values are Strings; nothing here
 * parses, totals or compares them. Each field is public, and all but invoice also have a getter
 * and setter.
 */
package com.lanraria.onlinemart.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 * 
 * 
 */
public class OrderListParam implements Serializable {

	/**
	 * Pinned to 1, so Java serialization accepts any class shape carrying this value instead of a
	 * value computed from the fields. Changing it makes previously serialized instances fail to
	 * load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 地址信息
	 */
	public AddressParam addressParam;

	/**
	 * 商品列表
	 */
	public List<ProductParam> productList;

	/**
	 * 订单编号
	 */
	public String orderId;

	/**
	 * 订单状态
	 */
	public String orderStatus;

	/**
	 * 订单状态名称
	 */
	public String statusName;

	/**
	 * 下单日期
	 */
	public String orderDate;

	/**
	 * 付款金额
	 */
	public String paymentAmount;

	/**
	 * 物流费
	 */
	public String deliveryFee;

	/**
	 * 优惠券金额
	 */
	public String couponAmount;

	/**
	 * 积分金额
	 */
	public String point;

	/**
	 * 发票
	 */
	public String invoice;

	/**
	 * 发票抬头
	 */
	public String invoiceTitle;

	/**
	 * 卖家名称
	 */
	public String saleCustName;

	/**
	 * 自提地点
	 */
	public String selfPlaceName;

	/**
	 * 是否交货
	 */
	public String deliveredFalg;

	/**
	 * 物流状态
	 */
	public String freightState;

	/**
	 * 结果代码
	 */
	public int resultCode;

	/**
	 * 结果信息
	 */
	public String info;

	/**
	 * 物流名称
	 */
	public String logisticName;

	/**
	 * 物流编码
	 */
	public String logisticCode;

	/**
	 * 物流编号Id
	 */
	public String logisticNo;

	/**
	 * 实付金额
	 */
	public String actualPayment;


	public String getActualPayment() {
		return actualPayment;
	}

	public void setActualPayment(String actualPayment) {
		this.actualPayment = actualPayment;
	}

	public AddressParam getAddressParam() {
		return addressParam;
	}

	public void setAddressParam(AddressParam addressParam) {
		this.addressParam = addressParam;
	}

	/**
	 * Returns the stored list itself, not a copy; changes to it change this order, and it may be
	 * null. Serializing the order fails with NotSerializableException unless addressParam's class
	 * and each list element are Serializable; ProductParam is.
	 */
	public List<ProductParam> getProductList() {
		return productList;
	}

	/**
	 * Keeps the caller's list by reference, so edits the caller makes later are visible here.
	 */
	public void setProductList(List<ProductParam> productList) {
		this.productList = productList;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(String deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getSaleCustName() {
		return saleCustName;
	}

	public void setSaleCustName(String saleCustName) {
		this.saleCustName = saleCustName;
	}

	public String getSelfPlaceName() {
		return selfPlaceName;
	}

	public void setSelfPlaceName(String selfPlaceName) {
		this.selfPlaceName = selfPlaceName;
	}

	public String getFreightState() {
		return freightState;
	}

	public void setFreightState(String freightState) {
		this.freightState = freightState;
	}

	public String getDeliveredFalg() {
		return deliveredFalg;
	}

	public void setDeliveredFalg(String deliveredFalg) {
		this.deliveredFalg = deliveredFalg;
	}

	/**
	 * Reads 0 when never set, since int fields default to zero.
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

	public String getLogisticName() {
		return logisticName;
	}

	public void setLogisticName(String logisticName) {
		this.logisticName = logisticName;
	}

	public String getLogisticCode() {
		return logisticCode;
	}

	public void setLogisticCode(String logisticCode) {
		this.logisticCode = logisticCode;
	}

	public String getLogisticNo() {
		return logisticNo;
	}

	public void setLogisticNo(String logisticNo) {
		this.logisticNo = logisticNo;
	}

	@Override
	public String toString() {
		// Includes invoice even though it has no getter, and nests addressParam's and each
		// product's own toString. productList prints through List.toString, so a null list shows
		// as null and an empty one as [].
		return "OrderListParam [addressParam=" + addressParam
				+ ", productList=" + productList + ", orderId=" + orderId
				+ ", orderStatus=" + orderStatus + ", statusName=" + statusName
				+ ", orderDate=" + orderDate + ", paymentAmount=" + paymentAmount
				+ ", deliveryFee=" + deliveryFee + ", couponAmount="
				+ couponAmount + ", point=" + point + ", invoice=" + invoice
				+ ", invoiceTitle=" + invoiceTitle + ", saleCustName="
				+ saleCustName + ", selfPlaceName=" + selfPlaceName
				+ ", deliveredFalg=" + deliveredFalg + ", resultCode="
				+ resultCode + ", info=" + info + ", logisticName="
				+ logisticName + ", logisticCode=" + logisticCode
				+ ", logisticNo=" + logisticNo
				+ ", freightState=" + freightState + ", actualPayment="
				+ actualPayment + "]";
	}


}
