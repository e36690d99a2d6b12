package com.lanraria.onlinemart.net;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.ui.ActivitySupport;
import com.lanraria.onlinemart.ui.INetSupport;
import com.lanraria.onlinemart.ui.LoginActivity;
import com.lanraria.onlinemart.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends POST requests to Constant.URL plus vo.requestUrl and hands the parsed body to the
 * caller's callback.
 */
public class NetUtil {

	/**
	 * This is overwritten on every call; the listeners of each request show toasts and start
	 * activities on their own caller's context.
	 */
	public static ActivitySupport mContext;

	private static final String TAG = "NetUtil";

	public static Object netStringRequest(final ActivitySupport context,
			RequestVo vo, final INetSupport.DataCallback callBack) {

		mContext = context;
		RequestQueue queue = MyVolley.getRequestQueue();

		StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.URL
				+ vo.requestUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				BasicClientCookie c = (BasicClientCookie) MyVolley.getCookie(
						MyVolley.getHttpClient().getCookieStore(),
						"JSESSIONID");
				if (c != null) {
					Logger.d(TAG, "my_cookie = " + c.getValue());
				}

				try {
					// Volley's StringRequest decodes as ISO-8859-1 when the response names no
					// charset, so the text is turned back into bytes and read again as UTF-8.
					String str = new String(response.getBytes("ISO-8859-1"),
							"utf-8");

					Logger.d(TAG, str);
					if (str != null && str.indexOf("info") > 0
							&& str.indexOf("充值成功") > 0) {
						if (str.indexOf("成功") > 0) {
							Toast.makeText(context, "充值成功", Toast.LENGTH_LONG)
									.show();
						} else if (str.indexOf("充值失败") > 0) {
							Toast.makeText(context, "充值失败", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(context, "卡密码出错或者已充值",
									Toast.LENGTH_LONG).show();

						}

					}
					// Parsing runs before the resultCode check. A JSONException from the parser
					// skips the login redirect; the callback gets null and false.
					Object obj = vo.jsonParser.parseJSON(str);

					JSONObject jsonObject = new JSONObject(str);
					// resultCode 3: session expired, ask the user to log in again
					if (!jsonObject.isNull("resultCode")
							&& jsonObject.getInt("resultCode") == 3) {
						// Only the login flag is cleared here, and the callback is never called in
						// this branch.
						Constant.loginState = false;
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						context.closeProgressDialog();
					} else {
						callBack.processData(obj, true);
					}

				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that can't be read reaches the callback like a network error.
					callBack.processData(null, false);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e(TAG, error.getMessage(), error);
				// Any network error reaches the callback as null data with false. The toast is
				// skipped when the caller's context is null.
				callBack.processData(null, false);
				if (context != null) 
					Toast.makeText(context, "无法连接到服务器", Toast.LENGTH_LONG)
							.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				// These are sent as the form fields of the POST body.
				return vo.requestDataMap;
			}
		};

		return queue.add(stringRequest);
	}

}
