/*
 * Turns a product list reply into a ProductListParam, reading resultCode and info whenever
 * checkResponse accepts the text, and the appProductList entries only when resultCode equals
 * Constant.SECCESS.
 */
package com.lanraria.onlinemart.ui;

import com.lanraria.onlinemart.bean.ProductListParam;
import com.lanraria.onlinemart.bean.ProductParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProductParser extends BaseParser<ProductListParam> {

	@Override
	public ProductListParam parseJSON(String json) throws JSONException {

		// When checkResponse returns null, a fresh ProductListParam is returned without parsing
		// anything.
		if (super.checkResponse(json) != null) {
			ProductListParam productListParam = new ProductListParam();
			List<ProductParam> productList = new ArrayList<ProductParam>();
			JSONObject jsonVo = new JSONObject(json);
			productListParam.resultCode = jsonVo.getInt("resultCode");
			productListParam.info = jsonVo.getString("info");
			// On any other code the array is not read, and productList is still set, to an empty
			// list.
			if (productListParam.resultCode == Constant.SECCESS) {

				JSONArray ja = jsonVo.getJSONArray("appProductList");
				for (int i = 0; i < ja.length(); i++) {
					// The cast throws ClassCastException if an array element is not a JSON object.
					JSONObject jo = (JSONObject) ja.get(i);
					ProductParam pc = new ProductParam();
					// getString throws JSONException when a key is missing, so one incomplete
					// entry fails the whole parse instead of being skipped.
					pc.productId = jo.getString("productId");
					pc.productName = jo.getString("productName");
					pc.productNum = jo.getString("productNum");
					pc.productPrice = jo.getString("productPrice");
					pc.filePath = jo.getString("filePath");
					pc.isEvaluation = jo.getString("isEvaluation");
					pc.orderStatus = jo.getString("orderStatus");
					pc.retFlag = jo.getString("retFlag");
					pc.maxReturnAmount = jo.getString("maxReturnAmount");
					pc.attachId = jo.getString("attachId");
					pc.freightState = jo.getString("freightState");
					productList.add(pc);
				}

			}
			productListParam.productList = productList;
			return productListParam;
		} else
			return new ProductListParam();
	}
}
