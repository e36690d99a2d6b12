package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：从相册选取一张图片，复制到缓存目录，
 * 以ReturnInfoActivity.KEY_PHOTO_PATH返回该文件的路径（RESULT_OK）；取消则不返回结果
 */
public class SelectPicActivity extends ActivitySupport implements View.OnClickListener {
	private String TAG = "SelectPicActivity";

	/**
	 * The request code that onActivityResult matches to recognise the picker's answer.
	 */
	private static final int TO_PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic);
		Logger.d(TAG, "onCreate");
		((Button) findViewById(R.id.sp_pick_photo_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.sp_cancel_btn)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sp_pick_photo_btn:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, TO_PICK_PHOTO);
			break;
		case R.id.sp_cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Another request code, a cancelled picker or a missing Uri returns early and leaves this
		// screen open.
		if (requestCode != TO_PICK_PHOTO || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		try {
			String path = copyToCache(data.getData());
			Logger.d(TAG, "photo path = " + path);
			Intent result = new Intent();
			result.putExtra(ReturnInfoActivity.KEY_PHOTO_PATH, path);
			setResult(RESULT_OK, result);
		} catch (IOException e) {
			Logger.e(TAG, "copy failed", e);
			Toast.makeText(getApplicationContext(), "图片读取失败", Toast.LENGTH_LONG).show();
		}
		// The screen finishes after a failure too. No setResult was made in that case, so the
		// caller receives RESULT_CANCELED.
		finish();
	}

	/**
	 * 把选中的图片复制到缓存目录，返回文件路径
	 */
	private String copyToCache(Uri uri) throws IOException {
		// When no extension is found, "jpg" is used: a type of image/png gives select_pic.png, and
		// an unknown type gives select_pic.jpg.
		String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(
				getContentResolver().getType(uri));
		File file = new File(getCacheDir(), "select_pic." + (ext == null ? "jpg" : ext));
		InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		// FileOutputStream truncates an existing file, so a leftover copy is replaced rather than
		// appended to.
		OutputStream out = new FileOutputStream(file);
		try {
			// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
		return file.getAbsolutePath();
	}
}
