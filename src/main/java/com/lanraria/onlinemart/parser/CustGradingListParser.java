package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.CustGradingListInfo;
import com.lanraria.onlinemart.bean.CustGradingListParam;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustGradingListParser extends BaseParser<CustGradingListInfo> {

	@Override
	public CustGradingListInfo parseJSON(String json) throws JSONException {
		CustGradingListInfo cpListInfo;
		// For any non-null body, custGradingList is always set. It is empty unless resultCode is 1
		// and appCustGradingList is present.
		if (super.checkResponse(json) != null) {
			cpListInfo = new CustGradingListInfo();
			List<CustGradingListParam> cpList = new ArrayList<CustGradingListParam>();

			JSONObject jsonObject = new JSONObject(json);
			cpListInfo.resultCode = jsonObject.getInt("resultCode");
			cpListInfo.info = jsonObject.getString("info");

			if (cpListInfo.resultCode == 1) {
				cpListInfo.counter = jsonObject.getInt("counter");

				if (!jsonObject.isNull("appCustGradingList")) {
					JSONArray ja = jsonObject.getJSONArray("appCustGradingList");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						CustGradingListParam couponParam = new CustGradingListParam();

						couponParam.orderId = jo.getString("orderId");
						// The field totalGrade is filled from the JSON key totalGraded.
						couponParam.totalGrade = jo.getString("totalGraded");
						couponParam.productName = jo.getString("productName");
						couponParam.forCustName = jo.getString("forCustName");
						couponParam.replyDesc = jo.getString("replyDesc");
						couponParam.addDate = jo.getString("addDate");
						couponParam.evaluationDesc = jo
								.getString("evaluationDesc");

						cpList.add(couponParam);
					}
				}
			}
			cpListInfo.custGradingList = cpList;
		} else {
			cpListInfo = new CustGradingListInfo();
		}
		return cpListInfo;
	}

}
