package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.SelfTransportationPlaceListInfo;
import com.lanraria.onlinemart.bean.SelfTransportationPlaceListParam;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfTransportationPlaceListParser extends BaseParser<SelfTransportationPlaceListInfo> {

	@Override
	public SelfTransportationPlaceListInfo parseJSON(String jsonStr) throws JSONException {
		SelfTransportationPlaceListInfo spList;
		SelfTransportationPlaceListParam palceList;
		JSONObject retJObj;
		JSONObject temObj;
		if (super.checkResponse(jsonStr) != null) {
			spList = new SelfTransportationPlaceListInfo();
			List<SelfTransportationPlaceListParam> cpList = new ArrayList<SelfTransportationPlaceListParam>();
			retJObj = new JSONObject(jsonStr);
			spList.resultCode = retJObj.getInt("resultCode");
			spList.info = retJObj.getString("info");
			if (spList.resultCode == 1) {
				if (!retJObj.isNull("appSelfPlaceList")) {
					JSONArray ja = retJObj.getJSONArray("appSelfPlaceList");
					for (int i = 0; i < ja.length(); i++) {
						temObj = (JSONObject) ja.get(i);
						palceList = new SelfTransportationPlaceListParam();
						palceList.placeName = temObj.getString("placeName");
						palceList.placePhone = temObj.getString("placePhone");
						palceList.placeAddress = temObj.getString("placeAddress");
						
						cpList.add(palceList);
					}
				}
			}
			spList.selfTransportationPlaceList = cpList;
		}else {
			spList = new SelfTransportationPlaceListInfo();
		}
		return spList;
	}

}
