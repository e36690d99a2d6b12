/*
 * Turns the coupon-list reply into a CouponListInfo. On Constant.SECCESS it reads counter and
 * copies each appCouponList entry into a CouponParam; couponList is assigned in every non-null
 * case, so a failed call still gives an empty list. A null body gives a default CouponListInfo.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.CouponListInfo;
import com.lanraria.onlinemart.bean.CouponParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListParser extends BaseParser<CouponListInfo> {

	@Override
	public CouponListInfo parseJSON(String json) throws JSONException {
		CouponListInfo cpListInfo;
		if (super.checkResponse(json) != null) {
			cpListInfo = new CouponListInfo();
			List<CouponParam> cpList = new ArrayList<CouponParam>();

			JSONObject jsonObject = new JSONObject(json);
			cpListInfo.resultCode = jsonObject.getInt("resultCode");
			cpListInfo.info = jsonObject.getString("info");
			if (cpListInfo.resultCode == Constant.SECCESS) {
				// counter is taken from the reply as is and is not checked against the number of
				// entries read below.
				cpListInfo.counter = jsonObject.getInt("counter");

				if (!jsonObject.isNull("appCouponList")) {
					JSONArray ja = jsonObject.getJSONArray("appCouponList");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						CouponParam couponParam = new CouponParam();

						couponParam.couponId = jo.getString("couponId");
						couponParam.custName = jo.getString("custName");
						couponParam.couponAmount = jo.getString("couponAmount");
						couponParam.satisfyAmount = jo
								.getString("satisfyAmount");
						couponParam.startDate = jo.getString("startDate");
						couponParam.endDate = jo.getString("endDate");
						// useTag, the amounts and the dates stay strings; no parsing to numbers or
						// dates happens here.
						couponParam.useTag = jo.getString("useTag");

						cpList.add(couponParam);
					}
				}
			}
			cpListInfo.couponList = cpList;
		} else {
			cpListInfo = new CouponListInfo();
		}
		return cpListInfo;
	}

}
