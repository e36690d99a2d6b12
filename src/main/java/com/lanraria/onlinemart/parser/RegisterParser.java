/*
 * Turns a registration response into a UserInfo, reading custId, custName and levelName only when
 * resultCode equals Constant.SECCESS. A null checkResponse result returns an empty UserInfo.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.UserInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterParser extends BaseParser<UserInfo>{
	
	@Override
	public UserInfo parseJSON(String s) throws JSONException {
		UserInfo info = null;
		String jsonString = super.checkResponse(s);
		
		if(jsonString != null){
			info = new UserInfo();
			
			JSONObject jsonObject = new JSONObject(s);
			
			info.resultCode = jsonObject.getInt("resultCode");
			info.info = jsonObject.getString("info");
			
			if(info.resultCode == Constant.SECCESS){
				
				// Unlike the login parser, custId has no isNull guard here, so a success response
				// without it throws JSONException.
				info.custId = jsonObject.getString("custId");
				
				info.custName = jsonObject.getString("custName");
				info.levelName = jsonObject.getString("levelName");
			}
		}else
			info = new UserInfo();
		
		return info;
	}
}
