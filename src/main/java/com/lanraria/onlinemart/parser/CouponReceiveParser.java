/*
 * Turns the reply to a coupon request into one CouponParam. The coupon fields sit at the top level
 * of the reply, not in a list, and are read only when resultCode equals Constant.SECCESS; a null
 * body gives a default CouponParam.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.CouponParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponReceiveParser extends BaseParser<CouponParam> {

	@Override
	public CouponParam parseJSON(String json) throws JSONException {
		CouponParam cpParam;
		if (super.checkResponse(json) != null) {
			cpParam = new CouponParam();
			JSONObject jsonObject = new JSONObject(json);
			cpParam.resultCode = jsonObject.getInt("resultCode");
			cpParam.info = jsonObject.getString("info");
			if (cpParam.resultCode == Constant.SECCESS) {
				cpParam.couponId = jsonObject.getString("couponId");
				cpParam.couponAmount = jsonObject.getString("couponAmount");
				cpParam.custName = jsonObject.getString("custName");
				cpParam.endDate = jsonObject.getString("endDate");
				cpParam.startDate = jsonObject.getString("startDate");
				// useTag is not read here, so it keeps its default on this path.
				cpParam.satisfyAmount = jsonObject.getString("satisfyAmount");
			}
		} else {
			cpParam = new CouponParam();
		}
		return cpParam;
	}

}
