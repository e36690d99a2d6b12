/*
 * Reads the custAmount reply into a CustomerAmountInfo; custAmount is read only when resultCode
 * equals Constant.SECCESS, and a null body gives a default CustomerAmountInfo.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.CustomerAmountInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerAmountParser extends BaseParser<CustomerAmountInfo> {

	@Override
	public CustomerAmountInfo parseJSON(String json) throws JSONException {
		CustomerAmountInfo customerAmountInfo;
		if (super.checkResponse(json) != null) {
			customerAmountInfo = new CustomerAmountInfo();

			JSONObject jsonObject = new JSONObject(json);
			customerAmountInfo.resultCode = jsonObject.getInt("resultCode");
			customerAmountInfo.info = jsonObject.getString("info");
			if (customerAmountInfo.resultCode == Constant.SECCESS) {
				// custAmount stays a string as sent; on failure it keeps its default and only
				// resultCode and info are meaningful.
				customerAmountInfo.custAmount = jsonObject
						.getString("custAmount");

			}
		} else {
			customerAmountInfo = new CustomerAmountInfo();
		}
		return customerAmountInfo;
	}

}
