package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.SiteParam;
import com.lanraria.onlinemart.net.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析版权信息和客服电话
 */
public class SiteParamParser extends BaseParser<SiteParam> {

	@Override
	public SiteParam parseJSON(String jsonStr) throws JSONException {
		SiteParam siteParam;
		JSONObject spObj;
		if (super.checkResponse(jsonStr) != null) {
			siteParam = new SiteParam();
			spObj = new JSONObject(jsonStr);
			siteParam.setCopyright(spObj.getString("copyright"));
			// If either key is missing, getString throws JSONException and no partial SiteParam is
			// returned.
			siteParam.setServiceTel(spObj.getString("serviceTel"));
		}else {
			siteParam = new SiteParam();
		}
		return siteParam;
	}

}
