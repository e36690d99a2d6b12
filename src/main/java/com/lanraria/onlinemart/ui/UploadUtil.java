/*
 * Uploads one file together with text fields as a multipart/form-data POST. uploadFile checks that
 * the path names a file, reporting failure at once on the caller's thread if not. It then captures
 * the current listener and starts a thread that runs toUploadFile. That method writes each text
 * part, then the file part, then the closing boundary, and reads the response. An HTTP 200 is
 * parsed as JSON and reported by its resultCode, while any other status or exception is reported
 * as a server error. Every outcome goes through send, which skips a null listener.
 */
package com.lanraria.onlinemart.ui;

import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data方式上传文件和表单参数，在后台线程中进行，结果通知监听器
 */
public class UploadUtil {

	private static final String TAG = "UploadUtil";
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * 上传成功
	 */
	public static final int UPLOAD_SUCCESS_CODE = 1;
	/**
	 * 文件不存在
	 */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/**
	 * 服务器出错或连接失败
	 */
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/**
	 * Created lazily in the synchronized getInstance, so all callers share one instance and its
	 * listener.
	 */
	private static UploadUtil uploadUtil;
	/**
	 * Shared by all callers. uploadFile copies it at the start of each upload, so setting a new
	 * listener affects only later uploads.
	 */
	private OnUploadProcessListener onUploadProcessListener;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		this.onUploadProcessListener = listener;
	}

	/**
	 * 上传文件
	 * 
	 * @param filePath 本地文件路径
	 * @param fileKey 文件在表单中的名字
	 * @param requestURL 上传地址
	 * @param params 同时提交的文本参数
	 */
	public void uploadFile(String filePath, final String fileKey,
			final String requestURL, final Map<String, String> params) {
		// A null path becomes "", which is not a file, so the caller gets
		// UPLOAD_FILE_NOT_EXISTS_CODE rather than an exception.
		final File file = new File(filePath == null ? "" : filePath);
		if (!file.isFile()) {
			send(onUploadProcessListener, UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		final OnUploadProcessListener listener = onUploadProcessListener;
		new Thread(new Runnable() {
			public void run() {
				toUploadFile(file, fileKey, requestURL, params, listener);
			}
		}).start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL,
			Map<String, String> params, OnUploadProcessListener listener) {
		// A random UUID is used as the boundary so it is very unlikely to appear inside a field
		// value or the file's bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			// A connect or read that takes longer than 10 seconds throws a SocketTimeoutException,
			// which is an IOException and is reported as UPLOAD_SERVER_ERROR_CODE.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// For example, the entry uid=7 is written as "--" plus the boundary, CRLF, the
					// Content-Disposition line with name="uid", CRLF, the text/plain line, a blank
					// line, then 7 and CRLF. A null value is sent as an empty string.
					String part = PREFIX + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
							+ LINE_END + "Content-Type: text/plain; charset=UTF-8" + LINE_END
							+ LINE_END + (entry.getValue() == null ? "" : entry.getValue())
							+ LINE_END;
					dos.write(part.getBytes("UTF-8"));
				}
			}
			// The file part carries the form name fileKey, the file's own name as filename, and a
			// generic binary content type.
			String head = PREFIX + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
					+ file.getName() + "\"" + LINE_END
					+ "Content-Type: application/octet-stream" + LINE_END + LINE_END;
			dos.write(head.getBytes("UTF-8"));
			copy(new FileInputStream(file), dos);
			// The CRLF ends the file's bytes, and the boundary followed by "--" marks the end of
			// the whole body.
			dos.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			dos.flush();
			dos.close();

			// Blocks until the server sends its status line, after the body written above.
			int res = conn.getResponseCode();
			Logger.d(TAG, "response code:" + res);
			if (res == HttpURLConnection.HTTP_OK) {
				// The backend answers resultCode 1 when it kept the picture, else says why in info.
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(conn.getInputStream(), body);
				JSONObject reply = new JSONObject(body.toString("UTF-8"));
				// getInt throws JSONException when resultCode is missing or not a number; the
				// catch below reports that as a server error.
				if (reply.getInt("resultCode") == Constant.SECCESS) {
					send(listener, UPLOAD_SUCCESS_CODE, "上传成功");
				} else {
					send(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：" + reply.getString("info"));
				}
			} else {
				send(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + res);
			}
		} catch (IOException | JSONException e) {
			Logger.e(TAG, "upload failed", e);
			send(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		} finally {
			if (conn != null) {
				// Runs on success and on failure, so the connection is released either way.
				conn.disconnect();
			}
		}
	}

	/** Copies the stream to its end into out, then closes it. */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Reads in 4096-byte chunks, then closes only the input stream; the caller closes the
		// output, as toUploadFile does with dos.
		byte[] bytes = new byte[4096];
		int len;
		while ((len = in.read(bytes)) != -1) {
			out.write(bytes, 0, len);
		}
		in.close();
	}

	private static void send(OnUploadProcessListener listener, int responseCode, String message) {
		// Uploads started without a listener still run; their outcome is simply not reported.
		if (listener != null) {
			listener.onUploadDone(responseCode, message);
		}
	}

	/**
	 * 上传结果的监听器，在上传线程中被调用
	 */
	public interface OnUploadProcessListener {
		/**
		 * 上传完成
		 * 
		 * @param responseCode UPLOAD_SUCCESS_CODE等结果码
		 * @param message 结果说明
		 */
		void onUploadDone(int responseCode, String message);
	}
}
