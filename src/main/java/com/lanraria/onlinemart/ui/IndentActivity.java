/*
 * Checkout screen: it takes the cart items and an optional address from the intent, asks the
 * server (AppOrder) for totals, the default address, coupon, points and delivery-time options, and
 * only then builds its views and shows the payable amount. getData starts the flow. getResult
 * stores the reply in mIndentParam and mAreaId, and getInfo and setData bind the views, fill in
 * address, delivery method, coupon and price, and request pickup points (AppSelfPlace). The point
 * and coupon toggles, the address picker result and the pickup-point and delivery-method dialogs
 * all write the shared fields and re-run setTotalPriceData. commitIndentFunc checks address, time
 * slot and pickup point, posts AppOrderGenerate, and on success hands the order id and amount to
 * PayActivity.
 */
package com.lanraria.onlinemart.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.IndentProductListAdapter;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.bean.AddressParam;
import com.lanraria.onlinemart.bean.DeliveryFeeParam;
import com.lanraria.onlinemart.bean.IndentParam;
import com.lanraria.onlinemart.bean.OrderGenerateInfo;
import com.lanraria.onlinemart.bean.SelfPalceListInfo;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.bean.orderVipPriceParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.DeliveryFeeParser;
import com.lanraria.onlinemart.parser.IndentParser;
import com.lanraria.onlinemart.parser.OrderGenerateParser;
import com.lanraria.onlinemart.parser.SelfPlaceListParser;
import com.lanraria.onlinemart.util.ListUtil;
import com.lanraria.onlinemart.util.Logger;
import com.lanraria.onlinemart.util.MathExtend;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Views are looked up only in initView, which runs after the first successful AppOrder reply, so
 * every view field stays null until then.
 */
public class IndentActivity extends ActivitySupport implements View.OnClickListener {
	// 订单
	private String TAG = "IndentActivity";
	// 接收传递过来的商品列表，用于本地显示页面
	private ArrayList<ShopCartParam> mShopProductList = new ArrayList<ShopCartParam>();
	/**
	 * Member-price rows handed to the product adapter; getResult swaps in the server's
	 * vipPriceList before initView creates the adapter.
	 */
	private ArrayList<orderVipPriceParam> mVipProductList = new ArrayList<orderVipPriceParam>();
	// 按钮
	// 返回按钮
	private Button mBackBtn;
	// 商品中各个项目显示
	private ListView mProductList;
	// 商品中各个项目显示的适配器
	private IndentProductListAdapter mProductListAdapter;
	// 无收件地址时显示的布局、有收件地址时显示的布局
	private RelativeLayout mNoAddrlayout, mYAddrlayout;
	// 收件地址文字显示，收件人姓名显示，电话号码显示
	private TextView mAddrTx, mNameTx, mPhoneTx;
	// 布局、布局点击时跳转的收件地址界面
	private LinearLayout mAddrLayout;
	// 配送方式选择的布局、自提点选择的布局
	private LinearLayout mDispatchMethodLayout, mTakePlaceLayout;
	// 配送时间的选择
	private RadioButton moningRadio, noningRadio;
	/**
	 * Labels for the chosen delivery method with its fee, and for the chosen pickup point.
	 */
	private TextView mDisMethodTx, mTakePlaceTx;
	// 留言备注布局、显示留言备注
	private LinearLayout mOrderRemarkLayout;
	private TextView mOrderRemarkTx;
	// 我的积分布局、可用积分显示、积分开关按钮
	private LinearLayout mPointlayout;
	private TextView mPointTx;
	private ToggleButton mPointTog;
	// 优惠券布局、可用优惠券显示、优惠券开关按钮
	private LinearLayout mCouponlayout;
	private TextView mCouponTx;
	private ToggleButton mCouponTog;
	// 应付总额显示
	private TextView mTotalPriceTx, mMemberPrice;
	// 提交订单按钮
	private Button mSendIndBtn;
	// 返回数据
	private IndentParam mIndentParam;
	// 地址相关数据
	private String mAreaName, mStreetAddress, mConsignee, mPhone, mSetType;

