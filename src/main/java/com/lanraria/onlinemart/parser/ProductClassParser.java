/*
 * Turns a category response into a ProductSecondClassParam that carries the status fields and a
 * list of further ProductSecondClassParam instances, one per appProductClassList element. The
 * outer instance holds only resultCode, info and the list, and the inner ones hold only a name and
 * an id. A null checkResponse result returns an empty instance.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.ProductSecondClassParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductClassParser extends BaseParser<ProductSecondClassParam>{

	@Override
	public ProductSecondClassParam parseJSON(String s) throws JSONException {
		ProductSecondClassParam productSecondClassParam = null;
		
		String jsonString = super.checkResponse(s);
		
		if(jsonString != null){
			productSecondClassParam = new ProductSecondClassParam();
			
			List<ProductSecondClassParam> productSecondClassList = new ArrayList<ProductSecondClassParam>();
			
			JSONObject jsonObject = new JSONObject(s);
			
			productSecondClassParam.resultCode = jsonObject.getInt("resultCode");
			productSecondClassParam.info = jsonObject.getString("info");
			
			if(productSecondClassParam.resultCode == Constant.SECCESS){
				JSONArray ja = jsonObject.getJSONArray("appProductClassList");
				for(int i=0;i<ja.length();i++){
					JSONObject jo = (JSONObject) ja.get(i);
					ProductSecondClassParam pc = new ProductSecondClassParam();
					// The generic className and classId keys are stored in the
					// secondClass-prefixed fields.
					pc.secondClassName = jo.getString("className");
					pc.secondClassId = jo.getString("classId");
					
					productSecondClassList.add(pc);
				}
			}
			// The list is set even when resultCode fails, leaving an empty list in that case.
			productSecondClassParam.productSecondClassList = productSecondClassList;
		}else
			productSecondClassParam = new ProductSecondClassParam();
		
		return productSecondClassParam;
	}

}
