package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.ShopCartListInfo;
import com.lanraria.onlinemart.bean.ShopCartParam;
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
		ShopCartParam sListPoint;
		JSONObject retJObj;
		JSONObject temObj;
		if (super.checkResponse(jsonStr) != null) {
			scInfos = new ShopCartListInfo();
			List<ShopCartParam> scList = new ArrayList<ShopCartParam>();
			retJObj = new JSONObject(jsonStr);
			scInfos.resultCode = retJObj.getInt("resultCode");
			scInfos.info = retJObj.getString("info");
			if (scInfos.resultCode == 1) {
				if (!retJObj.isNull("appShoppingCartList")) {
					JSONArray ja = retJObj.getJSONArray("appShoppingCartList");
					for (int i = 0; i < ja.length(); i++) {
						temObj = (JSONObject) ja.get(i);
						sListPoint = new ShopCartParam();
						
						sListPoint.tradeId = temObj.getString("tradeId");
						sListPoint.productId = temObj.getString("productId");
						sListPoint.productName = temObj.getString("productName");
						sListPoint.productPrice = temObj.getString("productPrice");
						sListPoint.productNum = temObj.getString("productNum");
						sListPoint.saleCustName = temObj.getString("saleCustName");
						sListPoint.saleCustId = temObj.getString("saleCustId");
						sListPoint.filePath = temObj.getString("filePath");
						sListPoint.limitNum = temObj.getString("limitNum");
						sListPoint.carLimitNum = temObj.getInt("limitNum");
						sListPoint.num = temObj.getString("num");
						sListPoint.zhtai = temObj.getString("zhtai");
						
						scList.add(sListPoint);
					}
				}
				scInfos.shopCartList = scList;
			}
		}else {
			scInfos = new ShopCartListInfo();
		}
		return scInfos;
	}

}
