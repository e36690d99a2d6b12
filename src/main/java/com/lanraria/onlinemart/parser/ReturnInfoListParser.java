/*
 * Parses a paged list of returns into a ReturnInfoListInfo holding a total counter and one
 * ReturnInfoListParam per entry of appReturnList. The item fields are filled only on a success
 * result code, and a null from checkResponse yields a blank info object.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.ReturnInfoListInfo;
import com.lanraria.onlinemart.bean.ReturnInfoListParam;
import com.lanraria.onlinemart.config.Constant;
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
		ReturnInfoListParam returnParam;
		JSONObject retJObj;
		JSONObject temObj;
		if (super.checkResponse(jsonStr) != null) {
			returnInfoList = new ReturnInfoListInfo();
			List<ReturnInfoListParam> returnParamList = new ArrayList<ReturnInfoListParam>();
			retJObj = new JSONObject(jsonStr);
			returnInfoList.resultCode = retJObj.getInt("resultCode");
			returnInfoList.info = retJObj.getString("info");
			if (returnInfoList.resultCode == Constant.SECCESS) {
				// counter is required on success, and getInt throws JSONException if it is absent
				// or not numeric.
				returnInfoList.counter = retJObj.getInt("counter");
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case leaves the list empty instead of throwing.
				if (!retJObj.isNull("appReturnList")) {
					JSONArray ja = retJObj.getJSONArray("appReturnList");
					for (int i = 0; i < ja.length(); i++) {
						temObj = (JSONObject) ja.get(i);
						returnParam = new ReturnInfoListParam();
						returnParam.returnId = temObj.getString("returnId");
						returnParam.returnOrderId = temObj.getString("orderId");
						returnParam.returnType = temObj.getString("type");
						returnParam.addTime = temObj.getString("addTime");
						returnParam.returnStatue = temObj.getString("state");
						// List entries carry the key "reasonFlag", while the detail response uses
						// "reason" for the same bean field.
						returnParam.returnReason = temObj.getString("reasonFlag");
						
						returnParamList.add(returnParam);
					}
				}
				// Assigned after the null check, so a success response always gets a list,
				// possibly empty.
				returnInfoList.returnInfoList = returnParamList;
			}
		}else {
			returnInfoList = new ReturnInfoListInfo();
		}
		
		return returnInfoList;
	}

}
