/*
 * A CountDownTimer tied to one button. Each tick disables the button and shows the seconds left,
 * and the finish restores the label read at construction. Nothing runs until start() is called.
 */
package com.lanraria.onlinemart.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码按钮倒计时：计时中按钮不可点击并显示剩余秒数，结束后恢复
 */
public class TimeCountUtil extends CountDownTimer {
	private Activity mActivity;
	private Button mButton;
	private CharSequence mText;

	public TimeCountUtil(Activity activity, long millisInFuture,
			long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		mActivity = activity;
		mButton = button;
		mText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setEnabled(false);
		// Rounds instead of truncating, so 59,980 ms shows 60.
		mButton.setText(Math.round(millisUntilFinished / 1000.0) + "秒");
	}

	@Override
	public void onFinish() {
		// Leaves the button alone once the screen is closing.
		if (!mActivity.isFinishing()) {
			mButton.setText(mText);
			mButton.setEnabled(true);
		}
	}
}
