package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.ReturnInfoListInfo;
import com.lanraria.onlinemart.bean.ReturnInfoListParam;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnInfoListParser extends BaseParser<ReturnInfoListInfo> {

	@Override
	public ReturnInfoListInfo parseJSON(String jsonStr) throws JSONException {
		ReturnInfoListInfo returnInfoList;
		ReturnInfoListParam returnList;
		JSONObject retJObj;
		JSONObject temObj;
		if (super.checkResponse(jsonStr) != null) {
			returnInfoList = new ReturnInfoListInfo();
			List<ReturnInfoListParam> adList = new ArrayList<ReturnInfoListParam>();
			retJObj = new JSONObject(jsonStr);
			returnInfoList.resultCode = retJObj.getInt("resultCode");
			returnInfoList.info = retJObj.getString("info");
			if (returnInfoList.resultCode == 1) {
				returnInfoList.counter = retJObj.getInt("counter");
				if (!retJObj.isNull("appReturnList")) {
					JSONArray ja = retJObj.getJSONArray("appReturnList");
					for (int i = 0; i < ja.length(); i++) {
						temObj = (JSONObject) ja.get(i);
						returnList = new ReturnInfoListParam();
						returnList.returnId = temObj.getString("returnId");
						returnList.returnOrderId = temObj.getString("orderId");
						returnList.returnType = temObj.getString("type");
						returnList.addTime = temObj.getString("addTime");
						returnList.returnStatue = temObj.getString("state");
						returnList.returnReason = temObj.getString("reasonFlag");
						
						adList.add(returnList);
					}
				}
				returnInfoList.returnInfoList = adList;
			}
		}else {
			returnInfoList = new ReturnInfoListInfo();
		}
		
		return returnInfoList;
	}

}
