package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.PaymentListInfo;
import com.lanraria.onlinemart.bean.PaymentListParam;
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
			
			List<PaymentListParam> cpList = new ArrayList<PaymentListParam>();
			
			JSONObject jsonObject = new JSONObject(s);
			
			paymentListInfo.resultCode = jsonObject.getInt("resultCode");
			paymentListInfo.info = jsonObject.getString("info");
			
			// counter is required on success, while appPaymentDetailList may be absent or null.
			if(paymentListInfo.resultCode == 1){
				paymentListInfo.counter = jsonObject.getInt("counter");
				
				if(!jsonObject.isNull("appPaymentDetailList")){
					JSONArray ja = jsonObject.getJSONArray("appPaymentDetailList");
					for(int i=0;i<ja.length();i++){
						JSONObject jo = (JSONObject) ja.get(i);
						PaymentListParam cp = new PaymentListParam();
						cp.orderId = jo.getString("orderId");
						cp.balanceAmount = jo.getString("balanceAmount");
						cp.comment = jo.getString("comment");
						cp.custId = jo.getString("custId");
						cp.custName = jo.getString("custName");
						cp.operCust = jo.getString("operCust");
						cp.addTime = jo.getString("addTime");
						// This key is snake_case, unlike every other key in the reply.
						cp.transactionAmount = jo.getString("transaction_amount");
						cp.type = jo.getString("type");
						
						cpList.add(cp);
					}
				}
			}
			// paymentList is assigned even when resultCode is not 1, giving an empty list. Only
			// the checkResponse-null path leaves it unassigned.
			paymentListInfo.paymentList = cpList;
		}else
			paymentListInfo = new PaymentListInfo();
		
		return paymentListInfo;
	}

}
