/*
 * Runs the registration screen, where three buttons share one onClick dispatcher that cancels,
 * requests an SMS verification code or registers. Requesting a code checks only the account
 * length, posts "AppPhoneCode" through getDataFromServer, and on SECCESS locks the get-code button
 * with a 60-second TimeCountUtil countdown. Registering runs checkInputFormat, writes the
 * credentials into the shared loginConfig, shows a progress dialog and posts "AppRegister". On
 * SECCESS the callback enables auto-login, saves the config, restarts the service, returns result
 * code 2 and finishes. When a callback reports success false, no message reaches the user.
 */
package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.bean.UserInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.config.LoginConfig;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.parser.RegisterParser;
import com.lanraria.onlinemart.util.Logger;
import com.lanraria.onlinemart.util.TimeCountUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 */
public class RegisterActivity extends ActivitySupport implements View.OnClickListener {
	private String TAG = RegisterActivity.class.getSimpleName();
	private EditText mAccount;
	private EditText mPsw;
	private EditText mPswAgain;
	private EditText mEmail;
	private EditText mPhoneCode;
	private Button mRegBack;
	private Button mBtnRegister;
	private Button mBtnGetCode;
	/**
	 * Set in onCreate; registered() writes username and password here, and getResult persists it
	 * only on SECCESS.
	 */
	private LoginConfig loginConfig;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		Logger.d(TAG, "onCreate");
		// Must be set before initView attaches click listeners, because registered() dereferences
		// loginConfig.
		loginConfig = getLoginConfig();
		initView();
		
	}
	
    /** 控件初始化 */
	public void initView(){
		mBtnRegister = (Button)findViewById(R.id.r_register_btn);
		mRegBack = (Button)findViewById(R.id.r_cancel_btn);
		mBtnRegister.setOnClickListener(this);
		mRegBack.setOnClickListener(this);
		mBtnGetCode = (Button)findViewById(R.id.r_get_code);
		mBtnGetCode.setOnClickListener(this);
		mPhoneCode = (EditText)findViewById(R.id.r_register_code);
		mAccount = (EditText)findViewById(R.id.r_register_accounts);
		mPsw = (EditText)findViewById(R.id.r_register_password);
		mPswAgain = (EditText)findViewById(R.id.r_register_password_again);
		mEmail = (EditText)findViewById(R.id.r_register_email);
	}
	
	/** 按钮点击处理 */
	@Override
	public void onClick(View v) {
		// All three buttons from initView share this listener, so the view id picks the action.
		switch (v.getId()) {
		case R.id.r_register_btn:
			registered();
			break;
			
		case R.id.r_cancel_btn:
			Cancel();
			break;
		case R.id.r_get_code:
			getCode();
			break;
		default:
			break;
		}
		
	}
	/** 验证输入格式 */
	private boolean checkInputFormat(String account, final String psw, String pswAgain, String email){
		boolean status = false;
		// Empty input is tested before the length test so that it gets its own message.
		if(account.length()== 0) {
			Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_LONG).show();
		} else if (account.length() < 11) {
			Toast.makeText(getApplicationContext(), "手机号码必须是11位", Toast.LENGTH_LONG).show();
		}else if(psw.length() == 0) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_LONG).show();
		} else if (!psw.equals(pswAgain)) {
			Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_LONG).show();
		}  else {
			//用户名格式为6-20位字母、数字、下划线
			Pattern patternAccount = Pattern.compile("^[a-zA-Z0-9_]{6,20}$");
			Matcher matcherAccount = patternAccount.matcher(account);
			Logger.d(TAG, matcherAccount.matches() + "");
			if(!matcherAccount.matches()){
				Toast.makeText(getApplicationContext(), "用户名由6-20位字母、数字、下划线组成", Toast.LENGTH_LONG).show();
			} else {
				//密码格式为6-12位字母、数字、下划线
				Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]{6,12}$");
				Matcher matcher = pattern.matcher(psw);
				Logger.d(TAG, matcher.matches() + "");
				if(!matcher.matches()){
					Toast.makeText(getApplicationContext(), "密码由6-12位字母、数字、下划线组成", Toast.LENGTH_LONG).show();
				} else{
					status = true;
				}
			}
		} 
		return status;
	}
	
	
		/**
		 * 发送验证码
		 */
		private void getCode() {
			// Only the length is checked here; the account regex applies only on registration.
			String account = mAccount.getText().toString();
			if(account.length() == 0) {
				Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_LONG).show();
			} else if (account.length() < 11) {
				Toast.makeText(getApplicationContext(), "手机号码必须是11位", Toast.LENGTH_LONG).show();
			} else{
				HashMap<String, String> requestDataMap = new HashMap<String, String>();
				requestDataMap.put("username", account);
				//发送验证码
				RequestVo requestVo = new RequestVo("AppPhoneCode", this, requestDataMap, new BaseDataParser());
				//从服务器获取数据
				getDataFromServer(requestVo, new INetSupport.DataCallback<BaseDataInfo>() {
					@Override
					public void processData(BaseDataInfo result, boolean success) {
						// When success is false, nothing is shown to the user.
						if(success){
							//返回解析后的数据
							Logger.d(TAG, "processData = " + result);
							getResult_code(result);
						}
					}
				});
			}
		}
		/**
		* 发送验证码的回调
		*/
		public void getResult_code(BaseDataInfo result) {
			// ERROR and unknown codes only log and toast the server text; only SECCESS also starts
			// the countdown.
			int resultCode = result.getResultCode();
			String  str = result.getInfo();
			switch (resultCode) {
				//网络错误
				case Constant.ERROR:
					Logger.d(TAG, "NET_ERROR");
					Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
					break;
				//网络成功,操作成功
				case Constant.SECCESS:
					Logger.d(TAG, "NET_SECCESS");
					Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
					//计时操作，60秒内不允许再次发送验证码
					TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, mBtnGetCode);
					timeCountUtil.start();
					break;
				default:
					//其他错误码
					Logger.d(TAG, "NET_ERROR");
					Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
					break;
			}
		}
	/**
	 * 注册操作
	 */
	private void registered() {
		String account = mAccount.getText().toString();
		String psw = mPsw.getText().toString();
		String pswAgain = mPswAgain.getText().toString();
		String email = mEmail.getText().toString();
		final String phoneCode = mPhoneCode.getText().toString();
		if(checkInputFormat(account, psw, pswAgain, email)){
			// Stored before the request, so failed attempts also change loginConfig in memory, but
			// only getResult saves it.
			loginConfig.setPassword(psw);
			loginConfig.setUsername(account);
			// Closed in the callback whether or not the request succeeded.
			showProgressDialog();
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("username", account);
			requestDataMap.put("password", psw);
			requestDataMap.put("email", email);
			requestDataMap.put("phoneCode", phoneCode);
			// phoneCode is sent exactly as typed, without format checks.
			RequestVo requestVo = new RequestVo("AppRegister", this, requestDataMap, new RegisterParser());
			getDataFromServer(requestVo, new INetSupport.DataCallback<UserInfo>() {
		
				@Override
				public void processData(UserInfo result, boolean success) {
					// Closed before checking success, so the dialog is dismissed on failure
					// too.
					closeProgressDialog();
					if(success){
						//返回解析后的数据
						Logger.d(TAG, "processData = " + result.toString());
						getResult(result);
					}
				}
				
			});
		
	}
	
	}
	/**
	 * 注册操作回调
	 * @param result
	 */
	public void getResult(UserInfo result) {
		int resultCode = result.getResultCode();
		String  str = result.getInfo();
		switch (resultCode) {
			//网络错误
			case Constant.ERROR:
				Logger.d(TAG, "NET_ERROR");
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
				break;
			case Constant.SECCESS:
				Logger.d(TAG, "NET_SECCESS");
				loginConfig.setAutoLogin(true);
				// The config is saved before the service restart, so stopService/startService run
				// after auto-login is persisted.
				saveLoginConfig( loginConfig);
				stopService();
				startService();
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
				// Result code 2 tells the calling activity that registration succeeded.
				setResult(2);
				finish();
				break;
			default:
				//其他错误码
				Logger.d(TAG, "NET_ERROR");
				Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
				break;
			}	
	}
	
	
    /** 取消按钮，关闭页面 */
	private void Cancel() {
		// Finishes without setResult, so the caller does not receive code 2.
		finish();
		
	}
}
