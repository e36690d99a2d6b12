package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.OrderGenerateInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

//订单生成的parser
public class OrderGenerateParser extends BaseParser<OrderGenerateInfo>{
    
    @Override
    public OrderGenerateInfo parseJSON(String s) throws JSONException {
        OrderGenerateInfo ogi = null;
        String jsonString = super.checkResponse(s);
        
        // A null from checkResponse gives an empty OrderGenerateInfo, never null.
        if(jsonString != null){
            ogi = new OrderGenerateInfo();
            
            JSONObject jsonObject = new JSONObject(s);
            
            ogi.resultCode = jsonObject.getInt("resultCode");
            ogi.info = jsonObject.getString("info");
            
            // orderId and paymentAmount are read only for resultCode 1, and both keys are required
            // there.
            if(ogi.resultCode == Constant.SECCESS){
                ogi.orderId = jsonObject.getString("orderId");
                ogi.paymentAmount = jsonObject.getString("paymentAmount");
            }
        }else
            ogi = new OrderGenerateInfo();
        
        return ogi;
    }

}
