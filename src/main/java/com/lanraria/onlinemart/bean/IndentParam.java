/*
 * Order-confirmation data: a result code and message, the delivery address, coupon and points
 * offsets, and flash-sale status and times. It also holds the seller id, delivery mode, the order
 * totals and a list of VIP discounts. Every amount is a String, so any arithmetic or formatting
 * has to parse it outside this class, which only stores and returns values. Each field is public
 * and also has a getter and setter over the same state.
 */
package com.lanraria.onlinemart.bean;

import java.util.ArrayList;

/**
 * Only the default constructor exists, so every object field starts null and resultCode starts 0
 * until a setter or direct assignment fills it.
 */
public class IndentParam {

	/**
	 * 结果代码
	 */
	public int resultCode;

	/**
	 * 结果信息
	 */
	public String info;

	/**
	 * 地址信息
	 */
	public AddressParam addressParam;

	/**
	 * 优惠券列表Id
	 */
	public String couponListId;

	/**
	 * 优惠券可抵用
	 */
	public String couponAmount;

	/**
	 * 积分
	 */
	public String point;

	/**
	 * 使用积分可抵用
	 */
	public String pointTrade;

	/**
	 * 抢购状态
	 */
	public String isLuwith;

	/**
	 * 抢单时间
	 */
	public String monTime;

	/**
	 * 抢单时间
	 */
	public String nonTime;

	/**
	 * 销售人Id
	 */
	public String saleCustId;

	/**
	 * 物流方式
	 */
	public String sinceType;

	/**
	 * 订单总价格
	 */
	public String totalPrice;

	/**
	 * 总物流费
	 */
	public String totalDeliveryFee;

	/**
	 * 优惠金额
	 */
	public String totalReduceAmount;

	/**
	 * 实付总金额
	 */
	public String deliveredAmount;

	/**
	 * VIP优惠列表
	 */
	public ArrayList<orderVipPriceParam> vipPriceList;

	
	/**
	 * Returns the stored list itself, not a copy, so adding or removing items changes this object;
	 * null if never set.
	 */
	public ArrayList<orderVipPriceParam> getVipPriceList() {
		return vipPriceList;
	}

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to that list show up
	 * here.
	 */
	public void setVipPriceList(ArrayList<orderVipPriceParam> vipPriceList) {
		this.vipPriceList = vipPriceList;
	}

	
	public String getIsLuwith() {
		return isLuwith;
	}

	public void setIsLuwith(String isLuwith) {
		this.isLuwith = isLuwith;
	}

	public String getMonTime() {
		return monTime;
	}

	public void setMonTime(String monTime) {
		this.monTime = monTime;
	}

	public String getNonTime() {
		return nonTime;
	}

	public void setNonTime(String nonTime) {
		this.nonTime = nonTime;
	}

	/**
	 * Reads 0 when never set, because int fields default to zero; an unset code looks the same as
	 * a real 0.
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

	public AddressParam getAddressParam() {
		return addressParam;
	}

	public void setAddressParam(AddressParam addressParam) {
		this.addressParam = addressParam;
	}

	public String getCouponListId() {
		return couponListId;
	}

	public void setCouponListId(String couponListId) {
		this.couponListId = couponListId;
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

	public String getPointTrade() {
		return pointTrade;
	}

	public void setPointTrade(String pointTrade) {
		this.pointTrade = pointTrade;
	}

	public String getSaleCustId() {
		return saleCustId;
	}

	public void setSaleCustId(String saleCustId) {
		this.saleCustId = saleCustId;
	}

	public String getSinceType() {
		return sinceType;
	}

	public void setSinceType(String sinceType) {
		this.sinceType = sinceType;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getTotalDeliveryFee() {
		return totalDeliveryFee;
	}

	public void setTotalDeliveryFee(String totalDeliveryFee) {
		this.totalDeliveryFee = totalDeliveryFee;
	}

	public String getTotalReduceAmount() {
		return totalReduceAmount;
	}

	public void setTotalReduceAmount(String totalReduceAmount) {
		this.totalReduceAmount = totalReduceAmount;
	}

	public String getDeliveredAmount() {
		return deliveredAmount;
	}

	public void setDeliveredAmount(String deliveredAmount) {
		this.deliveredAmount = deliveredAmount;
	}

	@Override
	public String toString() {
		// Leaves out isLuwith, monTime and nonTime, so those three values never appear in this
		// text.
		return "IndentParam [resultCode=" + resultCode + ", info=" + info
				+ ", addressParam=" + addressParam + ", couponListId="
				+ couponListId + ", couponAmount=" + couponAmount + ", point="
				+ point + ", pointTrade=" + pointTrade + ", saleCustId="
				+ saleCustId + ", sinceType=" + sinceType + ", totalPrice="
				+ totalPrice + ", totalDeliveryFee=" + totalDeliveryFee
				+ ", totalReduceAmount=" + totalReduceAmount
				+ ", deliveredAmount=" + deliveredAmount + ",vipPriceList="+vipPriceList
				+ "]";
	}

}
