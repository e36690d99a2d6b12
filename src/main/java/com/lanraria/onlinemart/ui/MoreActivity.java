package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.bean.SiteParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.config.LoginConfig;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.parser.SiteParamParser;
import com.lanraria.onlinemart.util.Logger;

public class MoreActivity extends ActivitySupport implements View.OnClickListener {

	private String TAG="MoreActivity";
	private ImageView mLogoImg;
	private Button mBackBtn;
	private Button mExitLoginBtn;
	private Button mPhoneCallBtn;
	private TextView mCopyright;
	
	private LoginConfig loginConfig;
	/**
	 * Counts taps on the logo while logged out. It is reset to 0 each time it passes 10.
	 */
	private int mCount = 0;
	private String mPhoneNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		Logger.d(TAG,"onCreate");
		// Read before the views and data are set up so that getResult_e can later change and
		// persist this same config object.
		loginConfig=getLoginConfig();
		initView();
		initData();	
	}

	private void initView() {
		mLogoImg=(ImageView)findViewById(R.id.mo_img);
		mLogoImg.setOnClickListener(this);
		mBackBtn=(Button)findViewById(R.id.mo_back_btn);
		mBackBtn.setOnClickListener(this);
		mExitLoginBtn=(Button)findViewById(R.id.mo_exit_login_btn);
		mExitLoginBtn.setOnClickListener(this);
		mPhoneCallBtn=(Button)findViewById(R.id.mo_phone_call_btn);
		mPhoneCallBtn.setOnClickListener(this);
		mCopyright=(TextView)findViewById(R.id.mo_info);
		
		// The log-off button is made invisible rather than gone when nobody is logged in, so it
		// still keeps its space in the layout.
		if(!Constant.loginState){	
			mExitLoginBtn.setVisibility(View.INVISIBLE);
		}				
	}

	

	private void initData() {		
		getData();
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mo_back_btn:	
			  finish();			
			break;
		case R.id.mo_img:
			if(!Constant.loginState){
				mCount++;
				// The check is strictly greater than 10, so the toast appears on the 11th tap.
				// Counting then starts again from 0.
				if(mCount>10){
					mCount=0;
					Toast.makeText(this, "example developer", Toast.LENGTH_LONG).show();
				}
			}			
			break;
		case R.id.mo_exit_login_btn:
			exitLogin();			
			break;
		case R.id.mo_phone_call_btn:
			// mPhoneNum is set only by getResult, after the site parameter request succeeds;
			// until then nothing is dialled. ACTION_CALL dials directly and needs the CALL_PHONE
			// permission.
			if (mPhoneNum == null) {
				break;
			}
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:"+mPhoneNum));
			startActivity(intent);			
			break;
		default:
			break;
		}
	}
	
	private void exitLogin() {	
		RequestVo requestVo = new RequestVo("AppLogOff", this, null, new BaseDataParser());
		getDataFromServer(requestVo, new INetSupport.DataCallback<BaseDataInfo>() {

			@Override
			public void processData(BaseDataInfo result, boolean success) {
				// A failed request does nothing here. Only a successful one reaches getResult_e.
				if (success) {
					Logger.d(TAG, "processData = " + result.toString());
					getResult_e(result);
				}
			}

		});
	}
	/**
	 * Maps the log-off reply's result code to the UI. Constant.ERROR and any unknown code only
	 * show the server's info text. Constant.SECCESS ends the session.
	 */
	public void getResult_e(BaseDataInfo result){
		int resultCode=result.getResultCode();
		String info=result.getInfo();
		switch (resultCode) {	
		case Constant.ERROR://出错
			Logger.d(TAG, "LOGIN_ERROR_ACCOUNT_PASS");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS://成功
			Logger.d(TAG, "LOGIN_SECCESS");
			// The global flag and auto-login are cleared before saveLoginConfig persists the
			// config. After finish, a broadcast with action "com.lanraria.onlinemart.home"
			// notifies any receiver registered for it.
			Constant.loginState=false;
			loginConfig.setAutoLogin(false);
			mExitLoginBtn.setVisibility(View.INVISIBLE);
			saveLoginConfig(loginConfig);
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			finish();
			Intent intent=new Intent("com.lanraria.onlinemart.home");
			sendBroadcast(intent);
			break;
		default:
			Logger.d(TAG, "LOGIN_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}
		
	}
	private void getData(){
		showProgressDialog();
		RequestVo requestVo = new RequestVo("AppSiteParam", this, null, new SiteParamParser());
		getDataFromServer(requestVo, new INetSupport.DataCallback<SiteParam>() {

			@Override
			public void processData(SiteParam result, boolean success) {
				// The progress dialog is closed whether or not the request succeeded. A failure
				// leaves the layout's default texts and keeps mPhoneNum null.
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "processData = " + result.toString());
					getResult(result);
				}
			}

		});	
	}
	
	public void getResult(SiteParam result){
		
		String copyright=result.getCopyright();		
		String serviceTel=result.getServiceTel();
		// Storing the number here lets the call button dial. Its label becomes the mo_phone_call
		// string followed by the number.
		mPhoneNum=serviceTel;
		mCopyright.setText(copyright);
		mPhoneCallBtn.setText(getResources().getString(R.string.mo_phone_call)+serviceTel);
	}

	
}
