package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.BaseDataInfo2;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataParser2 extends BaseParser<BaseDataInfo2> {

	@Override
	public BaseDataInfo2 parseJSON(String json) throws JSONException {
		BaseDataInfo2 baseDataInfo;
		if (super.checkResponse(json) != null) {
			baseDataInfo = new BaseDataInfo2();
			JSONObject jsonObject = new JSONObject(json);
			baseDataInfo.resultCode = jsonObject.getInt("resultCode");
			baseDataInfo.info = jsonObject.getString("info");

			if (baseDataInfo.resultCode == 1) {

				// When resultCode is 1, paymentFee must be present, or getString throws. A blank
				// value leaves the field at its default.
				if (jsonObject.getString("paymentFee") != null
						&& !"".equals(jsonObject.getString("paymentFee").trim())) {
					baseDataInfo.paymentFee = jsonObject
							.getString("paymentFee");
				}

			}
		} else {
			baseDataInfo = new BaseDataInfo2();
		}
		return baseDataInfo;
	}

}
