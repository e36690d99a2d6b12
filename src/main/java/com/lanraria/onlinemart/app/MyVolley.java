package com.lanraria.onlinemart.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Volley 请求队列与图片加载器。所有请求走同一个 HttpClient，
 * 它的 cookie store 保存服务器的 JSESSIONID 会话。
 */
public class MyVolley {
	private static DefaultHttpClient mHttpClient;
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;

	private MyVolley() {
	}

	public static void init(Context context) {
		// Volley's dispatcher threads share the client, so its connections come from a pool.
		mHttpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
		mRequestQueue = Volley.newRequestQueue(context, new HttpClientStack(
				mHttpClient));
		// 图片内存缓存取可用内存的八分之一（按字节计）
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(
				cacheSize, context));
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public static DefaultHttpClient getHttpClient() {
		return mHttpClient;
	}

	public static ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * 按名字取 cookie，没有时返回 null
	 */
	public static Cookie getCookie(CookieStore cookieStore, String name) {
		for (Cookie cookie : cookieStore.getCookies()) {
			if (cookie.getName().equals(name)) {
				return cookie;
			}
		}
		return null;
	}
}
