package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.SelfPalceListInfo;
import com.lanraria.onlinemart.bean.SelfPalceParam;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfPlaceListParser  extends BaseParser<SelfPalceListInfo>{

	@Override
	public SelfPalceListInfo parseJSON(String jsonStr) throws JSONException {
		SelfPalceListInfo spList;
		SelfPalceParam palceList;
		JSONObject retJObj;
		JSONObject temObj;
		if (super.checkResponse(jsonStr) != null) {
			spList = new SelfPalceListInfo();
			List<SelfPalceParam> adList = new ArrayList<SelfPalceParam>();
			retJObj = new JSONObject(jsonStr);
			spList.resultCode = retJObj.getInt("resultCode");
			spList.info = retJObj.getString("info");
			if (spList.resultCode == 1) {
				
				if (!retJObj.isNull("appSelfPlaceList")) {
					JSONArray ja = retJObj.getJSONArray("appSelfPlaceList");
					for (int i = 0; i < ja.length(); i++) {
						temObj = (JSONObject) ja.get(i);
						palceList = new SelfPalceParam();
						palceList.placeId = temObj.getString("placeId");
						palceList.placeName = temObj.getString("placeName");
						adList.add(palceList);
					}
				}
				spList.spList = adList;
			}
		}else {
			spList = new SelfPalceListInfo();
		}
		return spList;
	}

}
