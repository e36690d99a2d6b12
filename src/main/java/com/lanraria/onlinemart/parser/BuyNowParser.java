/*
 * Turns a buy-now reply into a BuyNowParam, reading tradeId and productNum only when resultCode
 * equals Constant.SECCESS; a null body gives a default BuyNowParam.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.BuyNowParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyNowParser extends BaseParser<BuyNowParam> {

	@Override
	public BuyNowParam parseJSON(String json) throws JSONException {
		BuyNowParam buyNowParam;
		if (super.checkResponse(json) != null) {
			buyNowParam = new BuyNowParam();
			JSONObject jsonObject = new JSONObject(json);
			buyNowParam.resultCode = jsonObject.getInt("resultCode");
			buyNowParam.info = jsonObject.getString("info");
			if (buyNowParam.resultCode == Constant.SECCESS) {
				buyNowParam.tradeId = jsonObject.getString("tradeId");
				// productNum is kept as a string; on failure both fields keep their defaults and
				// only resultCode and info come from the reply.
				buyNowParam.productNum = jsonObject
						.getString("productNum");
			}
		} else {
			buyNowParam = new BuyNowParam();
		}
		return buyNowParam;
	}
	
	
}
