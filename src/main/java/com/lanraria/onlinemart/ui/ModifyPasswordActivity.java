/*
 * Screen for changing either the login password or the pay password, picked by two radio buttons.
 * The code button sends the phone number as "AppModifyPhoneCode"; on a SECCESS reply the button
 * runs a 60-second countdown through TimeCountUtil. The change button validates the input with
 * checkInputFormat, then sends phone, old password, new password and the typed code to
 * "AppModifyPassword" or "AppModifyPayPassword"; a SECCESS reply closes the screen. Toggling
 * either radio button clears every field.
 */
package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.config.LoginConfig;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.util.Logger;
import com.lanraria.onlinemart.util.TimeCountUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPasswordActivity extends ActivitySupport implements
		View.OnClickListener {

	private EditText mCellPhone;
	private EditText mOldPsw;
	private EditText mNewPsw;
	private EditText mNewPswAgain;
	private Button mCancelbtn;
	private Button mChangePswBtn;
	private RadioButton mBtnLogin;
	private RadioButton mBtnPay;
	private Button mBtnCode;
	private EditText mEditCode;
	private String TAG = "ModifyPasswordActivity";
	private LoginConfig loginConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		Logger.d(TAG, "onCreate");
		initView();
	}

	/***
	 * 初始化控件
	 */
	private void initView() {	
		loginConfig=getLoginConfig();
		mCellPhone = (EditText) findViewById(R.id.r_register_accounts);
		mOldPsw = (EditText) findViewById(R.id.m_original_password_ed);
		mNewPsw = (EditText) findViewById(R.id.m_new_password_ed);
		mNewPswAgain = (EditText) findViewById(R.id.m_new_password_again_ed);
		mChangePswBtn = (Button) findViewById(R.id.m_change_psw_btn);
		mChangePswBtn.setOnClickListener(this);
		mCancelbtn = (Button) findViewById(R.id.m_cancel_btn);
		mCancelbtn.setOnClickListener(this);
		mBtnLogin = (RadioButton) findViewById(R.id.radio_login);
		mBtnPay = (RadioButton) findViewById(R.id.m_radio_pay);
		mBtnCode = (Button) findViewById(R.id.m_btn_code);
		mBtnCode.setOnClickListener(this);
		mEditCode = (EditText) findViewById(R.id.m_edit_code);
		// Fires on both checking and unchecking, so switching modes clears all five fields and
		// typed values never carry over from one password type to the other.
		mBtnLogin
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mCellPhone.setText("");
						mOldPsw.setText("");
						mNewPsw.setText("");
						mNewPswAgain.setText("");
						mEditCode.setText("");
					}

				});
		mBtnPay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mCellPhone.setText("");
						mOldPsw.setText("");
						mNewPsw.setText("");
						mNewPswAgain.setText("");
						mEditCode.setText("");
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_cancel_btn:
			finish();
			break;
		case R.id.m_change_psw_btn:
			changePsw();
			break;
		case R.id.m_btn_code:
			getCode();
			break;
		default:
			break;
		}
	}

	/***
	 * 获取验证码
	 */
	private void getCode() {
		String account = mCellPhone.getText().toString();
		// Only the length is checked: empty gives one message, fewer than 11 characters another,
		// and any length of 11 or more goes on to the request.
		if (account.length() == 0) {
			Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_LONG)
					.show();
		} else if (account.length() < 11) {
			Toast.makeText(getApplicationContext(), "手机号码必须是11位", Toast.LENGTH_LONG)
			.show();
		} else {
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("username", account);
			RequestVo vo = new RequestVo("AppModifyPhoneCode", this,
					requestDataMap, new BaseDataParser());
			// No progress dialog here, unlike changePsw; a failed callback leaves no message.
			getDataFromServer(vo, new INetSupport.DataCallback<BaseDataInfo>() {
				@Override
				public void processData(BaseDataInfo baseDataInfo, boolean success) {
					if (success) {
						Logger.d(TAG, "processData = " + baseDataInfo);
						getResult_code(baseDataInfo);
					}
				}
			});
		}
	}

	/***
	 * 获取验证码结果
	 * 
	 * @param baseDataInfo
	 */
	public void getResult_code(BaseDataInfo baseDataInfo) {
		int resultCode = baseDataInfo.getResultCode();
		String info = baseDataInfo.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			// 60000 ms total with a tick every 1000 ms, so 60 ticks on mBtnCode; the countdown
			// starts only on SECCESS, so after an error the user can ask again at once.
			TimeCountUtil timeCountUtil = new TimeCountUtil(ModifyPasswordActivity.this, 60000L, 1000L, mBtnCode);
			timeCountUtil.start();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	/***
	 * 修改密码
	 */
	private void changePsw() {
		String account = mCellPhone.getText().toString();
		String oldPsw = mOldPsw.getText().toString();
		String psw = mNewPsw.getText().toString();
		String pswAgain = mNewPswAgain.getText().toString();
		String phoneCode = mEditCode.getText().toString();
		// phoneCode is not part of this check and is sent as typed.
		if (checkInputFormat(account, oldPsw, psw, pswAgain)) {
			String modifyPassword;
			// Any state where the login radio is not checked, including neither being checked,
			// picks the pay password request.
			if (mBtnLogin.isChecked()) {
				modifyPassword = "AppModifyPassword";
			} else {
				modifyPassword = "AppModifyPayPassword";
			}
			// Shown only after validation passes, and closed first thing in the callback.
			showProgressDialog();	
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("oldPassword", oldPsw);
			requestDataMap.put("password", psw);
			requestDataMap.put("phoneCode", phoneCode);
			requestDataMap.put("username", account);
			RequestVo vo = new RequestVo(modifyPassword, this, requestDataMap,
					new BaseDataParser());
			getDataFromServer(vo, new INetSupport.DataCallback<BaseDataInfo>() {
				 
				@Override
				public void processData(BaseDataInfo baseDataInfo, boolean success) {				
					closeProgressDialog();
					if (success) {
						Logger.d(TAG, "processData = " + baseDataInfo.toString());
						getResult(baseDataInfo);
					}
				}
			});
		}
	}

	/***
	 * 获取修改密码后的结果
	 * 
	 * @param baseDataInfo
	 */
	private void getResult(BaseDataInfo baseDataInfo) {
		int resultCode = baseDataInfo.getResultCode();
		String info = baseDataInfo.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			// Only SECCESS closes the screen; on an error the fields stay for another try.
			finish();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	/***
	 * 检测输入格式是否符合规则
	 * 
	 * @param account
	 * @param oldPsw
	 * @param psw
	 * @param pswAgain
	 * @return
	 */
	private boolean checkInputFormat(String account, String oldPsw, String psw,
			String pswAgain) {
		// Checks run in order and stop at the first failure, so only one message shows; result
		// turns true only if every step passes.
		boolean result = false;
		// Same phone rule as getCode: empty and under 11 characters are rejected, longer passes.
		if (account.length() == 0) {
			Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_LONG)
					.show();
		} else if (account.length() < 11) {
			Toast.makeText(getApplicationContext(), "手机号码必须是11位", Toast.LENGTH_LONG)
			.show();
		} else if (oldPsw.length() == 0) {
			Toast.makeText(getApplicationContext(), "旧密码不能为空", Toast.LENGTH_LONG)
			.show();
		} else if (psw.length() == 0) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG)
					.show();
		} else if (!psw.equals(pswAgain)) {
			Toast.makeText(getApplicationContext(), "两次密码输入不一致",
					Toast.LENGTH_LONG).show();
		} else {
			// Accepts 6 to 12 letters, digits or underscores: "abc_123" (7 characters) matches,
			// "abc12" (5) fails on length, "abc-123" fails on the hyphen.
			Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]{6,12}$");
			Matcher matcher = pattern.matcher(psw);
			Logger.d(TAG, "" + matcher.matches());
			if (!matcher.matches()) {
				Toast.makeText(getApplicationContext(),
						"密码由6-12位字母、数字、下划线组成", Toast.LENGTH_LONG).show();
			} else {
				result = true;
			}
		}
		return result;
	}
}
