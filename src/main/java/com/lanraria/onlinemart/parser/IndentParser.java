/*
 * Turns the reply into an IndentParam. On Constant.SECCESS it reads coupon, point, price and
 * time-window fields from the top level, the nested appAddressParam into an AddressParam, and the
 * productPrice of each appProductList entry into vipPriceList; on failure only resultCode and info
 * are set. A null body gives a default IndentParam.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.AddressParam;
import com.lanraria.onlinemart.bean.IndentParam;
import com.lanraria.onlinemart.bean.orderVipPriceParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndentParser extends BaseParser<IndentParam> {

	@Override
	public IndentParam parseJSON(String json) throws JSONException {
		IndentParam indentParam;
		if (super.checkResponse(json) != null) {
			indentParam = new IndentParam();
			JSONObject jsonObject = new JSONObject(json);
			indentParam.resultCode = jsonObject.getInt("resultCode");
			indentParam.info = jsonObject.getString("info");

			if (indentParam.resultCode == Constant.SECCESS) {
				// couponListId and couponAmount are read together only when couponListId is
				// present and not JSON null; otherwise both keep their defaults.
				if (!jsonObject.isNull("couponListId")) {
					indentParam.couponListId = jsonObject
							.getString("couponListId");
					indentParam.couponAmount = jsonObject
							.getString("couponAmount");
				}
				indentParam.point = jsonObject.getString("point");
				indentParam.pointTrade = jsonObject.getString("pointTrade");

				indentParam.saleCustId = jsonObject.getString("saleCustId");
				indentParam.sinceType = jsonObject.getString("sinceType");

					indentParam.totalPrice = jsonObject.getString("totalPrice");
					indentParam.totalDeliveryFee = jsonObject
							.getString("totalDeliveryFee");
					indentParam.totalReduceAmount = jsonObject
							.getString("totalReduceAmount");
					indentParam.isLuwith = jsonObject.getString("isLuwith");

					// Each time window is joined as start-end, so oneStartTime 09:00 and
					// oneEndTime 12:00 give monTime 09:00-12:00.
					indentParam.monTime = jsonObject.getString("oneStartTime")
							+ "-" + jsonObject.getString("oneEndTime");
					indentParam.nonTime = jsonObject.getString("twoStartTime")
							+ "-" + jsonObject.getString("twoEndTime");

					// deliveryFee is optional, unlike totalDeliveryFee above, which throws
					// JSONException when missing.
					if (!jsonObject.isNull("deliveryFee")) {
						indentParam.deliveredAmount = jsonObject
								.getString("deliveryFee");
					}

				// appAddressParam is required; flag is always read, and the other address fields
				// only when consignee is present and not JSON null.
				JSONObject jk = jsonObject.getJSONObject("appAddressParam");
				AddressParam addressParam = new AddressParam();
				addressParam.flag = jk.getString("flag");
				if (!jk.isNull("consignee")) {
					addressParam.addressId = jk.getString("addressId");
					addressParam.areaId = jk.getString("areaId");
					addressParam.areaName = jk.getString("areaName");
					addressParam.consignee = jk.getString("consignee");
					addressParam.phone = jk.getString("phone");
					addressParam.streetAddress = jk.getString("streetAddress");
					addressParam.zipCode = jk.getString("zipCode");
					addressParam.isDefault = jk.getString("isDefault");
				}
				indentParam.addressParam = addressParam;

				ArrayList<orderVipPriceParam> vipPriceList = new ArrayList<orderVipPriceParam>();
				JSONArray temp = jsonObject.getJSONArray("appProductList");
				// isNull(0) is true for an empty array as well as a JSON-null first element, so
				// both leave vipPriceList empty; a missing appProductList key throws before this
				// check.
				if (!temp.isNull(0)) {
					JSONArray ja = jsonObject.getJSONArray("appProductList");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						orderVipPriceParam vipPriceParam = new orderVipPriceParam();

						vipPriceParam.vipPrice = jo.getString("productPrice");

						vipPriceList.add(vipPriceParam);
					}
				}

				indentParam.vipPriceList = vipPriceList;
			}
		} else {
			indentParam = new IndentParam();
		}
		return indentParam;
	}
}
