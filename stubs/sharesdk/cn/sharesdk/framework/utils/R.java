/*
 * Stand-in for the outside sharing service ShareSDK (cn.sharesdk.framework.utils.R), which no
 * registry serves. Only the member the app calls is here.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	/**
	 * The directory for files to share, under the app's cache directory (in a sub-directory
	 * named by category when one is given), created if missing; the path ends with a separator.
	 */
	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), category == null ? "share" : "share"
				+ File.separator + category);
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
