/*
 * Turns a product-list response into a ProductListParam that holds counter and one ProductParam
 * per appProductList element. A null checkResponse result returns an empty ProductListParam rather
 * than null.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.ProductListParam;
import com.lanraria.onlinemart.bean.ProductParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListParser extends BaseParser<ProductListParam>{

	@Override
	public ProductListParam parseJSON(String s) throws JSONException {
		ProductListParam productListParam = null;
		
		String jsonString = super.checkResponse(s);
		
		if(jsonString != null){
			productListParam = new ProductListParam();
			
			List<ProductParam> productList = new ArrayList<ProductParam>();
			
			JSONObject jsonObject = new JSONObject(s);
			
			productListParam.resultCode = jsonObject.getInt("resultCode");
			productListParam.info = jsonObject.getString("info");
			
			if(productListParam.resultCode == Constant.SECCESS){
				// counter is read as its own field and is not checked against the array length.
				productListParam.counter = jsonObject.getInt("counter");
				
				// There is no isNull guard here: on success, appProductList must be present, and
				// each element must carry every key read below or JSONException aborts the whole
				// list.
				JSONArray ja = jsonObject.getJSONArray("appProductList");
				for(int i=0;i<ja.length();i++){
					JSONObject jo = (JSONObject) ja.get(i);
					ProductParam pc = new ProductParam();
					pc.productId = jo.getString("productId");
					pc.productName = jo.getString("productName");
					pc.productNum = jo.getString("productNum");
					pc.productPrice = jo.getString("productPrice");
					pc.productType = jo.getString("productType");
					pc.originalPrice = jo.getString("originalPrice");
					pc.productUnit = jo.getString("productUnit");
					pc.filePath = jo.getString("filePath");
					pc.standard = jo.getString("standard");
					pc.productType = jo.getString("productType");
					
					productList.add(pc);
				}
			}
			// productList is assigned outside the success check, so it is an empty, non-null list
			// for a failing resultCode.
			productListParam.productList = productList;
		}else
			productListParam = new ProductListParam();
		
		return productListParam;
	}

}
