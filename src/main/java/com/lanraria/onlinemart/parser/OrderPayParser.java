/*
 * Turns a pay response string into an OrderPayInfo, filling paymentFee only when the result code
 * equals Constant.SECCESS. When checkResponse returns null, it hands back an empty OrderPayInfo
 * instead of null.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.OrderPayInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayParser extends BaseParser<OrderPayInfo> {

	@Override
	public OrderPayInfo parseJSON(String json) throws JSONException {
		OrderPayInfo orderPayInfo;
		if (super.checkResponse(json) != null) {
			orderPayInfo = new OrderPayInfo();
			JSONObject jsonObject = new JSONObject(json);
			// getInt and getString throw JSONException if the key is missing, and the exception
			// propagates out of this method.
			orderPayInfo.resultCode = jsonObject.getInt("resultCode");
			orderPayInfo.info = jsonObject.getString("info");

			if (orderPayInfo.resultCode == Constant.SECCESS) {

				// When resultCode is 1, paymentFee must be present, or getString throws. A blank
				// value leaves the field at its default.
				if (jsonObject.getString("paymentFee") != null
						&& !"".equals(jsonObject.getString("paymentFee").trim())) {
					orderPayInfo.paymentFee = jsonObject
							.getString("paymentFee");
				}

			}
		} else {
			orderPayInfo = new OrderPayInfo();
		}
		return orderPayInfo;
	}

}
