/*
 * Turns a login response into a UserInfo. It reads resultCode and info first, and reads the
 * customer fields only when resultCode equals Constant.SECCESS. A null checkResponse result yields
 * an empty UserInfo, so parseJSON never returns null.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.UserInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser extends BaseParser<UserInfo>{
    
    @Override
    public UserInfo parseJSON(String s) throws JSONException {
        UserInfo info = null;
        
        String jsonString = super.checkResponse(s);
        
        if(jsonString!=null){
            info = new UserInfo();
            
            JSONObject jsonObject = new JSONObject(s);
            
            info.resultCode = jsonObject.getInt("resultCode");
            info.info = jsonObject.getString("info");
            
            if (info.resultCode == Constant.SECCESS) {
                // custId is optional because isNull is true for an absent key or a JSON null; the
                // fields after it are required, and a missing one throws JSONException.
                if (!jsonObject.isNull("custId")) {
                    info.custId = jsonObject.getString("custId");
                }
                info.custName = jsonObject.getString("custName");
                info.levelName = jsonObject.getString("levelName");
                info.couponCount = jsonObject.getString("couponCount");
                info.custAmount = jsonObject.getString("custAmount");
                info.integration = jsonObject.getString("integration");
            }
        }else
            info = new UserInfo();
        
        return info;
    }

}
