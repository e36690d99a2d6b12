/*
 * Turns the area-list reply into an AreaListInfo whose areaList holds one AreaParam per
 * appAreaList entry when resultCode equals Constant.SECCESS, and is empty otherwise; a null body
 * gives a default AreaListInfo.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.AreaListInfo;
import com.lanraria.onlinemart.bean.AreaParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaListParser extends BaseParser<AreaListInfo> {

	@Override
	public AreaListInfo parseJSON(String json) throws JSONException {
		AreaListInfo areaListInfo;
		if (super.checkResponse(json) != null) {
			areaListInfo = new AreaListInfo();
			List<AreaParam> areaList = new ArrayList<AreaParam>();
			JSONObject jsonObject = new JSONObject(json);
			areaListInfo.resultCode = jsonObject.getInt("resultCode");
			areaListInfo.info = jsonObject.getString("info");
			if (areaListInfo.resultCode == Constant.SECCESS) {
				// Logs whether appAreaList is absent or JSON null, the same test that decides the
				// loop below.
				Logger.d("----", "" + jsonObject.isNull("appAreaList"));

				if (!jsonObject.isNull("appAreaList")) {
					JSONArray ja = jsonObject.getJSONArray("appAreaList");
					for (int i = 0; i < ja.length(); i++) {
						// Each element is cast to JSONObject, so a non-object entry throws
						// ClassCastException rather than JSONException.
						JSONObject jo = (JSONObject) ja.get(i);
						AreaParam areaParam = new AreaParam();
						areaParam.areaId = jo.getString("areaId");
						areaParam.areaName = jo.getString("areaName");
						areaList.add(areaParam);
					}
				}
			}
			areaListInfo.areaList = areaList;
		} else {
			areaListInfo = new AreaListInfo();
		}
		return areaListInfo;
	}

}
