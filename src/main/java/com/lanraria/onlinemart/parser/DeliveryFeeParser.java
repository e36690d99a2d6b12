/*
 * Reads a delivery-fee reply into a DeliveryFeeParam; resultCode and info are required in every
 * non-null reply, and a null body gives a default DeliveryFeeParam.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.DeliveryFeeParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryFeeParser extends BaseParser<DeliveryFeeParam> {

	@Override
	public DeliveryFeeParam parseJSON(String json) throws JSONException {
		DeliveryFeeParam dfParam;
		if (super.checkResponse(json) != null) {
			dfParam = new DeliveryFeeParam();
			JSONObject jsonObject = new JSONObject(json);
			dfParam.resultCode = jsonObject.getInt("resultCode");
			dfParam.info = jsonObject.getString("info");
			
			// Only a successful reply carries totalDeliveryFee; a failure gives resultCode and info.
			if (dfParam.resultCode == Constant.SECCESS) {
				// totalDeliveryFee is kept as a string, and a success reply without it throws
				// JSONException.
				dfParam.totalDeliveryFee = jsonObject.getString("totalDeliveryFee");
			}
			
		} else {
			dfParam = new DeliveryFeeParam();
		}
		return dfParam;
	}

}
