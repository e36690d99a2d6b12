/*
 * Turns a payment-history response into a PaymentListInfo, copying counter and each
 * appPaymentDetailList entry into a PaymentListParam. A null checkResponse result returns an empty
 * PaymentListInfo instead of null.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.PaymentListInfo;
import com.lanraria.onlinemart.bean.PaymentListParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentListParser extends BaseParser<PaymentListInfo>{

	@Override
	public PaymentListInfo parseJSON(String s) throws JSONException {
		PaymentListInfo paymentListInfo = null;
		String jsonString = super.checkResponse(s);
		
		if(jsonString != null){
			paymentListInfo = new PaymentListInfo();
			
			List<PaymentListParam> paymentList = new ArrayList<PaymentListParam>();
			
			JSONObject jsonObject = new JSONObject(s);
			
			paymentListInfo.resultCode = jsonObject.getInt("resultCode");
			paymentListInfo.info = jsonObject.getString("info");
			
			if(paymentListInfo.resultCode == Constant.SECCESS){
				paymentListInfo.counter = jsonObject.getInt("counter");
				
				// An absent or JSON-null array is allowed and leaves paymentList empty. When the
				// array is present, every key listed below must exist in each element or getString
				// throws.
				if(!jsonObject.isNull("appPaymentDetailList")){
					JSONArray ja = jsonObject.getJSONArray("appPaymentDetailList");
					for(int i=0;i<ja.length();i++){
						JSONObject jo = (JSONObject) ja.get(i);
						PaymentListParam paymentParam = new PaymentListParam();
						paymentParam.orderId = jo.getString("orderId");
						paymentParam.balanceAmount = jo.getString("balanceAmount");
						paymentParam.comment = jo.getString("comment");
						paymentParam.custId = jo.getString("custId");
						paymentParam.custName = jo.getString("custName");
						paymentParam.operCust = jo.getString("operCust");
						paymentParam.addTime = jo.getString("addTime");
						// The amount key is spelled with an underscore, unlike the camelCase keys
						// around it, and it must match the JSON key exactly.
						paymentParam.transactionAmount = jo.getString("transaction_amount");
						paymentParam.type = jo.getString("type");
						
						paymentList.add(paymentParam);
					}
				}
			}
			// paymentList is assigned outside the success check, so it is a non-null list whenever
			// checkResponse passes, and empty on a failing resultCode.
			paymentListInfo.paymentList = paymentList;
		}else
			paymentListInfo = new PaymentListInfo();
		
		return paymentListInfo;
	}

}
