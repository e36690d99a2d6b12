/*
 * Profile screen with two modes held in mWhich: 0 shows data, 1 edits phone and email. In view
 * mode each onResume sends "AppModifyInfo" with type 0, and a SECCESS reply fills all five fields.
 * The first press of the save button only enables phone and email; the next press validates them
 * and sends them with type 1. A SECCESS reply in either mode returns the screen to view mode.
 */
package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.ModifyUserDataInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.ModifyUserInfoParser;
import com.lanraria.onlinemart.util.CheckInputFormat;
import com.lanraria.onlinemart.util.Logger;

import java.util.HashMap;

/***
 * 个人信息修改界面
 *
 */
public class ModifyUserInfoActivity extends ActivitySupport implements
		View.OnClickListener {

	private EditText mUserNameEd;
	private EditText mUserLevelEd;
	private EditText mUserPointEd;
	private EditText mUserPhoneEd;
	private EditText mUserEmailEd;
	private Button mCancelbtn;
	private Button mUpdateInfoBtn;
	private String TAG = "ModifyUserInfoActivity";
	/**
	 * 0 is view mode and 1 is edit mode; it is sent as the request's "type" and set back to 0 only
	 * on a SECCESS reply.
	 */
	private int mWhich = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_info);
		Logger.d(TAG, "onCreate");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only in view mode (mWhich 0) is the profile fetched again, with empty phone and email;
		// the reply fills the fields on each return to the screen. In edit mode the typed values
		// stay until saved.
		if (mWhich == 0) {
			getData("", "");
		}
	}

	/***
	 * 初始化控件
	 */
	private void initView() {
		mUserNameEd = (EditText) findViewById(R.id.m_i_user_name_ed);
		mUserLevelEd = (EditText) findViewById(R.id.m_i_level_ed);
		mUserPointEd = (EditText) findViewById(R.id.m_i_point_ed);
		mUserPhoneEd = (EditText) findViewById(R.id.m_i_phone_ed);
		mUserEmailEd = (EditText) findViewById(R.id.m_i_email_ed);
		mUpdateInfoBtn = (Button) findViewById(R.id.m_i_save_btn);
		mUpdateInfoBtn.setOnClickListener(this);
		mCancelbtn = (Button) findViewById(R.id.m_i_cancel_btn);
		mCancelbtn.setOnClickListener(this);
		// These three are never enabled, because setClickable touches only phone and email.
		mUserNameEd.setEnabled(false);
		mUserLevelEd.setEnabled(false);
		mUserPointEd.setEnabled(false);
		setClickable(false);
	}

	private void setClickable(Boolean able) {
		mUserPhoneEd.setEnabled(able);
		mUserEmailEd.setEnabled(able);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_i_cancel_btn:
			finish();
			break;
		case R.id.m_i_save_btn:
			// In view mode the press only switches to editing, with no request sent.
			if (mWhich == 0) {
				setClickable(true);
				mUserPhoneEd.requestFocus();
				// getResult sets the text back to pc_modify after a SECCESS reply.
				mUpdateInfoBtn.setText(getResources().getString(R.string.pc_save));
				mWhich = 1;
			} else {
				String phone = mUserPhoneEd.getText().toString();
				String email = mUserEmailEd.getText().toString();
				Logger.d(TAG, "phone = " + phone);
				Logger.d(TAG, "email = " + email);
				if (checkInputFormat(phone, email)) {
					getData(phone, email);
				}
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 获取或提交个人信息
	 */
	private void getData(String phone, String email) {
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// The current mode decides the request kind: "0" fetches the profile, "1" submits the
		// phone and email given here.
		requestDataMap.put("type", String.valueOf(mWhich));
		requestDataMap.put("cellphone", phone);
		requestDataMap.put("email", email);
		RequestVo vo = new RequestVo("AppModifyInfo", this, requestDataMap,
				new ModifyUserInfoParser());
		getDataFromServer(vo, new INetSupport.DataCallback<ModifyUserDataInfo>() {

			@Override
			public void processData(ModifyUserDataInfo userDataInfo, boolean success) {
				if (success) {
					Logger.d(TAG, "processData = " + userDataInfo.toString());
					getResult(userDataInfo);
				}
			}
		});
	}

	/***
	 * 设置显示个人信息
	 * 
	 * @param userDataInfo
	 */
	private void setData(ModifyUserDataInfo userDataInfo) {
		mUserNameEd.setText(userDataInfo.custName);
		mUserLevelEd.setText(userDataInfo.levelName);
		mUserPointEd.setText(userDataInfo.integration);
		mUserPhoneEd.setText(userDataInfo.cellphone);
		mUserEmailEd.setText(userDataInfo.email);
	}

	/***
	 * 获取个人信息的结果
	 * 
	 * @param userDataInfo
	 */
	private void getResult(ModifyUserDataInfo userDataInfo) {
		int resultCode = userDataInfo.getResultCode();
		String info = userDataInfo.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// In edit mode the fields are not refilled from the reply; they keep the typed values,
			// and the server's info text is shown instead.
			if (mWhich == 0) {
				setData(userDataInfo);
			} else {
				Toast.makeText(getApplicationContext(), info,
						Toast.LENGTH_LONG).show();
			}
			// Runs only on SECCESS; after ERROR or another code mWhich stays 1 and the fields stay
			// editable, so the user can correct and save again.
			setClickable(false);
			mWhich = 0;
			mUpdateInfoBtn.setText(getResources().getString(R.string.pc_modify));
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	private boolean checkInputFormat(String phone, String email) {
		boolean result = false;
		// An empty phone or email passes; only a non-empty value is checked by CheckInputFormat,
		// and only the first bad field is reported.
		if (!phone.equals("") && !CheckInputFormat.isMobileNO(phone)) {
			Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_LONG)
					.show();
		} else if (!email.equals("") && !CheckInputFormat.isEmail(email)) {
			Toast.makeText(getApplicationContext(), "电子邮箱格式不正确", Toast.LENGTH_LONG)
			.show();
		} else {
			result = true;
		}
		return result;
	}
}
