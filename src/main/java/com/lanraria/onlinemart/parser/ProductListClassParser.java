/*
 * Turns a category-tree response into an AppProductClassRes. Each appProductClassList element
 * becomes a top-level AppProductClassParam. Each element of its secClassList becomes a child
 * AppProductClassParam holding only classId and className. A null checkResponse result returns an
 * empty AppProductClassRes.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.AppProductClassParam;
import com.lanraria.onlinemart.bean.AppProductClassRes;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListClassParser extends BaseParser<AppProductClassRes>{

	@Override
	public AppProductClassRes parseJSON(String s) throws JSONException {
		AppProductClassRes appProductClassRes = null;
		String jsonString = super.checkResponse(s);
		
		if(jsonString != null){
			appProductClassRes = new AppProductClassRes();
			
			List<AppProductClassParam> classList = new ArrayList<AppProductClassParam>();
			
			JSONObject jsonObject = new JSONObject(s);
			
			appProductClassRes.resultCode = jsonObject.getInt("resultCode");
			appProductClassRes.info = jsonObject.getString("info");
			
			if(appProductClassRes.resultCode == Constant.SECCESS){
				// An absent or null appProductClassList is tolerated and yields an empty
				// classList. secClassList inside each element has no guard and must be present,
				// even if empty.
				if(!jsonObject.isNull("appProductClassList")){
					JSONArray ja = jsonObject.getJSONArray("appProductClassList");
					for(int i=0;i<ja.length();i++){
						JSONObject jo = (JSONObject) ja.get(i);
						AppProductClassParam classParam = new AppProductClassParam();
						classParam.classId = jo.getString("classId");
						classParam.className = jo.getString("className");
						classParam.filePath = jo.getString("filePath");
						
						JSONArray ja2 = jo.getJSONArray("secClassList");
						// A new list for each top-level category keeps one category's children out
						// of another's.
						List<AppProductClassParam> secClassList = new ArrayList<AppProductClassParam>();
						for(int j=0;j<ja2.length();j++){
							JSONObject jo2 = (JSONObject) ja2.get(j);
							AppProductClassParam secClassParam = new AppProductClassParam();
							secClassParam.classId = jo2.getString("classId");
							secClassParam.className = jo2.getString("className");
							
							secClassList.add(secClassParam);
						}
						classParam.secClassList = secClassList;
						
						classList.add(classParam);
					}
				}
				// classList is assigned only on success, so it stays unset when resultCode is not
				// Constant.SECCESS.
				appProductClassRes.appProductClassList = classList;
			}
		}else
			appProductClassRes = new AppProductClassRes();
		
		return appProductClassRes;
	}

}
