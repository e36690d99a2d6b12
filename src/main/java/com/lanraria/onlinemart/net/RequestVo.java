/*
 * Carries one request for NetUtil.netStringRequest: requestUrl is appended to Constant.URL,
 * requestDataMap becomes the POST form parameters, and jsonParser turns the decoded reply into the
 * object passed to the callback.
 */
package com.lanraria.onlinemart.net;

import android.content.Context;

import java.util.HashMap;

public class RequestVo {
	
	public String requestUrl;
	public Context context;
	public BaseParser<?> jsonParser;
	public HashMap<String, String> requestDataMap;

	public RequestVo() {
		super();
	}

	public RequestVo(String requestUrl, Context context,HashMap<String, String> requestDataMap,
			BaseParser<?> jsonParser) {
		super();
		this.requestUrl = requestUrl;
		this.context = context;
		this.requestDataMap = requestDataMap;
		this.jsonParser = jsonParser;
	}

	@Override
	public String toString() {
		return "RequestVo [requestUrl=" + requestUrl + ", context=" + context
				+ ", requestDataMap=" + requestDataMap + ", jsonParser=" + jsonParser
				+ "]";
	}

	

	
}
