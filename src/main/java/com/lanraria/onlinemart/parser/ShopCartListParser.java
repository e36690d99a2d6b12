/*
 * Parses shopping-cart contents from appShoppingCartList into ShopCartListInfo, with one
 * ShopCartParam per cart line holding product, seller, quantity and limit data. Lines are read
 * only when resultCode equals Constant.SECCESS. A null from checkResponse yields a blank object.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.ShopCartListInfo;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartListParser extends BaseParser<ShopCartListInfo> {

	@Override
	public ShopCartListInfo parseJSON(String jsonStr) throws JSONException {
		ShopCartListInfo scInfos;
		ShopCartParam shopCartParam;
		JSONObject retJObj;
		JSONObject temObj;
		if (super.checkResponse(jsonStr) != null) {
			scInfos = new ShopCartListInfo();
			List<ShopCartParam> scList = new ArrayList<ShopCartParam>();
			retJObj = new JSONObject(jsonStr);
			scInfos.resultCode = retJObj.getInt("resultCode");
			scInfos.info = retJObj.getString("info");
			if (scInfos.resultCode == Constant.SECCESS) {
				// Treats an absent or null cart array as an empty cart instead of failing.
				if (!retJObj.isNull("appShoppingCartList")) {
					JSONArray ja = retJObj.getJSONArray("appShoppingCartList");
					for (int i = 0; i < ja.length(); i++) {
						temObj = (JSONObject) ja.get(i);
						shopCartParam = new ShopCartParam();
						
						// Every listed key is read with getString or getInt, so one missing key in
						// any item throws JSONException and aborts the whole parse.
						shopCartParam.tradeId = temObj.getString("tradeId");
						shopCartParam.productId = temObj.getString("productId");
						shopCartParam.productName = temObj.getString("productName");
						shopCartParam.productPrice = temObj.getString("productPrice");
						shopCartParam.productNum = temObj.getString("productNum");
						shopCartParam.saleCustName = temObj.getString("saleCustName");
						shopCartParam.saleCustId = temObj.getString("saleCustId");
						shopCartParam.filePath = temObj.getString("filePath");
						shopCartParam.limitNum = temObj.getString("limitNum");
						// The same limitNum key is stored twice, once as text and once as an int.
						// getInt throws JSONException if the value cannot be read as a number, for
						// example a non-numeric string.
						shopCartParam.carLimitNum = temObj.getInt("limitNum");
						shopCartParam.num = temObj.getString("num");
						shopCartParam.zhtai = temObj.getString("zhtai");
						
						scList.add(shopCartParam);
					}
				}
				// On a failed result code shopCartList is not assigned.
				scInfos.shopCartList = scList;
			}
		}else {
			scInfos = new ShopCartListInfo();
		}
		return scInfos;
	}

}
