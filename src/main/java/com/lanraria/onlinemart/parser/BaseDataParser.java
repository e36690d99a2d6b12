/*
 * Reads only resultCode and info, for replies that carry no other data; both keys are required,
 * and a null body gives a default BaseDataInfo.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDataParser extends BaseParser<BaseDataInfo> {

	@Override
	public BaseDataInfo parseJSON(String json) throws JSONException {
		BaseDataInfo baseDataInfo;
		if (super.checkResponse(json) != null) {
			baseDataInfo = new BaseDataInfo();
			JSONObject jsonObject = new JSONObject(json);
			baseDataInfo.resultCode = jsonObject.getInt("resultCode");
			baseDataInfo.info = jsonObject.getString("info");
		} else {
			baseDataInfo = new BaseDataInfo();
		}
		return baseDataInfo;
	}
}
