/*
 * Shows a form for adding or editing a delivery address, prefilled either from an AddressParam
 * extra named addr or from separate string extras such as those sent back by the area picker.
 * onCreate reads every extra into the fields ending in 1, then initView binds the views and
 * listeners, then initData fills the form for edit mode; initView must run first because initData
 * writes into the views it looks up. Tapping the area text opens AddressAddListActivity with the
 * current form contents. Tapping save validates the input and posts it as an AppAddress request; a
 * success code opens IndentActivity or AddressListActivity depending on addType.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.AddressParam;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.util.CheckInputFormat;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressAddActivity extends ActivitySupport {
	private String TAG = "AddressAddActivity";
	private EditText mNameEd, mAddressEd, mPhoneEd, mZipCodeEd;
	private TextView mAreaEd;
	private ToggleButton mAddrDefaultTogbtn;
	private Button mBackBtn;
	private Button mSaveBtn;
	
	private String mAddrStr = "";
	/**
	 * Area id sent to the server; when it is empty or null, checkInputFormat rejects the form
	 * before any request is made.
	 */
	private String mAddrIdStr = "";
	private String mAddrIdStr1;
	private int mAreaLevel = 1;
	private String mAddressStr = "";
	private String mNameStr = "";
	private String mPhoneStr = "";
	private String mZipCodeStr = "";
	/**
	 * Starts as "1", so a new address is not the default unless the toggle or an incoming
	 * isDefault of "0" changes it.
	 */
	private String mIsDefault = "1";
	private String mType = "0";
	private String mAddressId = "";
	/**
	 * Values from separate extras, used to fill the form when no addr object is passed.
	 */
	private String mAreaNmae1,mAddressId1,mAddressStr1,mNameStr1,mZipCodeStr1,
	mPhoneStr1,mIsDefault1;
	private String mAddType;
	/**
	 * Never reassigned, so IndentActivity always receives "0" as setType.
	 */
	private String mSetType = "0";
	private String productType;
	private ArrayList<ShopCartParam> mShopProductList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_address);
		Logger.d(TAG, "onCreate");
		
		// Every extra is read here, before initView, because initView's fallback branch fills the
		// views from these fields.
		mAddrIdStr1 = this.getIntent().getExtras().getString("areaId");
		mAreaNmae1 = this.getIntent().getExtras().getString("areaName");
		mAddressId1 = this.getIntent().getExtras().getString("addressId");
		mAddressStr1 = this.getIntent().getExtras().getString("streetAddress");
		mNameStr1 = this.getIntent().getExtras().getString("consignee");
		mZipCodeStr1 = this.getIntent().getExtras().getString("zipCode");
		mPhoneStr1 = this.getIntent().getExtras().getString("phone");
		mIsDefault1 = this.getIntent().getExtras().getString("isDefault");
		mAddType = this.getIntent().getExtras().getString("addType");
		productType = this.getIntent().getExtras().getString("productType");
		mShopProductList = (ArrayList<ShopCartParam>) getIntent().getSerializableExtra(
				"shopProductList");
		
		initView();
		initData();
	}
	private void initData() {
		// A type of "0" means a new address and leaves the form as initView set it; any other
		// value, including null when no type extra is sent, fills the form and makes saveAddrData
		// send addressId.
		mType = this.getIntent().getExtras().getString("type");
		if(!"0".equals(mType)){
			AddressParam addr = (AddressParam) getIntent().getSerializableExtra("addr");
			if(addr!=null){
				mAddrIdStr = addr.areaId;
				mAddressId = addr.addressId;
				mAreaEd.setText(addr.areaName);
				mAddressEd.setText(addr.streetAddress);
				mNameEd.setText(addr.consignee);
				mPhoneEd.setText(addr.phone);
				mZipCodeEd.setText(addr.zipCode);
				if(addr.isDefault.equals("0")){
					// The checked-change listener is already attached at this point, so a change
					// of state here also updates mIsDefault.
					mAddrDefaultTogbtn.setChecked(true);
				} else{
					mAddrDefaultTogbtn.setChecked(false);
				}
			}else{
				// Same fill from separate extras as initView's fallback branch, repeated for edit
				// mode.
				mAddrIdStr = mAddrIdStr1;
				mAddressId = mAddressId1;
				mAreaEd.setText(mAreaNmae1);
				mAddressEd.setText(mAddressStr1);
				mNameEd.setText(mNameStr1);
				mPhoneEd.setText(mPhoneStr1);
				mZipCodeEd.setText(mZipCodeStr1);
			}
		}
	}

	private void initView() {
		mAddressEd = (EditText)this.findViewById(R.id.addr_a_address);
		mNameEd = (EditText)this.findViewById(R.id.addr_a_name);
		mPhoneEd = (EditText)this.findViewById(R.id.addr_a_phonenum);
		mZipCodeEd = (EditText)this.findViewById(R.id.addr_a_zipcode);
		mAddrDefaultTogbtn = (ToggleButton) this.findViewById(R.id.addr_default_toggle);
		mAreaEd = (TextView) this.findViewById(R.id.addr_a_area);
		mBackBtn = (Button) this.findViewById(R.id.addr_a_back_btn);
		mSaveBtn = (Button) this.findViewById(R.id.addr_save_btn);

		// With an addr object, only the fields are seeded here; the views are filled later by
		// initData, and only when type is not "0".
		AddressParam addr = (AddressParam) getIntent().getSerializableExtra("addr");
		if(addr!=null){
			mAddrIdStr = addr.areaId;
			mAddressId =addr.addressId;
			mAddressStr = addr.streetAddress;
			mNameStr = addr.consignee;
			mPhoneStr = addr.phone;
			mZipCodeStr = addr.zipCode;
			if(addr.isDefault.equals("0")){
				mIsDefault = "0";
			} else{
				mIsDefault = "1";
			}
		}else{
			mAddrIdStr = mAddrIdStr1;
			mAddressId = mAddressId1;
			mAreaEd.setText(mAreaNmae1);
			mAddressEd.setText(mAddressStr1);
			mNameEd.setText(mNameStr1);
			mPhoneEd.setText(mPhoneStr1);
			mZipCodeEd.setText(mZipCodeStr1);
			// The checked-change listener is not attached yet, so mIsDefault is set directly
			// together with the toggle.
			if("0".equals(mIsDefault1)){
				mIsDefault = "0";
				mAddrDefaultTogbtn.setChecked(true);
			}
		}
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AddressAddActivity.this.finish();
			}
		});

		mSaveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// No request is sent unless every check passes; a failing check leaves the user on
				// the form with a toast.
				if(checkInputFormat()){
					saveAddrData();
				}
			}
		});


		mAreaEd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker gets the text typed so far plus type, addType, productType and the
				// cart list, so they can be carried along.
				Intent intent = new Intent(AddressAddActivity.this, AddressAddListActivity.class);
				intent.putExtra("addressId", mAddressId);
				intent.putExtra("areaId", mAddrIdStr);
				intent.putExtra("streetAddress", mAddressEd.getText().toString());
				intent.putExtra("consignee", mNameEd.getText().toString());
				intent.putExtra("zipCode", mZipCodeEd.getText().toString());
				intent.putExtra("phone", mPhoneEd.getText().toString());
				intent.putExtra("isDefault", mIsDefault);
				intent.putExtra("type", mType);
				intent.putExtra("addType", mAddType);
				intent.putExtra("productType", productType);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shopProductList", mShopProductList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// "0" marks the default address, "1" a normal one
		mAddrDefaultTogbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						mIsDefault = "0";
					}
					else{
						mIsDefault = "1";
					}
			}
		});
	}
	/**
	 * Copies the four text fields into the fields that saveAddrData sends, then checks, in this
	 * order, that an area is chosen, a consignee name is given, a phone number is given, and
	 * CheckInputFormat.isMobileNO accepts the phone. Only the first failing check shows its long
	 * toast, and the method returns false. Street address and zip code are never required. For
	 * example, with a name filled in but the phone left empty, the phone-missing toast appears and
	 * the method returns false.
	 */
	private boolean checkInputFormat() {
		boolean result = false;
		mAddressStr = mAddressEd.getText().toString();
		mNameStr = mNameEd.getText().toString();
		mPhoneStr = mPhoneEd.getText().toString();
		mZipCodeStr = mZipCodeEd.getText().toString();
		if(mAddrIdStr == ""||mAddrIdStr == null ||mAddrIdStr.length() ==0 ){
			//请选择地区
			Toast.makeText(AddressAddActivity.this.getApplicationContext(),
					"请选择地区", Toast.LENGTH_LONG).show();
		}else if(mNameStr == "" || mNameStr == null || mNameStr.length() ==0 ){
			//请填写收货人名称
			Toast.makeText(AddressAddActivity.this.getApplicationContext(),
					"请填写收货人姓名", Toast.LENGTH_LONG).show();
		}else if(mPhoneStr == "" || mPhoneStr == null || mPhoneStr.length() ==0 ){
			//请填写收货人手机号
			Toast.makeText(AddressAddActivity.this.getApplicationContext(),
					"请填写收货人手机号", Toast.LENGTH_LONG).show();
		}else if( !CheckInputFormat.isMobileNO(mPhoneStr)){
			//填写的手机号格式不正确，请重新填写
			Toast.makeText(AddressAddActivity.this.getApplicationContext(),
					"填写的手机号格式不正确，请重新填写", Toast.LENGTH_LONG).show();
		}else{
			result = true;
		}
		return result;
	}

	private void saveAddrData() {
		Logger.d(TAG, "saveAddrData");
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Both branches send the same keys plus type; only the edit branch adds addressId.
		if("0".equals(mType)){
			requestDataMap.put("areaId", mAddrIdStr);
			requestDataMap.put("streetAddress", mAddressStr);
			requestDataMap.put("consignee", mNameStr);
			requestDataMap.put("zipCode", mZipCodeStr);
			requestDataMap.put("phone", mPhoneStr);
			requestDataMap.put("isDefault", mIsDefault);
			requestDataMap.put("type", mType);
		}else{
			requestDataMap.put("addressId", mAddressId);
			requestDataMap.put("areaId", mAddrIdStr);
			requestDataMap.put("streetAddress", mAddressStr);
			requestDataMap.put("consignee", mNameStr);
			requestDataMap.put("zipCode", mZipCodeStr);
			requestDataMap.put("phone", mPhoneStr);
			requestDataMap.put("isDefault", mIsDefault);
			requestDataMap.put("type", mType);
		}

		// The reply is parsed by BaseDataParser into a BaseDataInfo, whose result code
		// getResult_save then reads.
		RequestVo requestVo = new RequestVo("AppAddress", this, requestDataMap, new BaseDataParser());
		getDataFromServer(requestVo, new INetSupport.DataCallback<BaseDataInfo>() {

			@Override
			public void processData(BaseDataInfo result, boolean success) {

				// When success is false, no toast or navigation happens and the user stays on
				// the form.
				if (success) {
					Logger.d(TAG, "Area-- processData = " + result.toString());
					getResult_save(result);
				}
			}
		});
	}

	/**
	 * Only Constant.SECCESS leads to navigation; ERROR and any other code just show the server's
	 * info text as a toast and leave the form open.
	 */
	private void getResult_save(BaseDataInfo result) {
		int resultCode = result.getResultCode();
		String info = result.getInfo();
		switch (resultCode) {
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// An addType of "0" goes to IndentActivity with the area id and name as received in
			// the extras, not mAddrIdStr, plus the typed street, name and phone and the cart list;
			// any other addType opens AddressListActivity with indent set to true.
			if("0".equals(mAddType)){
				Intent intent = new Intent(this, IndentActivity.class);
				intent.putExtra("areaId", mAddrIdStr1);
				intent.putExtra("areaName", mAreaNmae1);
				intent.putExtra("streetAddress", mAddressStr);
				intent.putExtra("consignee", mNameStr);
				intent.putExtra("phone", mPhoneStr);
				intent.putExtra("setType", mSetType);
				intent.putExtra("productType", productType);
				Bundle bundle = new Bundle();
				bundle.putSerializable("shopProductList", mShopProductList);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, AddressListActivity.class);
				intent.putExtra("indent", true);
				startActivity(intent);
			}

			// The server's info text is shown for success too, after the next activity has been
			// started.
			Toast.makeText(
					AddressAddActivity.this.getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(
					AddressAddActivity.this.getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;

		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(AddressAddActivity.this.getApplicationContext(), info,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

}
