/*
 * Turns a product-category response into a ProductClassListInfo, collecting each
 * appProductClassList element as a ProductClassParam. A null checkResponse result returns an empty
 * ProductClassListInfo.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.ProductClassListInfo;
import com.lanraria.onlinemart.bean.ProductClassParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductClassListParser extends BaseParser<ProductClassListInfo>{
	
	@Override
	public ProductClassListInfo parseJSON(String s) throws JSONException {
		ProductClassListInfo productClassListInfo = null;
		
		String jsonString = super.checkResponse(s);
		
		if(jsonString != null){
			productClassListInfo = new ProductClassListInfo();
			
			List<ProductClassParam> productClassList = new ArrayList<ProductClassParam>();
			
			JSONObject jsonObject = new JSONObject(s);
			
			productClassListInfo.resultCode = jsonObject.getInt("resultCode");
			productClassListInfo.info = jsonObject.getString("info");
			
			if(productClassListInfo.resultCode == Constant.SECCESS){
				// There is no isNull guard here: on success, a missing appProductClassList throws
				// JSONException, and each element needs all four keys.
				JSONArray ja = jsonObject.getJSONArray("appProductClassList");
				for(int i=0;i<ja.length();i++){
					// Each element is cast to JSONObject, so a non-object element throws
					// ClassCastException.
					JSONObject jo = (JSONObject) ja.get(i);
					ProductClassParam pc = new ProductClassParam();
					pc.classId = jo.getString("classId");
					pc.className = jo.getString("className");
					pc.filePath = jo.getString("filePath");
					pc.secondClassName = jo.getString("secondClassName");
					
					productClassList.add(pc);
				}
			}
			// This assignment sits outside the success branch, so productClassList is an empty,
			// non-null list when resultCode is not Constant.SECCESS.
			productClassListInfo.productClassList = productClassList;
		}else
			productClassListInfo = new ProductClassListInfo();
		
		return productClassListInfo;
	}

}
