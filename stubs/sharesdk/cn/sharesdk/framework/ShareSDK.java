/*
 * Stand-in for the outside sharing service ShareSDK (cn.sharesdk.framework.ShareSDK), which no
 * registry serves. Only the member the app calls is here; sharing goes through Android's own
 * share chooser (see cn.sharesdk.onekeyshare.OnekeyShare), which needs no set-up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** Nothing to set up: the system share chooser needs no keys or registration. */
	public static void initSDK(Context context) {
	}
}
