/*
 * Turns a return-detail JSON response into one ReturnInfoListParam. Once the inherited
 * checkResponse returns non-null, it reads resultCode and info. Only when resultCode equals
 * Constant.SECCESS does it also read the return's header fields, the first image in filePathList
 * and one ProductParam for each appProductList element. If checkResponse returns null, a blank
 * bean is returned. A missing key makes getString, getInt or getJSONArray throw JSONException,
 * which the method passes on to its caller.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.ProductParam;
import com.lanraria.onlinemart.bean.ReturnInfoListParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnInfoDetailParser extends BaseParser<ReturnInfoListParam> {

	@Override
	public ReturnInfoListParam parseJSON(String jsonStr) throws JSONException {
		ReturnInfoListParam mainParam;
		JSONObject retJObj;
		JSONObject temObj;
		// A null from checkResponse skips parsing, and the caller gets a new bean whose fields
		// were never assigned.
		if (super.checkResponse(jsonStr) != null) {
			mainParam = new ReturnInfoListParam();
			List<ProductParam> ppList = new ArrayList<ProductParam>();
			retJObj = new JSONObject(jsonStr);
			mainParam.resultCode = retJObj.getInt("resultCode");
			mainParam.info = retJObj.getString("info");
			// On any other result code only resultCode and info are filled, and productList is not
			// assigned.
			if (mainParam.resultCode == Constant.SECCESS) {					// 如果查询成功
				mainParam.returnOrderId = retJObj.getString("orderId");
				mainParam.returnType = retJObj.getString("typeName");
				mainParam.addTime = retJObj.getString("addTime");
				mainParam.operationTime = retJObj.getString("operTime");
				mainParam.returnStatue = retJObj.getString("stateName");
				mainParam.returnReason = retJObj.getString("reason");
				mainParam.saleCustName = retJObj.getString("saleCustName");
				mainParam.practicalAmount = retJObj.getString("actAmount");
				mainParam.aplicationAmount = retJObj.getString("returnAmount");	
				mainParam.returnRemark = retJObj.getString("remark");
				// 添加文件路径列表
				JSONArray jk = retJObj.getJSONArray("filePathList");
				Logger.d("----", "------ jk.length() = " + jk.length());
				Logger.d("----", "------ jk.toString() = " + jk.toString());
				// The list is empty when no picture was attached.
				if (jk.length() > 0) {
					// Only index 0 is read, so a list of three images yields just the first image
					// string.
					temObj = (JSONObject) jk.get(0);
					mainParam.filePathList = temObj.getString("image");
				}
				
				// 添加商品列表
				JSONArray jl = retJObj.getJSONArray("appProductList");
				Logger.d("----", "------ jl.length() = " + jl.length());
				Logger.d("----", "------ jl.toString() = " + jl.toString());
				for (int k = 0; k < jl.length(); k++) {
					Logger.d("----", "------ k = " + k);
					// Each element is cast to JSONObject, so a non-object entry raises
					// ClassCastException rather than JSONException.
					temObj = (JSONObject) jl.get(k);
					ProductParam pp = new ProductParam();
					pp.productId = temObj.getString("productId");
					pp.productName = temObj.getString("productName");
					pp.productNum = temObj.getString("productNum");
					pp.productPrice = temObj.getString("productPrice");
					pp.filePath = temObj.getString("filePath");
					
					ppList.add(pp);
				}
				
				// The list is assigned even when appProductList is empty, giving an empty list
				// rather than an unset field.
				mainParam.productList = ppList;
			}
			
		}else {
			mainParam = new ReturnInfoListParam();
		}
		return mainParam;
	}

}
