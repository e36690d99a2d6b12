/*
 * Subclasses turn a JSON reply into a typed result; checkResponse returns its input unchanged,
 * null included.
 */
package com.lanraria.onlinemart.net;

import org.json.JSONException;

public abstract class BaseParser<T> {

	public abstract T parseJSON(String json) throws JSONException;
	
	
	public String checkResponse(String json) throws JSONException {
		if (json == null) {
			return null;
		} else {
			return json;
		}
	}
	
	
	
}
