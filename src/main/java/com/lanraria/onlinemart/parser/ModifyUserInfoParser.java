/*
 * Turns a user-profile update response into a ModifyUserDataInfo. It reads resultCode and info,
 * and on Constant.SECCESS it reads the profile fields. When checkResponse returns null, an empty
 * instance is returned instead of null.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.ModifyUserDataInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoParser extends BaseParser<ModifyUserDataInfo>{
    
    @Override
    public ModifyUserDataInfo parseJSON(String s) throws JSONException {
        ModifyUserDataInfo info = null;
        String jsonString = super.checkResponse(s);
        
        if(jsonString!=null){
            info = new ModifyUserDataInfo();
            
            JSONObject jsonObject = new JSONObject(s);
            
            info.resultCode = jsonObject.getInt("resultCode");
            info.info = jsonObject.getString("info");
            
            if(info.resultCode == Constant.SECCESS){
                // cellphone gates the whole block. If it is absent or JSON null, email, custName,
                // integration and levelName all stay unset even on success. If it is present, each
                // of those keys must exist or getString throws.
                if(!jsonObject.isNull("cellphone")){
                    info.cellphone = jsonObject.getString("cellphone");
                    info.email = jsonObject.getString("email");
                    info.custName = jsonObject.getString("custName");
                    info.integration = jsonObject.getString("integration");
                    info.levelName = jsonObject.getString("levelName");
                }
            }
        }else
            info = new ModifyUserDataInfo();
        
        return info;
    }

}
