/*
 * Turns the advertisement-list reply into an AdListInfo. resultCode and info are always read, and
 * appAdvertisementList entries become AdParam items only when resultCode equals Constant.SECCESS.
 * A null body yields a default AdListInfo.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.AdListInfo;
import com.lanraria.onlinemart.bean.AdParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends BaseParser<AdListInfo> {

	@Override
	public AdListInfo parseJSON(String json) throws JSONException {
		AdListInfo adListInfo;
		if (super.checkResponse(json) != null) {
			adListInfo = new AdListInfo();
			List<AdParam> adList = new ArrayList<AdParam>();
			JSONObject jsonObject = new JSONObject(json);
			adListInfo.resultCode = jsonObject.getInt("resultCode");
			adListInfo.info = jsonObject.getString("info");
			// On any other code adList is left unassigned, unlike the address and area parsers,
			// which always set an empty list.
			if (adListInfo.resultCode == Constant.SECCESS) {

				// A missing or JSON-null list gives an empty adList; each entry needs all four
				// keys, or getString throws.
				if (!jsonObject.isNull("appAdvertisementList")) {
					JSONArray ja = jsonObject
							.getJSONArray("appAdvertisementList");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						AdParam adParam = new AdParam();
						adParam.type = jo.getString("type");
						adParam.productId = jo.getString("productId");
						adParam.advUrl = jo.getString("advUrl");
						adParam.filePath = jo.getString("filePath");

						adList.add(adParam);
					}
				}

				adListInfo.adList = adList;

			}
		} else {
			adListInfo = new AdListInfo();
		}
		return adListInfo;
	}

}