	// 配送方式：1为到店自提
	private int mWhichMethod = 1;
	/**
	 * mAreaId stays null until a reply or an address result sets it, and getSelfPlaceData sends
	 * nothing while it is null; an empty mSelfTakePlaceId means no pickup point is chosen, which
	 * blocks submission for self-pickup.
	 */
	private String mAreaId, mSelfTakePlaceId = "";// 默认地址参数、自提点地址参数
	// 订单　参数
	private String mCartParam = "";
	/**
	 * mTotalPrice and mDeliveryFee come from the server reply; mPrice is the payable amount, held
	 * in cents while setTotalPriceData works and in yuan afterwards, then reduced by points in
	 * setPointData.
	 */
	private double mTotalPrice = 0.0, mDeliveryFee = 0.0, mPrice = 0.0;
	/**
	 * Toggle states for points and coupon; they decide both the displayed price and what
	 * commitIndentFunc sends.
	 */
	private Boolean mPointPrice = false, mCouponPrice = false;
	/**
	 * Promotion discount from the server, subtracted before any coupon.
	 */
	private double mTtotalReduceAmount = 0.0;
	// 积分参数
	private double mPointAmount = 0.0;
	/**
	 * Points to spend, capped in setPointData to what the current price can absorb; this capped
	 * number is what gets submitted.
	 */
	private int mPoint = 0;
	// 优惠券参数
	private double mCouponAmount = 0.0;
	/**
	 * Delivery time slot code sent on submit: 1 for the first radio, 2 for the second, 0 when
	 * neither is checked.
	 */
	private String pssjd;
	// 自提点列表
	private ArrayList<String> mPlaceIdList = new ArrayList<String>();
	/**
	 * Parallel lists: index i of the names shown in the pickup dialog maps to index i of the ids.
	 */
	private ArrayList<String> mPlaceNameList = new ArrayList<String>();
	/**
	 * Forwarded unchanged to AddressListActivity.
	 */
	private String mAddType = "0";
	/**
	 * Set only by the remark dialog's OK button; null or blank is sent as an empty remark.
	 */
	private String orderRemark;
	/**
	 * Read from the intent and passed on both to the address picker and with the submitted order.
	 */
	private String productType = "";

	/**
	 * Reads the address fields, setType, productType and cart list from the intent extras, then
	 * starts the AppOrder request; the layout is set here, but no view is bound until the reply
	 * arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indent);
		Logger.d(TAG, "onCreate");
		mAreaName = this.getIntent().getExtras().getString("areaName");
		mStreetAddress = this.getIntent().getExtras().getString("streetAddress");
		mConsignee = this.getIntent().getExtras().getString("consignee");
		mPhone = this.getIntent().getExtras().getString("phone");
		mSetType = this.getIntent().getExtras().getString("setType");
		productType = this.getIntent().getExtras().getString("productType");
		mShopProductList = (ArrayList<ShopCartParam>) getIntent().getSerializableExtra("shopProductList");
		Logger.d(TAG, "mShopProductList = " + mShopProductList.toString());
		// 数据请求
		getData();
	}

	/**
	 * Binds and wires every view; called once, from setData. The header shows the shop name of the
	 * first cart item, so the cart must not be empty.
	 */
	private void initView() {
		mBackBtn = (Button) findViewById(R.id.i_back_btn);
		mBackBtn.setOnClickListener(this);
		mSendIndBtn = (Button) findViewById(R.id.i_send_indent_btn);
		mSendIndBtn.setOnClickListener(this);
		mProductList = (ListView) findViewById(R.id.i_product_list);
		View listHeadView = LayoutInflater.from(this).inflate(R.layout.shop_cart_list_header_view, null);
		TextView shopNameTx = (TextView) listHeadView.findViewById(R.id.s_shopcart_shop_name);
		shopNameTx.setText(mShopProductList.get(0).saleCustName);
		// Header and footer rows are 48 scaled units tall; with Constant.scale at 1.5 that is 72
		// pixels.
		AbsListView.LayoutParams params_h = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (Constant.scale * 48));
		listHeadView.setLayoutParams(params_h);
		mProductList.addHeaderView(listHeadView);

