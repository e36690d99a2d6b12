/*
 * Turns the address-list reply into an AddressListInfo. resultCode and info are read first; on
 * Constant.SECCESS the counter and each appAddressList entry are read into AddressParam items. The
 * list is attached whatever the code, so a failure still yields an empty, non-null addressList; a
 * null body yields a default AddressListInfo.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.AddressListInfo;
import com.lanraria.onlinemart.bean.AddressParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListParser extends BaseParser<AddressListInfo> {

	@Override
	public AddressListInfo parseJSON(String json) throws JSONException {
		AddressListInfo addressListInfo;
		if (super.checkResponse(json) != null) {
			addressListInfo = new AddressListInfo();
			List<AddressParam> adList = new ArrayList<AddressParam>();

			JSONObject jsonObject = new JSONObject(json);
			addressListInfo.resultCode = jsonObject.getInt("resultCode");
			addressListInfo.info = jsonObject.getString("info");
			if (addressListInfo.resultCode == Constant.SECCESS) {
				// counter is required on success; a missing key throws JSONException, which
				// NetUtil reports to the callback as null and false.
				addressListInfo.counter = jsonObject.getInt("counter");

				if (!jsonObject.isNull("appAddressList")) {
					JSONArray ja = jsonObject.getJSONArray("appAddressList");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = (JSONObject) ja.get(i);
						AddressParam addressParam = new AddressParam();

						addressParam.addressId = jo.getString("addressId");
						addressParam.areaId = jo.getString("areaId");
						addressParam.areaName = jo.getString("areaName");
						addressParam.consignee = jo.getString("consignee");
						addressParam.streetAddress = jo
								.getString("streetAddress");
						addressParam.zipCode = jo.getString("zipCode");
						addressParam.phone = jo.getString("phone");
						// isDefault is kept as the raw string; no conversion to boolean happens
						// here.
						addressParam.isDefault = jo.getString("isDefault");

						adList.add(addressParam);
					}
				}
			}
			addressListInfo.addressList = adList;
		} else {
			addressListInfo = new AddressListInfo();
		}
		return addressListInfo;

	}

}
