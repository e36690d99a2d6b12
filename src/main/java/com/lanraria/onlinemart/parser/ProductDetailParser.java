/*
 * Turns a product-detail response into a ProductDetail. It copies the descriptive fields and the
 * image path list only when resultCode equals Constant.SECCESS and productName is present. A null
 * checkResponse result returns an empty ProductDetail instead of null.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.ProductDetail;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailParser extends BaseParser<ProductDetail>{
	
	@Override
	public ProductDetail parseJSON(String s) throws JSONException {
		ProductDetail productDetail = null;
		
		String jsonString = super.checkResponse(s);
		
		if(jsonString != null){
			// The list is built before the success check but attached only inside the productName
			// block, so filePathList stays unset whenever that block is skipped.
			List<String> filePathList = new ArrayList<String>();
			
			productDetail = new ProductDetail();
			
			JSONObject jsonObject = new JSONObject(s);
			
			productDetail.resultCode = jsonObject.getInt("resultCode");
			productDetail.info = jsonObject.getString("info");
			
			if(productDetail.resultCode == Constant.SECCESS){
				// productName gates the whole block. If it is absent or JSON null, the result is a
				// success with every product field unset; if it is present, every later key is
				// required.
				if(!jsonObject.isNull("productName")){
					productDetail.productName = jsonObject.getString("productName");
					productDetail.productNum = jsonObject.getString("productNum");
					productDetail.productPrice = jsonObject.getString("productPrice");
					productDetail.originalPrice = jsonObject.getString("originalPrice");
					productDetail.productUnit = jsonObject.getString("productUnit");
					productDetail.standard = jsonObject.getString("standard");
					productDetail.brandName = jsonObject.getString("brandName");
					productDetail.sinceType = jsonObject.getString("sinceType");
					productDetail.freightType = jsonObject.getString("freightType");
					productDetail.defaultFreightFee = jsonObject.getString("defaultFreightFee");
					productDetail.saleCustName = jsonObject.getString("saleCustName");
					productDetail.promotion = jsonObject.getString("promotion");
					productDetail.evalCount = jsonObject.getString("evalCount");
					productDetail.productType = jsonObject.getString("productType");
					productDetail.salesVolume = jsonObject.getString("salesVolume");
					productDetail.saleSupport = jsonObject.getString("saleSupport");
					productDetail.productDesc = jsonObject.getString("productDesc");
					productDetail.productType = jsonObject.getString("productType");
					
					JSONArray ja = jsonObject.getJSONArray("filePathList");
					for(int i=0;i<ja.length();i++){
						// Elements are cast straight to String, so the array must hold only
						// strings; a number or object there throws ClassCastException. A
						// two-element array leaves both paths in the list, in order.
						String filePath = (String) ja.get(i);
						filePathList.add(filePath);
					}
					
					productDetail.filePathList = filePathList;
				}
			}
		}else
			productDetail = new ProductDetail();
		
		return productDetail;
	}

}
