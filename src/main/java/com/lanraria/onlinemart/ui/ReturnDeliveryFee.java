/*
 * Collects a delivery-fee refund request for one order, combining the orderId from the launching
 * intent, a reason code chosen in a spinner and a required explanation. The spinner listener maps
 * the selected text to a code from "0" to "3" and stores it in mreturnReason. Submit runs
 * checkInputFormat, which also captures the explanation, then saveDeliveryFeeData posts
 * "AppReFreight" with fixed status "3". On SECCESS the screen closes and shows the server message;
 * other codes only show it, and back closes the screen.
 */
package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.HashMap;

public class ReturnDeliveryFee extends ActivitySupport{
	private String TAG = ReturnDeliveryFee.class.getSimpleName();
	private Spinner spinner;
	private String morderId = "";
	private TextView view;
	private EditText mExplainEd;
	private Button mBackBtn;
	private Button mSubmitBtn;
	/**
	 * Array order decides the spinner positions that the listener resolves back to codes.
	 */
	private static final String[] reasons = {"满条件包邮","协商一致退运费","活动免运费","其他"};
	/**
	 * Defaults to "0", matching the first entry, which the spinner shows initially.
	 */
	private String mreturnReason ="0";
	private String mExplainStr ="";
	private ArrayAdapter<String> adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_return_delivery_fee);
        Logger.d(TAG, "onCreate");
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, since getExtras() returns null when it has none.
		morderId = bundle.getString("orderId");
		initView();
		initData();
	}
    private void initData() {
	}
    /**
     * 初始化页面控件
     */
	private void initView() {
        view = (TextView)findViewById(R.id.spinnerText);
        spinner = (Spinner) findViewById(R.id.spinner);
        //3.将可选内容与ArrayAdapter连接起来
        adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,reasons);
        //4.设置下拉列表的风格
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //5.将adapter 添加到spinner中
        spinner.setAdapter(adapter);
        //6.设置事件监听
        spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
        //7.设置可见
        spinner.setVisibility(View.VISIBLE);
        
		mBackBtn = (Button) findViewById(R.id.ord_back_myInfent);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
				finish();
			}
		});
		
		mSubmitBtn = (Button) findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
				// checkInputFormat must run first, because it fills mExplainStr, which
				// saveDeliveryFeeData sends.
				if (checkInputFormat()) {
					saveDeliveryFeeData();
				}
			}
		});
		
		mExplainEd= (EditText) findViewById(R.id.add_explain);
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
	            int position, long arg3) {
			// position indexes reasons. An entry renamed in the array but not here leaves
			// mreturnReason at its previous value.
			if(reasons[position].equals("满条件包邮")) {
				mreturnReason = "0";
			} else if(reasons[position].equals("协商一致退运费")) {
				mreturnReason = "1";
			} else if(reasons[position].equals("活动免运费")){
				mreturnReason = "2";
			} else if(reasons[position].equals("其他")){
				mreturnReason = "3";
			} 
	 
	    }
	 

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
	 
	    }

	}
	  /**
	   * Shows a toast and returns false for an empty explanation; any non-empty text passes,
	   * because the clause joined with && can never be true.
	   */
	  private boolean checkInputFormat() {
			boolean status = true;
			// Editable.toString() gives "" rather than null for an empty field.
			mExplainStr = mExplainEd.getText().toString();
			if("".equals(mExplainStr) || mExplainStr == null || mExplainStr.length() == 0&&mExplainStr.length()>=200) {
				Toast.makeText(getApplicationContext(), "请填写说明", Toast.LENGTH_LONG).show();
				status = false;
			}
			
			return status;
		}
	/**
	 * 提交退运费信息
	 */
	  private void saveDeliveryFeeData() {
			Logger.d(TAG, "saveDeliveryFeeData");
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("orderId", morderId);
			requestDataMap.put("returnReason", mreturnReason);
			requestDataMap.put("remark", mExplainStr);
			// Every request sends status "3"; only the reason and remark vary.
			requestDataMap.put("status", "3");
			RequestVo requestVo = new RequestVo("AppReFreight", this, requestDataMap, new BaseDataParser());
			getDataFromServer(requestVo, new INetSupport.DataCallback<BaseDataInfo>() {
				@Override
				public void processData(BaseDataInfo result, boolean success) {
					if(success){
						//返回解析后的数据
						Logger.d(TAG, "Area-- processData = " + result.toString());
						getResult_save(result);
					}
					
				}
				
			});
		}
	    /**
	     *获取保存的回调参数
	     * @param result
	     */
		private void getResult_save(BaseDataInfo result) {
			// Same dispatch as the other screens: ERROR and unknown codes only toast, and SECCESS
			// also closes the page.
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
					finish();
					// The toast uses the application context, so it can still appear after
					// finish().
					Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
					break;
				default:
					//其他错误码
					Logger.d(TAG, "NET_ERROR");
					Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
					break;
			}
			
		}
   

}