		View listFootView = LayoutInflater.from(this).inflate(R.layout.indent_list_footer_view, null);
		mMemberPrice = (TextView) listFootView.findViewById(R.id.i_foot_price);
		Logger.d(TAG, "22 mMemberPrice = " + mMemberPrice);
		AbsListView.LayoutParams params_f = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				(int) (Constant.scale * 48));
		listFootView.setLayoutParams(params_f);
		mProductList.addFooterView(listFootView);

		// The adapter receives mVipProductList after getResult has replaced it with the server's
		// list.
		mProductListAdapter = new IndentProductListAdapter(this, mShopProductList, mVipProductList,
				MyVolley.getImageLoader(), "");
		mProductList.setAdapter(mProductListAdapter);
		// The height is measured only after adapter, header and footer are attached, and the list
		// is then fixed to that total so every row is laid out at once.
		int totalHeight = ListUtil.getTotalHeightofListView(mProductList);
		Logger.d(TAG, "totalHeight = " + totalHeight);
		LinearLayout.LayoutParams params_t = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
		mProductList.setLayoutParams(params_t);

		mYAddrlayout = (RelativeLayout) findViewById(R.id.i_y_addr_layout);
		mNoAddrlayout = (RelativeLayout) findViewById(R.id.i_no_addr_layout);
		mAddrLayout = (LinearLayout) findViewById(R.id.i_addr_layout);
		mAddrTx = (TextView) findViewById(R.id.i_customer_addr_tx);
		mNameTx = (TextView) findViewById(R.id.i_customer_name_tx);
		mPhoneTx = (TextView) findViewById(R.id.i_customer_phone_num_tx);
		mAddrLayout.setOnClickListener(this);
		mDispatchMethodLayout = (LinearLayout) findViewById(R.id.i_dispatch_layout);
		mDispatchMethodLayout.setOnClickListener(this);
		mDisMethodTx = (TextView) findViewById(R.id.i_dispatch_method_tx);
		mTakePlaceLayout = (LinearLayout) findViewById(R.id.i_take_myself_layout);
		mTakePlaceLayout.setOnClickListener(this);
		mTakePlaceTx = (TextView) findViewById(R.id.i_t_place_tx);

		moningRadio = (RadioButton) findViewById(R.id.ps_radio_button);
		noningRadio = (RadioButton) findViewById(R.id.radio_pay);

		mOrderRemarkLayout = (LinearLayout) findViewById(R.id.i_order_remark_layout);
		mOrderRemarkLayout.setOnClickListener(this);
		mOrderRemarkTx = (TextView) findViewById(R.id.i_order_remark_tx);

		mPointlayout = (LinearLayout) findViewById(R.id.i_point_layout);
		mPointTx = (TextView) findViewById(R.id.i_point_tx);
		mPointTog = (ToggleButton) findViewById(R.id.i_point_toggle);
		// Any toggle change rebuilds the price from the stored totals, so turning points off
		// restores the earlier amount instead of adding a value back.
		mPointTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mPointPrice = true;
				} else {
					mPointPrice = false;
				}
				setTotalPriceData(false);
			}
		});

		mCouponlayout = (LinearLayout) findViewById(R.id.i_coupon_layout);
		mCouponTx = (TextView) findViewById(R.id.i_coupon_tx);
		mCouponTog = (ToggleButton) findViewById(R.id.i_coupon_toggle);
		// Works like the point toggle: setTotalPriceData reads the coupon flag and rebuilds the
		// price from scratch.
		mCouponTog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mCouponPrice = true;
				} else {
					mCouponPrice = false;
				}
				setTotalPriceData(true);
			}
		});

		mTotalPriceTx = (TextView) findViewById(R.id.i_total_price_tx);
		mCuxiaoTx = (TextView) findViewById(R.id.i_cuxiao_tx);
	}

	/**
	 * Promotion label, made visible by setData only when the server reports a non-zero reduction;
	 * nothing here hides it again.
	 */
	private TextView mCuxiaoTx;

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Fills the screen from the AppOrder reply. setDisMethodData already recomputes the price, but
	 * at that point the totals are still zero and the coupon amount is unset, so the totals are
	 * parsed afterwards and setTotalPriceData runs again with real values.
	 */
	private void setData(IndentParam indentParam) {
		initView();
		setAddrData(indentParam.addressParam);
		setDisMethodData();
		setCouponData();
		// Each amount arrives as a string; a value that is not a number makes Double.valueOf
		// throw.
		mDeliveryFee = Double.valueOf(indentParam.totalDeliveryFee);
		mTotalPrice = Double.valueOf(indentParam.totalPrice);
		mTtotalReduceAmount = Double.valueOf(indentParam.totalReduceAmount);
		setTotalPriceData(true);
		// The footer shows the server total unchanged, before promotion, coupon or points.
		mMemberPrice.setText("¥" + indentParam.totalPrice);
		pssjd = "0";
		// With isLuwith "0" only the second slot is offered and it is preselected; otherwise
		// neither radio is checked, and the user must pick one before commitIndentFunc will
		// submit.
		if ("0".equals(indentParam.isLuwith)) {
			moningRadio.setVisibility(View.GONE);
			noningRadio.setChecked(true);
		} else {
			moningRadio.setVisibility(View.VISIBLE);
		}
		moningRadio.setText(indentParam.monTime);
		noningRadio.setText(indentParam.nonTime);
		if (Double.valueOf(indentParam.totalReduceAmount) != 0) {
			mCuxiaoTx.setVisibility(View.VISIBLE);
			mCuxiaoTx.setText(getResources().getString(R.string.i_cuxiaio) + "¥" + indentParam.totalReduceAmount);
		}
	}

	/**
	 * A null couponListId hides the coupon row and leaves mCouponAmount at its earlier value (0.0
	 * on first load); otherwise the amount is parsed for setTotalPriceData.
	 */
	private void setCouponData() {
		if (mIndentParam.couponListId == null) {
			Logger.d(TAG, "mIndentParam.couponListId == null");
			mCouponlayout.setVisibility(View.GONE);
		} else {
			mCouponlayout.setVisibility(View.VISIBLE);
			mCouponTx.setText("可使用优惠券抵用" + mIndentParam.couponAmount + "元");
			mCouponAmount = Double.valueOf(mIndentParam.couponAmount);
		}
	}

	/**
	 * Called at the end of every price computation, so it sees mPrice after promotion and coupon.
	 * Worked example: point 5000, pointTrade 100 and mPrice 43.5 cap the points at 4350, worth
	 * 43.5, so with the toggle on the price becomes 0; with point 300 there is no cap, and 3.0 off
	 * gives 40.5.
	 */
	private void setPointData() {
		mPoint = Integer.valueOf(mIndentParam.point);
		int pointTrade = Integer.valueOf(mIndentParam.pointTrade);
		Logger.d(TAG, "mPoint = " + mPoint);
		Logger.d(TAG, "pointTrade = " + pointTrade);
		// Visibility is judged on the raw server points, before the cap below.
		if (mPoint == 0) {
			mPointlayout.setVisibility(View.GONE);
		} else {
			mPointlayout.setVisibility(View.VISIBLE);
		}
		// Cap so that the points' value, mPoint divided by pointTrade, cannot exceed the amount
		// still payable.
		if (mPoint > mPrice * pointTrade) {
			mPoint = (int) (mPrice * pointTrade);
		}
		mPointAmount = (MathExtend.divide(mPoint, pointTrade, 2));
		Logger.d(TAG, "mPointAmount = " + mPointAmount);
		mPointTx.setText("可用" + mPoint + "积分抵用" + mPointAmount + "元");

		// Overwrites the text setTotalPriceData just set with the price after points.
		if (mPointPrice) {
			Logger.d(TAG, "<--mPrice = " + mPrice);
			Logger.d(TAG, "<--mPrice * 100 = " + mPrice * 100);
			Logger.d(TAG, "<--mPointAmount * 100 = " + mPointAmount * 100);
			mPrice = MathExtend.subtract(mPrice, mPointAmount);
			Logger.d(TAG, "mPrice = " + mPrice);
			mTotalPriceTx.setText("¥" + mPrice);
		}
	}

	/**
	 * Rebuilds the payable price from the stored totals each time, working in cents: total 58.5,
	 * promotion 5 and a toggled coupon of 10 give 5850 - 500 - 1000 = 4350, divided back to 43.5.
	 * setPointData then applies points.
	 */
	private void setTotalPriceData(Boolean which) {
		mPrice = mTotalPrice * 100 - mTtotalReduceAmount * 100;
		Logger.d(TAG, "----------------------------- " + mPrice);
		if (mCouponPrice) {
			mPrice -= mCouponAmount * 100;
		}
		mPrice = MathExtend.divide(mPrice, 100, 2);
		mTotalPriceTx.setText("¥" + mPrice);
		setPointData();
	}

	/**
	 * Only method 1 (self-pickup) is handled: it shows the pickup-point row, zeroes mDeliveryFee
	 * and labels the fee 0. Any other value leaves the method text empty with fee 3. The price is
	 * recomputed either way.
	 */
	private void setDisMethodData() {
		String methodStr = "";
		String fee = "3";
		switch (mWhichMethod) {
		case 1:
			methodStr = getResources().getString(R.string.i_take_myself_transportation);
			fee = "0";
			mTakePlaceLayout.setVisibility(View.VISIBLE);
			mDeliveryFee = 0;
			break;
		default:
			break;
		}
		setTotalPriceData(true);
		mDisMethodTx.setText(methodStr + "  " + fee + "元");
	}

	/**
	 * mSetType "0" or "" means the caller passed an address in the intent: it is shown as is,
	 * mSetType becomes "1", and getSelfPlaceData then takes the area from the intent's areaId. Any
	 * other value, null included, shows the given addressParam, or the empty-address layout when
	 * its flag is "0".
	 */
	private void setAddrData(final AddressParam addressParam) {
		if (!"0".equals(mSetType) && !"".equals(mSetType)) {
			if (addressParam.flag.equals("0")) {
				mNoAddrlayout.setVisibility(View.VISIBLE);
				mYAddrlayout.setVisibility(View.GONE);
			} else {
				mNoAddrlayout.setVisibility(View.GONE);
				mYAddrlayout.setVisibility(View.VISIBLE);
				mAddrTx.setText(addressParam.areaName + addressParam.streetAddress);
				mNameTx.setText(addressParam.consignee);
				mPhoneTx.setText(addressParam.phone);
			}
		} else {
			mNoAddrlayout.setVisibility(View.GONE);
			mYAddrlayout.setVisibility(View.VISIBLE);
			mAddrTx.setText(mAreaName + mStreetAddress);
			mNameTx.setText(mConsignee);
			mPhoneTx.setText(mPhone);
			mSetType = "1";
			getSelfPlaceData(mAreaId, 0);
		}
		Logger.d(TAG, mAddrLayout.getMeasuredHeight() + "---" + Constant.scale);
		Logger.d(TAG, mAddrLayout.getHeight() + "---" + Constant.scale);
	}

	/**
	 * Encodes the cart as tradeId,productNum pairs joined by @, so items A×2 and B×1 become
	 * A,2@B,1, and keeps the result in mCartParam for the final submission. The callback does
	 * nothing when success is false.
	 */
	private void getData() {
		mCartParam = "";
		for (int i = 0; i < mShopProductList.size(); i++) {
			// On the first pass mCartParam still holds the empty literal, so no separator goes
			// before the first pair.
			if (mCartParam != "") {
				mCartParam += "@";
			}
			mCartParam += mShopProductList.get(i).tradeId;
			mCartParam += ",";
			mCartParam += mShopProductList.get(i).productNum;
		}
		Logger.d(TAG, "cartParam = " + mCartParam.toString());
		// 打包数据并请求
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("cartParam", mCartParam);
		RequestVo vo = new RequestVo("AppOrder", this, requestDataMap, new IndentParser());
		getDataFromServer(vo, new INetSupport.DataCallback<IndentParam>() {
			@Override
			public void processData(IndentParam result, boolean success) {
				if (success) {
					Logger.d(TAG, "订单 -- processData = " + result.toString());
					getResult(result);
				}
			}
		});
	}

	/**
	 * Error and unknown result codes both toast the server's info text; setData never runs, so the
	 * views stay unbound.
	 */
	private void getResult(IndentParam result) {
		int resultCode = result.getResultCode();
		String info = result.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			mIndentParam = result;
			// mAreaId must be set before getInfo, which requests pickup points for it unless the
			// intent passed an address.
			mAreaId = result.addressParam.areaId;
			// Set before getInfo so that initView hands the server's member prices to the adapter.
			mVipProductList = result.vipPriceList;
			getInfo(result);
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * Sends the pickup-point request for a server-supplied address, then fills the screen.
	 */
	private void getInfo(IndentParam result) {
		// An address passed in the intent ("0" or "") gets its pickup points from setAddrData,
		// for its own area; asking here too would let the default address's reply win.
		if (!"0".equals(mSetType) && !"".equals(mSetType)) {
			getSelfPlaceData(mAreaId, 0);
		}
		setData(result);
	}

	/**
	 * Re-sends the cart, encoded as in getData but into a local string, together with the chosen
	 * addressId to AppOrder, and parses only the delivery fee; mCartParam is left unchanged.
	 */
	private void getFeeData(String addressId) {
		String cartParam = "";
		for (int i = 0; i < mShopProductList.size(); i++) {
			if (cartParam != "") {
				cartParam += "@";
			}
			cartParam += mShopProductList.get(i).tradeId;
			cartParam += ",";
			cartParam += mShopProductList.get(i).productNum;
		}
		Logger.d(TAG, "cartParam = " + cartParam.toString());
		// 打包数据并请求
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("cartParam", cartParam);
		requestDataMap.put("addressId", addressId);
		RequestVo vo = new RequestVo("AppOrder", this, requestDataMap, new DeliveryFeeParser());
		getDataFromServer(vo, new INetSupport.DataCallback<DeliveryFeeParam>() {
			@Override
			public void processData(DeliveryFeeParam result, boolean success) {
				if (success) {
					Logger.d(TAG, "运费 -- processData = " + result.toString());
					getResult_d(result);
				}
			}
		});
	}

	/**
	 * Stores the new fee in mIndentParam and re-runs setDisMethodData, which refreshes the method
	 * label and the price.
	 */
	private void getResult_d(DeliveryFeeParam result) {
		int resultCode = result.getResultCode();
		String info = result.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			mIndentParam.totalDeliveryFee = result.totalDeliveryFee;
			setDisMethodData();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * Mode 0 picks a pickup point automatically; mode 1 opens a chooser listing every point. A
	 * null area toasts a prompt to add an address and sends no request.
	 */
	private void getSelfPlaceData(String areaId, final int mode) {
		if (areaId == null) {
			Toast.makeText(getApplicationContext(), "请添加收货地址", Toast.LENGTH_LONG).show();
		} else {
			// 打包数据并请求
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			// Only setAddrData sets state "1", for an intent-supplied address: the intent's areaId
			// then replaces both the argument and mAreaId for this request, and the state moves to
			// "2" so later requests use the argument.
			if ("1".equals(mSetType)) {
				mAreaId = this.getIntent().getExtras().getString("areaId");
				requestDataMap.put("areaId", mAreaId);
				mSetType = "2";
			} else {
				requestDataMap.put("areaId", areaId);
			}
			RequestVo vo = new RequestVo("AppSelfPlace", this, requestDataMap, new SelfPlaceListParser());
			getDataFromServer(vo, new INetSupport.DataCallback<SelfPalceListInfo>() {
				@Override
				public void processData(SelfPalceListInfo result, boolean success) {
					if (success) {
						Logger.d(TAG, "自提点 -- processData = " + result.toString());
						getResult_s(result, mode);
					}
				}
			});
		}
	}

	/**
	 * An empty list clears the selection in either mode, so no chooser opens for mode 1.
	 */
	private void getResult_s(SelfPalceListInfo result, int mode) {
		int resultCode = result.getResultCode();
		String info = result.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			if (result.spList.size() == 0) {
				Toast.makeText(getApplicationContext(), "您小区没有自提点，请联系客服电话4001234567", Toast.LENGTH_LONG)
						.show();
				mSelfTakePlaceId = "";
				mTakePlaceTx.setText("");
			} else if (result.spList.size() == 1 && mode == 0) {
				mSelfTakePlaceId = result.spList.get(0).placeId;
				mTakePlaceTx.setText(result.spList.get(0).placeName);
			} else if (result.spList.size() > 1 && mode == 0) {
				mSelfTakePlaceId = result.spList.get(0).placeId;
				mTakePlaceTx.setText(result.spList.get(0).placeName);
				mPlaceIdList.clear();
				mPlaceNameList.clear();
				for (int i = 0; i < 1; i++) {
					mPlaceIdList.add(result.spList.get(0).placeId);
					mPlaceNameList.add(result.spList.get(0).placeName);
				}
			} else if (mode == 1) {
				mPlaceIdList.clear();
				mPlaceNameList.clear();
				for (int i = 0; i < result.spList.size(); i++) {
					mPlaceIdList.add(result.spList.get(i).placeId);
					mPlaceNameList.add(result.spList.get(i).placeName);
				}
				String[] place = mPlaceNameList.toArray(new String[mPlaceNameList.size()]);
				popupPlaceDialog(place);
			}
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.i_back_btn:
			finish();
			break;
		case R.id.i_addr_layout:
			Intent intent = new Intent(IndentActivity.this, AddressListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("shopProductList", mShopProductList);
			intent.putExtra("indent", true);
			intent.putExtras(bundle);
			intent.putExtra("addType", mAddType);
			intent.putExtra("productType", productType);
			// Request code 1 is the one onActivityResult handles, together with result code 2.
			this.startActivityForResult(intent, 1);
			break;
		case R.id.i_dispatch_layout:
			popupDialog();
			break;
		case R.id.i_take_myself_layout:
			// Mode 1 queries the server again and lists every point for the current area.
			getSelfPlaceData(mAreaId, 1);
			break;
		case R.id.i_order_remark_layout:
			orderRemarkDialog(mOrderRemarkTx.getText().toString());
			break;
		case R.id.i_send_indent_btn:
			commitIndentFunc();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order: address, then time slot, then pickup point for self-pickup; each
	 * failure toasts and returns before any request. The point count sent is the capped mPoint
	 * from the last price computation.
	 */
	private void commitIndentFunc() {
		// 打包数据并请求
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("cartParam", mCartParam);
		if (mPointPrice) {
			requestDataMap.put("point", String.valueOf(mPoint));
		} else {
			requestDataMap.put("point", "0");
		}
		if (mCouponPrice) {
			requestDataMap.put("couponListId", mIndentParam.couponListId);
		} else {
			requestDataMap.put("couponListId", "");
		}
		if (mIndentParam.addressParam.addressId == null) {
			Toast.makeText(getApplicationContext(), "请添加收货地址", Toast.LENGTH_LONG).show();
		} else {
			requestDataMap.put("addressId", mIndentParam.addressParam.addressId);
			if (noningRadio.isChecked()) {
				pssjd = "2";
			} else if (moningRadio.isChecked()) {
				pssjd = "1";
			} else {
				pssjd = "0";
				Toast.makeText(getApplicationContext(), "请选择配送时间段", Toast.LENGTH_LONG).show();
				return;
			}
			requestDataMap.put("pssjd", pssjd);
			if (mWhichMethod == 1) {
				if (mSelfTakePlaceId.equals("")) {
					Toast.makeText(getApplicationContext(), "请添加自提点信息", Toast.LENGTH_LONG).show();
					return;
				} else {
					requestDataMap.put("selfPlaceId", mSelfTakePlaceId);
				}
			} else {
				requestDataMap.put("selfPlaceId", "");
			}

			// Converts the local method number to the server's deliveredFlag code.
			requestDataMap.put("deliveredFlag", changeDeliveryMethod());
			if (orderRemark == null || "".equals(orderRemark.trim())) {
				requestDataMap.put("orderRemark", "");
			} else {
				requestDataMap.put("orderRemark", orderRemark);
			}
			requestDataMap.put("productType", productType);
			Logger.d(TAG, "-------------------------------------------------------");
			Logger.d(TAG, "requestDataMap:" + requestDataMap.toString());
			Logger.d(TAG, "-------------------------------------------------------");

			RequestVo vo = new RequestVo("AppOrderGenerate", this, requestDataMap, new OrderGenerateParser());
			getDataFromServer(vo, new INetSupport.DataCallback<OrderGenerateInfo>() {
				@Override
				public void processData(OrderGenerateInfo result, boolean success) {
					if (success) {
						Logger.d(TAG, "提交订单按钮的响应 -- processData = " + result.toString());
						getResult_c(result);
					}
				}
			});
		}
	}

	/**
	 * On success the payment screen gets the order id, the server's payment amount and a subject
	 * made of every product name followed by a comma, e.g. "Milk,Bread,"; this screen then
	 * finishes, so it leaves the back stack.
	 */
	private void getResult_c(OrderGenerateInfo result) {
		int resultCode = result.getResultCode();
		String info = result.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			Intent intent = new Intent(IndentActivity.this, PayActivity.class);
			intent.putExtra("orderId", result.orderId);
			intent.putExtra("paymentAmount", result.paymentAmount);
			String subject = "";
			for (int i = 0; i < mShopProductList.size(); i++) {
				subject += mShopProductList.get(i).productName;
				subject += ",";
			}
			intent.putExtra("subject", subject);
			startActivity(intent);
			finish();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * Maps the local method to deliveredFlag: 0 gives "2", 1 (self-pickup) gives "0", 2 gives "1",
	 * and anything else "2".
	 */
	private String changeDeliveryMethod() {
		return mWhichMethod == 0 ? "2" : (mWhichMethod == 1 ? "0" : (mWhichMethod == 2) ? "1" : "2");
	}

	/**
	 * Prefills the editor with the current remark text unless it is empty; only OK updates both
	 * the label and orderRemark, while Cancel keeps the old value.
	 */
	private void orderRemarkDialog(String orderRemark) {

		String title = "请填写订单备注";
		final EditText editText = new EditText(this);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String temp = editable.toString();
			}
		});
		if (!"".equals(orderRemark)) {
			editText.setText(orderRemark);
		}
		editText.setFocusable(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setView(editText).setNegativeButton(getString(R.string.ro_cancel), null);

		builder.setPositiveButton(getString(R.string.ro_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String str = editText.getText().toString();
				mOrderRemarkTx.setText(str);
				setOrderRemark(str);
			}
		});
		builder.show();
	}

	/**
	 * The tapped index reads both parallel lists, so the array must be built from mPlaceNameList,
	 * as getResult_s does.
	 */
	private void popupPlaceDialog(String[] place) {
		String title = getResources().getString(R.string.i_take_myself_transportation_place);
		new AlertDialog.Builder(this).setTitle(title).setItems(place, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Logger.d(TAG, "which = " + which);
				mSelfTakePlaceId = mPlaceIdList.get(which);
				mTakePlaceTx.setText(mPlaceNameList.get(which));
			}
		}).show();
	}

	private void popupInvoiceDialog() {
		String title = getResources().getString(R.string.i_invoice_type_str);
		String[] ss = { getResources().getString(R.string.i_invoice_no_need),
				getResources().getString(R.string.i_invoice_normal), getResources().getString(R.string.i_invoice_value) };

	}

	/**
	 * Both branches offer the same single self-pickup entry; sinceType only selects which array is
	 * passed.
	 */
	private void popupDialog() {
		String title = getResources().getString(R.string.i_dispatch_method_str);
		String[] disMethod = { getResources().getString(R.string.i_take_myself_transportation) };
		String[] disMethodL = { getResources().getString(R.string.i_take_myself_transportation) };

		if (mIndentParam.sinceType.equals("0")) {
			selectDialog(title, disMethodL);
		} else {
			selectDialog(title, disMethod);
		}

	}

	/**
	 * Whichever row is tapped, the method becomes 1 and the label and price are refreshed.
	 */
	private void selectDialog(String title, String[] list) {
		new AlertDialog.Builder(this).setTitle(title).setItems(list, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Logger.d(TAG, "which = " + which);
				mWhichMethod = 1;
				setDisMethodData();
			}
		}).show();
	}

	/**
	 * Result code 2 from the address picker (request 1) carries the chosen AddressParam. Its flag
	 * is forced to "1" so setAddrData shows it rather than the empty layout; the old pickup point
	 * is cleared before new points and a new fee are requested for the new area and address id.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 2:
				AddressParam addr = (AddressParam) data.getSerializableExtra("addr");
				addr.flag = "1";
				Logger.d(TAG, addr.toString());
				mAreaId = addr.areaId;
				mIndentParam.addressParam = addr;
				setAddrData(addr);
				mSelfTakePlaceId = "";
				mTakePlaceTx.setText("");
				getSelfPlaceData(mAreaId, 0);
				getFeeData(addr.addressId);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On a press, closeInput is called when a focused EditText is touched outside its bounds, and
	 * the event then goes through normal dispatch. Other actions go to the window first and fall
	 * back to onTouchEvent when the window does not consume them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			Logger.d(TAG, "v = " + v);
			if (isShouldHideInput(v, ev)) {
				Logger.d(TAG, "true");
				closeInput();
			}
			return super.dispatchTouchEvent(ev);
		}

		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Compares the touch with the focused view's window bounds using strict limits: an EditText at
	 * left 20, top 300, 200 wide and 40 high keeps the touch only for 20 < x < 220 and 300 < y <
	 * 340, so a tap at (100, 400) returns true. No focus, or a focused view that is not an
	 * EditText, returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	public String getOrderRemark() {
		return orderRemark;
	}

	/**
	 * Called by the remark dialog's OK button; commitIndentFunc reads the stored value.
	 */
	public void setOrderRemark(String orderRemark) {
		this.orderRemark = orderRemark;
	}
}
