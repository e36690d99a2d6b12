/*
 * Keeps bitmaps as files in one cache directory that is chosen once, at construction. Existence,
 * size and decoding each build a File from that directory and the given name, and saving writes a
 * lossless PNG under that name.
 */
package com.lanraria.onlinemart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的磁盘缓存，放在外部存储的缓存目录（没有时用内部缓存目录）
 */
public class FileUtils {
	private File mDir;

	public FileUtils(Context context) {
		// getExternalCacheDir returns null when external storage is unavailable, hence the
		// fallback.
		mDir = context.getExternalCacheDir();
		if (mDir == null) {
			mDir = context.getCacheDir();
		}
	}

	public boolean isFileExists(String fileName) {
		return new File(mDir, fileName).exists();
	}

	public long getFileSize(String fileName) {
		return new File(mDir, fileName).length();
	}

	public Bitmap getBitmap(String fileName) {
		return BitmapFactory.decodeFile(new File(mDir, fileName).getPath());
	}

	public void savaBitmap(String fileName, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		// Creates the directory first so that opening the stream can succeed on first use.
		mDir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(mDir, fileName));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
