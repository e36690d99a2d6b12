/*
 * Shows the member's name, coupon count, credits and balance above a grid of 11 function cells.
 * onResume and the login-success broadcast both run initData, which branches on the global
 * Constant.loginState flag. When signed in, it fetches "AppUserInfo" from the server, and
 * getResult stores the reply in the saved LoginConfig and fills the figures. When signed out, it
 * shows a login prompt and zeroes the figures. Grid cells, built from two parallel resource
 * arrays, open the matching screen by position, or the login screen while signed out.
 */
package com.lanraria.onlinemart.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.UserInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.config.LoginConfig;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.LoginParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonalCenterActivity extends ActivitySupport {

	/**
	 * Fetched again on each initData call; getResult writes fresh server values into it and saves
	 * it.
	 */
	private LoginConfig loginConfig = null;
	private String TAG = "PersonalCenterActivity";

	private RelativeLayout mLoginLayout = null;
	private TextView mUserName = null;
	private TextView mCouponCount = null;
	private TextView mCredits = null;
	private TextView mBalance = null;
	private GridView mGridView = null;
	private Button mMoreBtn = null;

	/**
	 * Icons of the function grid. Index i here, index i in FUN_TITLE_RES and case i of the
	 * item-click switch must all name the same function, so reordering one without the others
	 * opens the wrong screen. Both arrays hold 11 entries.
	 */
	public static final int[] FUN_PIC_RES = new int[] {
			R.drawable.pc_my_indent, 							// 我的订单
			R.drawable.pc_my_coupon, 							// 我的优惠券
			R.drawable.pc_user_addr, 							// 收货地址
			R.drawable.pc_edit_info, 							// 修改用户信息
			R.drawable.pc_change_psw, 							// 修改密码
			R.drawable.pc_shake, 								// 摇一摇
			R.drawable.pc_recharge,								// 在线充值
			R.drawable.pc_comment,								// 会员评级
			R.drawable.pc_returnlist,							// 退货申请列表
			R.drawable.pc_paymentlist,							// 收支明细
			R.drawable.pc_wuliu, 								// 自提点
	};
	/**
	 * Title string resources, parallel to FUN_PIC_RES. initView loops to FUN_PIC_RES.length, so
	 * this array must be at least as long.
	 */
	public static final int[] FUN_TITLE_RES = new int[] {
			R.string.pc_my_indent,
			R.string.pc_my_coupon,
			R.string.pc_shipping_address,
			R.string.pc_edit_info,
			R.string.pc_change_psw,
			R.string.pc_shake_coupon,
			R.string.pc_recharge_online,
			R.string.pc_custgrading,
			R.string.pc_return_info_list,
			R.string.pc_paymentlist,
			R.string.pc_self_transportation_place
			
	};
	/**
	 * One map per grid cell under the keys "ItemImage" and "ItemText", both holding resource ids;
	 * FunctionAdapter reads them back by position.
	 */
	private ArrayList<HashMap<String, Object>> mFuncList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		Logger.d(TAG, "onCreate");

		// 动态注册接收登录成功的广播
		IntentFilter filter_system = new IntentFilter();
		// The receiver stays registered until onDestroy unregisters it, so a login broadcast runs
		// initData for as long as the activity exists.
		filter_system.addAction("com.lanraria.onlinemart.loginsuc");
		registerReceiver(loginSucReceiver, filter_system);
		
		// initData is not called here. onResume follows onCreate and calls it, after initView has
		// found the views.
		initView();
	}

	/**
	 * Both branches make the login layout visible. Signed in: it requests fresh user data and
	 * shows the stored name with clicks disabled. Signed out: it shows the login prompt, lets the
	 * name open LoginActivity and sets the three figures to "0".
	 */
	private void initData() {

		loginConfig = getLoginConfig();
		if (Constant.loginState) {
			getData();
			mLoginLayout.setVisibility(View.VISIBLE);
			mUserName.setText(loginConfig.getCustName());
			// setOnClickListener had made the name clickable; turning that off keeps a signed-in
			// user from reopening the login screen by tapping it.
			mUserName.setClickable(false);
		} else {
			mLoginLayout.setVisibility(View.VISIBLE);
			mUserName.setText(getResources().getString(
					R.string.pc_click_to_login));
			mUserName.setClickable(true);
			mCouponCount.setText("0");
			mCredits.setText("0");
			mBalance.setText("0");
		}
	}
	
	/**
	 * Sends "AppUserInfo" with an empty parameter map and parses the reply with LoginParser. If
	 * the request fails, only the dialog is closed, and the shown figures stay as they were.
	 */
	private void getData() {
		showProgressDialog();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		RequestVo vo = new RequestVo("AppUserInfo", this,
				requestDataMap, new LoginParser());

		getDataFromServer(vo, new INetSupport.DataCallback<UserInfo>() {

			public void processData(UserInfo userInfo, boolean success) {
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "会员信息 -- processData = " + userInfo.toString());
					getResult(userInfo);
				}
			}
		});
	}

	/** Reloads the user data when a login succeeds. */
	private BroadcastReceiver loginSucReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d(TAG, "BroadcastReceiver loginSucReceiver");
			// initData reads Constant.loginState, so that flag must already be set when this
			// broadcast arrives, or the signed-out view is shown.
			initData();
		}
	};

	/**
	 * SECCESS copies five user fields into loginConfig, saves it, then shows the coupon count,
	 * credits and balance, with the balance prefixed by "¥". The name label is not updated here; a
	 * new name appears on the next initData. ERROR and unknown codes only toast the info text.
	 */
	public void getResult(UserInfo userInfo) {
		int resultCode = userInfo.getResultCode();
		String info = userInfo.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");

			loginConfig.setCustName(userInfo.getCustName());
			loginConfig.setLevelName(userInfo.getLevelName());
			loginConfig.setCouponCount(userInfo.getCouponCount());
			loginConfig.setCustAmount(userInfo.getCustAmount());
			loginConfig.setIntegration(userInfo.getIntegration());

			// Saved so that later getLoginConfig calls, such as the next initData, see these
			// values.
			saveLoginConfig(loginConfig);

			mCouponCount.setText(loginConfig.getCouponCount());
			mCredits.setText(loginConfig.getIntegration());
			mBalance.setText("¥" + loginConfig.getCustAmount());

			Logger.d(TAG, loginConfig.toString());
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}

	private void initView() {

		mLoginLayout = (RelativeLayout) findViewById(R.id.pc_login_layout);
		mUserName = (TextView) findViewById(R.id.pc_name);
		mUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalCenterActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}
		});

		mCouponCount = (TextView) findViewById(R.id.pc_coupon_tx);
		mCredits = (TextView) findViewById(R.id.pc_credits_tx);
		mBalance = (TextView) findViewById(R.id.pc_balance_tx);
		mGridView = (GridView) findViewById(R.id.pc_gridview);

		// Builds the grid model from the two parallel arrays. initView runs only from onCreate, so
		// mFuncList is filled once and holds 11 cells.
		for (int i = 0; i < FUN_PIC_RES.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", FUN_PIC_RES[i]);
			map.put("ItemText", FUN_TITLE_RES[i]);
			mFuncList.add(map);
		}

		// The application context is used both for inflating cells and for looking up their title
		// strings.
		mGridView.setAdapter(new FunctionAdapter(getApplicationContext()));

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// While signed out, every cell opens the login screen; the position matters only
				// once signed in.
				if (!Constant.loginState) {
					Intent intent = new Intent(PersonalCenterActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					Logger.d(TAG, "onItemClick position = " + position);
					switch (position) {
					case 0: // 我的订单
						Intent orderIntent = new Intent(
								PersonalCenterActivity.this,
								OrderListActivity.class);
						startActivity(orderIntent);
						break;
					case 1: // 我的优惠券
						Intent couponIntent = new Intent(
								PersonalCenterActivity.this,
								CouponListActivity.class);
						startActivity(couponIntent);
						break;
					case 2: // 收货地址
						Intent addrintent = new Intent(
								PersonalCenterActivity.this,
								AddressListActivity.class);
						addrintent.putExtra("indent", false);
						startActivity(addrintent);
						break;
					case 3: // 修改用户信息
						Intent intent = new Intent(PersonalCenterActivity.this,
								ModifyUserInfoActivity.class);
						startActivity(intent);
						break;
					case 4: // 修改密码
						Intent intent1 = new Intent(
								PersonalCenterActivity.this,
								ModifyPasswordActivity.class);
						startActivity(intent1);
						break;
					case 5: // 摇一摇
						Intent shakeintent = new Intent(
								PersonalCenterActivity.this,
								ShakeActivity.class);
						startActivity(shakeintent);
						break;

					case 6: // 在线充值
						Intent intent2 = new Intent(
								PersonalCenterActivity.this,
								RechargeOnlineActivity.class);
						startActivity(intent2);
						break;

					case 7: // 会员评级
						Intent intent3 = new Intent(
								PersonalCenterActivity.this,
								CustGradingListActivity.class);
						startActivity(intent3);
						break;
						
					case 8: // 退货申请列表
						Intent intent4 = new Intent(
								PersonalCenterActivity.this,
								ReturnInfoListActivity.class);
						startActivity(intent4);
						break;

					case 9: // 收支明细
						Intent intent5 = new Intent(
								PersonalCenterActivity.this,
								PaymentListActivity.class);
						startActivity(intent5);
						break;

					case 10: // 自提点
						Intent transintent = new Intent(
								PersonalCenterActivity.this,
								SelfTransportationPlaceListActivity.class);
						startActivity(transintent);
						break;

					default:
						break;
					}
				}
			}
		});

		// Tapping the balance opens the same payment list as grid cell 9.
		mBalance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalCenterActivity.this,
						PaymentListActivity.class);
				startActivity(intent);
			}
		});
		
		mMoreBtn = (Button) findViewById(R.id.pc_more_btn);
		mMoreBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalCenterActivity.this,
						MoreActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * An inner class, so it reads the activity's mFuncList directly; its count and items follow
	 * that list.
	 */
	public class FunctionAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public FunctionAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mFuncList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFuncList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Each item's id is simply its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			Logger.d(TAG, "FunctionAdapter getView position = " + position);
			// Cells are recycled. A view is inflated, and its two children cached in a ViewHolder
			// tag, only when convertView is null; a reused view takes its holder from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.pc_gridview_item, null);
				holder = new ViewHolder();

				holder.itemIcon = (ImageView) convertView
						.findViewById(R.id.pc_i_icon);
				holder.itemText = (TextView) convertView
						.findViewById(R.id.pc_i_text);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Both values are stored as boxed Integer resource ids, so they are cast back here;
			// the title id is resolved through the adapter's context.
			holder.itemText.setText(context.getString(((Integer) mFuncList
					.get(position).get("ItemText"))));
			holder.itemIcon.setImageResource((Integer) mFuncList.get(position)
					.get("ItemImage"));
			return convertView;
		}

		private class ViewHolder {
			public ImageView itemIcon;
			public TextView itemText;
		}
	}

	@Override
	public void onBackPressed() {
		Logger.d(TAG, "onBackPressed");
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(mHomeIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		this.unregisterReceiver(this.loginSucReceiver);
		Logger.d(TAG, "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume");

		// Runs on every return to the screen, so a signed-in user's data is fetched again each
		// time.
		initData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(TAG, "onStop");
	}
}
