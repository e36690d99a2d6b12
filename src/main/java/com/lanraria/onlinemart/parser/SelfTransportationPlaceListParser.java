/*
 * Reads the same appSelfPlaceList key as the self-place parser, but keeps each place's name, phone
 * and address in a SelfTransportationPlaceListParam. Entries are added only on a success result
 * code.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.SelfTransportationPlaceListInfo;
import com.lanraria.onlinemart.bean.SelfTransportationPlaceListParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfTransportationPlaceListParser extends BaseParser<SelfTransportationPlaceListInfo> {

	@Override
	public SelfTransportationPlaceListInfo parseJSON(String jsonStr) throws JSONException {
		SelfTransportationPlaceListInfo placeListInfo;
		SelfTransportationPlaceListParam placeParam;
		JSONObject retJObj;
		JSONObject temObj;
		if (super.checkResponse(jsonStr) != null) {
			placeListInfo = new SelfTransportationPlaceListInfo();
			List<SelfTransportationPlaceListParam> placeList = new ArrayList<SelfTransportationPlaceListParam>();
			retJObj = new JSONObject(jsonStr);
			placeListInfo.resultCode = retJObj.getInt("resultCode");
			placeListInfo.info = retJObj.getString("info");
			if (placeListInfo.resultCode == Constant.SECCESS) {
				// A missing or null list key leaves placeList empty without throwing.
				if (!retJObj.isNull("appSelfPlaceList")) {
					JSONArray ja = retJObj.getJSONArray("appSelfPlaceList");
					for (int i = 0; i < ja.length(); i++) {
						temObj = (JSONObject) ja.get(i);
						placeParam = new SelfTransportationPlaceListParam();
						placeParam.placeName = temObj.getString("placeName");
						placeParam.placePhone = temObj.getString("placePhone");
						placeParam.placeAddress = temObj.getString("placeAddress");
						
						placeList.add(placeParam);
					}
				}
			}
			// Unlike the other list parsers, this assignment sits outside the success check. A
			// failed result code therefore still gets a non-null, empty list, while a null
			// checkResponse leaves the field unassigned.
			placeListInfo.selfTransportationPlaceList = placeList;
		}else {
			placeListInfo = new SelfTransportationPlaceListInfo();
		}
		return placeListInfo;
	}

}
