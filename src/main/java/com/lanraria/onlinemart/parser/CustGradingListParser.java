/*
 * Turns the customer-grading reply into a CustGradingListInfo. On Constant.SECCESS it reads
 * counter and maps each appCustGradingList entry to a CustGradingListParam; custGradingList is
 * assigned whenever the body is non-null, so failure yields an empty list. A null body gives a
 * default CustGradingListInfo.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.CustGradingListInfo;
import com.lanraria.onlinemart.bean.CustGradingListParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustGradingListParser extends BaseParser<CustGradingListInfo> {

	@Override
	public CustGradingListInfo parseJSON(String json) throws JSONException {
		CustGradingListInfo custGradingListInfo;
		if (super.checkResponse(json) != null) {
			custGradingListInfo = new CustGradingListInfo();
			List<CustGradingListParam> custGradingList = new ArrayList<CustGradingListParam>();

			JSONObject jsonObject = new JSONObject(json);
			custGradingListInfo.resultCode = jsonObject.getInt("resultCode");
			custGradingListInfo.info = jsonObject.getString("info");

			if (custGradingListInfo.resultCode == Constant.SECCESS) {
				custGradingListInfo.counter = jsonObject.getInt("counter");

				// A missing or JSON-null appCustGradingList leaves the list empty; counter has
				// already been read.
				if (!jsonObject.isNull("appCustGradingList")) {
					JSONArray ja = jsonObject.getJSONArray("appCustGradingList");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						CustGradingListParam custGradingParam = new CustGradingListParam();

						custGradingParam.orderId = jo.getString("orderId");
						// The JSON key is totalGraded while the field is totalGrade; renaming
						// either side breaks this mapping.
						custGradingParam.totalGrade = jo.getString("totalGraded");
						custGradingParam.productName = jo.getString("productName");
						custGradingParam.forCustName = jo.getString("forCustName");
						custGradingParam.replyDesc = jo.getString("replyDesc");
						custGradingParam.addDate = jo.getString("addDate");
						// Any missing key in an entry throws JSONException and discards the
						// entries already read.
						custGradingParam.evaluationDesc = jo
								.getString("evaluationDesc");

						custGradingList.add(custGradingParam);
					}
				}
			}
			custGradingListInfo.custGradingList = custGradingList;
		} else {
			custGradingListInfo = new CustGradingListInfo();
		}
		return custGradingListInfo;
	}

}
