/*
 * Two-level image cache for Volley's ImageLoader. Bitmaps live in an in-memory LRU keyed by the
 * full URL. They are also written through FileUtils to storage under a key made by stripping
 * non-word characters from the URL. On a memory miss, a stored file with nonzero size is loaded
 * and re-added through putBitmap.
 */
package com.lanraria.onlinemart.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.lanraria.onlinemart.util.FileUtils;
import com.lanraria.onlinemart.util.Logger;

import java.io.IOException;

/**
 * 图片缓存
 * 
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements
		ImageLoader.ImageCache {

	private FileUtils fileUtils;

	public BitmapLruCache(int maxSize, Context context) {
		super(maxSize);
		fileUtils = new FileUtils(context);
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Cost is in bytes, so maxSize is a byte budget; a 100×100 ARGB_8888 bitmap costs 400 row
		// bytes × 100 = 40000.
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	public Bitmap getBitmap(String url) {
		String subUrl = url.replaceAll("[^\\w]", "");
		Logger.d("LruCache", "getBitmap url = " + url);
		// 读取内存中的 bitmap
		Bitmap bi = null;
		// 内存中有
		if (get(url) != null) {
			bi = get(url);
		} else
			// 内存中没有，sd卡上有
			if (fileUtils.isFileExists(subUrl)
					&& fileUtils.getFileSize(subUrl) != 0) {
				bi = fileUtils.getBitmap(subUrl);
				Logger.d("LruCache", "get bitmap from sd card:url = "+ url);
				Logger.d("LruCache", "get bitmap from sd card:subUrl = "+ subUrl);
				// putBitmap writes the just-read bitmap back to storage as well as caching it in
				// memory.
				putBitmap(url, bi);
			}
		return bi;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		String subUrl = url.replaceAll("[^\\w]", "");
		Logger.d("LruCache", "putBitmap url = " + url);
		
		try {
			fileUtils.savaBitmap(subUrl, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 保存到内存
		put(url, bitmap);
		
	}



}
