/*
 * Reads the list of self-pickup places from appSelfPlaceList into SelfPalceListInfo.spList,
 * keeping only each place's id and name. The list is filled and attached only when resultCode
 * equals Constant.SECCESS. A null from checkResponse returns a blank info object.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.SelfPalceListInfo;
import com.lanraria.onlinemart.bean.SelfPalceParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfPlaceListParser  extends BaseParser<SelfPalceListInfo>{

	@Override
	public SelfPalceListInfo parseJSON(String jsonStr) throws JSONException {
		SelfPalceListInfo selfPlaceListInfo;
		SelfPalceParam selfPlaceParam;
		JSONObject retJObj;
		JSONObject temObj;
		if (super.checkResponse(jsonStr) != null) {
			selfPlaceListInfo = new SelfPalceListInfo();
			List<SelfPalceParam> selfPlaceList = new ArrayList<SelfPalceParam>();
			retJObj = new JSONObject(jsonStr);
			selfPlaceListInfo.resultCode = retJObj.getInt("resultCode");
			selfPlaceListInfo.info = retJObj.getString("info");
			if (selfPlaceListInfo.resultCode == Constant.SECCESS) {
				
				// A missing or null appSelfPlaceList is treated as no places rather than an error.
				if (!retJObj.isNull("appSelfPlaceList")) {
					JSONArray ja = retJObj.getJSONArray("appSelfPlaceList");
					for (int i = 0; i < ja.length(); i++) {
						// Non-object array elements cause a ClassCastException here.
						temObj = (JSONObject) ja.get(i);
						selfPlaceParam = new SelfPalceParam();
						selfPlaceParam.placeId = temObj.getString("placeId");
						selfPlaceParam.placeName = temObj.getString("placeName");
						selfPlaceList.add(selfPlaceParam);
					}
				}
				// Assigned inside the success branch, so on failure spList is never set.
				selfPlaceListInfo.spList = selfPlaceList;
			}
		}else {
			selfPlaceListInfo = new SelfPalceListInfo();
		}
		return selfPlaceListInfo;
	}

}
