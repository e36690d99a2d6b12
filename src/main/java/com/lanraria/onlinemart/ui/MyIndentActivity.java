/*
 * Shows one order's details. The order passed in the "orderinfo" extra supplies the order id, and
 * two server requests then fetch the order detail and its product list. getResult_o replaces
 * mOrderInfo and redraws the header fields through initData. getResult_p copies the products into
 * ShopCartParam rows for the list adapter and sizes the ListView to its content. The cancel and
 * confirm buttons post a status change, and on success getData reloads both requests. The pay,
 * return-info and logistics actions open other activities, passing order fields as extras.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.MyIndentProductListAdapter;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.bean.OrderListParam;
import com.lanraria.onlinemart.bean.ProductListParam;
import com.lanraria.onlinemart.bean.ProductParam;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.parser.OrderDetailParser;
import com.lanraria.onlinemart.util.ListUtil;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyIndentActivity extends ActivitySupport implements View.OnClickListener{

	private String TAG = "MyIndentActivity";
	private Button mBackBtn;
	private Button mCancelBtn;
	private Button mPayBtn;
	private Button mVerifyBtn;
	private TextView mAddrTx;//地址
	private TextView mAddrNameTx;//顾客名称
	private TextView mAddrPhoneTx;//联系方式
	private TextView mOrderIdTx;//订单号
	private TextView mOrderStatusTx;//订单状态
	private TextView mOrderTimeTx;//下单时间
	private TextView mOrderShopNameTx;		
	private TextView mOrderAmountTx;
	private TextView mDispatchFeeTx;//配送费
	private TextView mSendHomeTx;//配送方式
	private TextView mTakeSelfTx;//自取地点
	private LinearLayout mPlaceLayout;//自取地点
	private LinearLayout mPointLayout;//积分
	private LinearLayout mCouponLayout;//优惠券
	private TextView mCouponTx;
	private TextView mPointTx;
	private LinearLayout mWuliuLayout;//物流
	private TextView mWuliuInfo; 
	
	/**
	 * Starts as an empty order, is replaced in onCreate by the intent extra, and is replaced again
	 * by each successful detail reply. Before the first reply, only the extra's orderId drives the
	 * requests.
	 */
	private OrderListParam mOrderInfo = new OrderListParam();
	
	/**
	 * Written by both the detail reply and the product reply. initShopProductList uses whatever
	 * value was stored last.
	 */
	private List<ProductParam> productList = new ArrayList<ProductParam>(); //订单产品列表
	
	private ListView mProductList;//订单产品列表
	private MyIndentProductListAdapter mProductListAdapter;
	/**
	 * Rows for the product adapter. The same ArrayList instance is reused on every reload.
	 */
	private ArrayList<ShopCartParam> mShopProductList = new ArrayList<ShopCartParam>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_indent);
		Logger.d(TAG,"onCreate");
		// The extra must be present, because the next line calls toString on it and getData reads
		// its orderId.
		mOrderInfo = (OrderListParam) getIntent().getSerializableExtra("orderinfo");
		Logger.d(TAG, "mOrderInfo = "+mOrderInfo.toString());
		// The requests are started before initView binds the views. The reply handlers write to
		// those views, so they rely on initView having run by the time a reply is processed.
		getData();
		initView();
	}
		
	private void initView() {
		mBackBtn=(Button)findViewById(R.id.myi_back_btn);
		mBackBtn.setOnClickListener(this);
		mCancelBtn=(Button)findViewById(R.id.myi_cancel_btn);
		mCancelBtn.setOnClickListener(this);
		mPayBtn=(Button)findViewById(R.id.myi_pay_btn);
		mPayBtn.setOnClickListener(this);
		mVerifyBtn = (Button)findViewById(R.id.myi_verify_btn);
		mVerifyBtn.setOnClickListener(this);
		mAddrTx=(TextView)findViewById(R.id.myi_customer_addr);
		mAddrNameTx=(TextView)findViewById(R.id.myi_customer_name);
		mAddrPhoneTx=(TextView)findViewById(R.id.myi_customer_phone_num);
		mOrderIdTx=(TextView)findViewById(R.id.myi_order_id);
		mOrderStatusTx=(TextView)findViewById(R.id.myi_order_status);
		mOrderTimeTx=(TextView)findViewById(R.id.myi_order_time);
		mOrderShopNameTx=(TextView)findViewById(R.id.myi_shop_name);
		mOrderAmountTx=(TextView)findViewById(R.id.myi_order_amount);
		mDispatchFeeTx=(TextView)findViewById(R.id.myi_dispatch_value);
		mSendHomeTx=(TextView)findViewById(R.id.myi_sendhome);
		mTakeSelfTx=(TextView)findViewById(R.id.myi_take_self_place);
		mCouponTx=(TextView)findViewById(R.id.myi_coupon);
		mPointTx=(TextView)findViewById(R.id.myi_point);
		mCouponLayout = (LinearLayout)findViewById(R.id.myi_coupon_layout);
		mPointLayout = (LinearLayout)findViewById(R.id.myi_point_layout);
		mPlaceLayout=(LinearLayout)findViewById(R.id.myi_take_place_layout);
		mWuliuLayout = (LinearLayout)findViewById(R.id.myi_wuliu_layout);
		mWuliuLayout.setOnClickListener(this);
		mWuliuInfo = (TextView)findViewById(R.id.myi_wuliu_info);
		
	}
	

	/**
	 * Fills the header from mOrderInfo after a successful detail reply. addressParam, orderStatus,
	 * freightState, deliveredFalg and point are all dereferenced, so each must be non-null.
	 */
	private void initData() {
		mAddrTx.setText(mOrderInfo.addressParam.areaName+mOrderInfo.addressParam.streetAddress);
		mAddrNameTx.setText(mOrderInfo.addressParam.consignee);
		mAddrPhoneTx.setText(mOrderInfo.addressParam.phone);
		mOrderIdTx.setText(mOrderInfo.orderId);
		// Status "5" together with freightState "1" shows a fixed freight-refund label instead of
		// the server's statusName. Every other combination shows statusName.
		if (mOrderInfo.orderStatus.equals("5")&&mOrderInfo.freightState.equals("1")) {
			mOrderStatusTx.setText("申请运费退款");
		}else {
			mOrderStatusTx.setText(mOrderInfo.statusName);
		}
		
		mOrderTimeTx.setText(mOrderInfo.orderDate);				
		mOrderShopNameTx.setText(mOrderInfo.saleCustName);
		mOrderAmountTx.setText("¥" + mOrderInfo.paymentAmount);
		mDispatchFeeTx.setText("¥" + mOrderInfo.deliveryFee);
		// deliveredFalg "0" means self pickup and also reveals the pickup-place row. "1" means
		// home delivery, and any other value falls through to express delivery.
		if(mOrderInfo.deliveredFalg.equals("0")){
			mSendHomeTx.setText(getResources().getString(R.string.i_take_myself_transportation));
			mTakeSelfTx.setText(mOrderInfo.selfPlaceName);
			mPlaceLayout.setVisibility(View.VISIBLE);
		}else if(mOrderInfo.deliveredFalg.equals("1")){
			mSendHomeTx.setText(getResources().getString(R.string.i_sendtohome_transportation));
		}else{
			mSendHomeTx.setText(getResources().getString(R.string.i_express_transportation));
		}
		// The coupon row appears only for a non-null, non-empty amount. The point row appears
		// whenever point is anything other than exactly "0".
		if(mOrderInfo.couponAmount!=null&&mOrderInfo.couponAmount.length()!=0){
			mCouponTx.setText(mOrderInfo.couponAmount);
			mCouponLayout.setVisibility(View.VISIBLE);
		}
		if(!mOrderInfo.point.equals("0")){
			mPointTx.setText(mOrderInfo.point);
			mPointLayout.setVisibility(View.VISIBLE);
		}
		// All three action buttons are hidden first, so a reload after a status change drops
		// buttons that no longer apply. Status "1" then shows cancel and pay, and status "3" shows
		// confirm receipt. For example, after cancelling, the reloaded order no longer reports
		// "1", so both of its buttons stay hidden.
		mCancelBtn.setVisibility(View.GONE);		
		mPayBtn.setVisibility(View.GONE);
		mVerifyBtn.setVisibility(View.GONE);
		if(mOrderInfo.orderStatus.equals("1")){
			mCancelBtn.setVisibility(View.VISIBLE);		
			mPayBtn.setVisibility(View.VISIBLE);
		}else if(mOrderInfo.orderStatus.equals("3")){
			mVerifyBtn.setVisibility(View.VISIBLE);
		}
		// The logistics row appears only when a carrier name is present. Tapping it opens
		// ProductWuliuActivity with the carrier name, code and tracking number.
		if(mOrderInfo.logisticName!=null){
			mWuliuLayout.setVisibility(View.VISIBLE);;
			mWuliuInfo.setText(mOrderInfo.logisticName+" "+mOrderInfo.logisticNo);
		}else{
			mWuliuLayout.setVisibility(View.GONE);
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myi_back_btn:
			finish();
			break;
		case R.id.myi_cancel_btn:
			// Cancelling sends status "4" and confirming receipt sends "7". Both go through
			// updateStatusToServer, and the screen reloads when the server accepts the change.
			updateStatusToServer(mOrderInfo.orderId, "4");
			break;
		case R.id.myi_verify_btn:
			updateStatusToServer(mOrderInfo.orderId, "7");
			break;
		case R.id.myi_pay_btn:			
			Intent intent=new Intent(MyIndentActivity.this, PayActivity.class);
			intent.putExtra("orderId", mOrderInfo.orderId);
			// Pay passes actualPayment, while the return-info case below passes paymentAmount,
			// which is the amount shown on this screen.
			intent.putExtra("paymentAmount", mOrderInfo.actualPayment);
			startActivity(intent);		
			break;
		case R.id.myi_returninf_btn:
			Intent i=new Intent(this, ReturnInfoActivity.class);
			i.putExtra("orderId", mOrderInfo.orderId);
			i.putExtra("paymentAmount", mOrderInfo.paymentAmount);
			startActivity(i);
			break;
		case R.id.myi_wuliu_layout:
			Intent intent2 = new Intent(MyIndentActivity.this, ProductWuliuActivity.class);
			intent2.putExtra("logisticNo", mOrderInfo.logisticNo);
			intent2.putExtra("logisticCode", mOrderInfo.logisticCode);
			intent2.putExtra("logisticName", mOrderInfo.logisticName);
			startActivity(intent2);
		default:
			break;
		}
	}
	
	/**
	 * Posts the order id and the new status to AppOrderModifyStatus, and hands a successful reply
	 * to getResult. A failed request is ignored.
	 */
	private void updateStatusToServer(String orderId, String status) {

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("orderId", orderId);
		requestDataMap.put("status", status);
		RequestVo requestVo = new RequestVo("AppOrderModifyStatus", this,
				requestDataMap, new BaseDataParser());
		getDataFromServer(requestVo, new INetSupport.DataCallback<BaseDataInfo>() {

			@Override
			public void processData(BaseDataInfo result,
					boolean success) {
				if (success) {
					Logger.d(TAG, "取消、确认收货 -- processData = " + result.toString());
					getResult(result);
				}
			}

		});
	}

	/**
	 * Constant.ERROR and any unknown code show the server's info text. Constant.SECCESS re-runs
	 * getData, so both the header and the product list reflect the new status.
	 */
	public void getResult(BaseDataInfo result) {
		int resultCode = result.getResultCode();
		String info = result.getInfo();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			getData();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG)
					.show();
			break;
		}
	}
	
	/**
	 * Sends two independent requests keyed by the same order id. Their handlers share mOrderInfo
	 * and productList, and each handler refreshes only its own part of the screen.
	 */
	private void getData(){
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Concatenating with "" always yields a String, giving "null" when orderId is null.
		requestDataMap.put("orderId", mOrderInfo.orderId+"");
		RequestVo requestVo = new RequestVo("AppOrderDetail", this, requestDataMap, new OrderDetailParser());
		getDataFromServer(requestVo, new INetSupport.DataCallback<OrderListParam>() {

			@Override
			public void processData(OrderListParam result, boolean success) {				
				if (success) {
					Logger.d(TAG, "我的订单 -- processData = " + result.toString());
					getResult_o(result);
				}
			}

		});
		
		HashMap<String, String> requestDataMap2 = new HashMap<String, String>();
		requestDataMap2.put("orderId", mOrderInfo.orderId+"");
		RequestVo requestVo2 = new RequestVo("AppOrderProduct", this, requestDataMap2, new OrderProductParser());
		getDataFromServer(requestVo2, new INetSupport.DataCallback<ProductListParam>() {

			@Override
			public void processData(ProductListParam result, boolean success) {
				if (success) {
					Logger.d(TAG, "订单产品 -- processData = " + result.toString());
					getResult_p(result);
				}
			}

		});
		
	}
	private void getResult_o(OrderListParam result){
		int resultCode=result.getResultCode();
		String info=result.getInfo();
		switch (resultCode) {	
		case Constant.ERROR://出错
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS://成功
			Logger.d(TAG, "NET_SECCESS");
			// Replaces the whole order object. From here on, no fields from the intent extra are
			// used.
			mOrderInfo = result;
			productList = result.productList;
			initData();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}
		
	}
	
	private void getResult_p(ProductListParam result){
		int resultCode=result.getResultCode();
		String info=result.getInfo();
		switch (resultCode) {	
		case Constant.ERROR://出错
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS://成功
			Logger.d(TAG, "NET_SECCESS");
			
			// initShopProductList then writes this list back into mOrderInfo.productList before
			// building rows.
			productList = result.productList;
			initShopProductList();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}
		
	}
	
	/**
	 * Rebuilds the adapter rows from mOrderInfo.productList, copying each product field into a new
	 * ShopCartParam. An empty list produces an empty adapter.
	 */
	private void initShopProductList() {

		mOrderInfo.productList = productList;
		mProductList = (ListView) findViewById(R.id.i_product_list);

		// rebuilt on every reload, so drop the previous entries first
		mShopProductList.clear();
		for (int i = 0; i < mOrderInfo.productList.size(); i++) {
			
			ShopCartParam shopCartParam = new ShopCartParam();
			shopCartParam.productName = mOrderInfo.productList.get(i).productName;
			shopCartParam.productNum = mOrderInfo.productList.get(i).productNum;
			shopCartParam.productId = mOrderInfo.productList.get(i).productId;
			shopCartParam.productPrice = mOrderInfo.productList.get(i).productPrice;
			shopCartParam.filePath = mOrderInfo.productList.get(i).filePath;
			shopCartParam.isEvaluation = mOrderInfo.productList.get(i).isEvaluation;
			shopCartParam.orderStatus = mOrderInfo.productList.get(i).orderStatus;
			shopCartParam.retFlag = mOrderInfo.productList.get(i).retFlag;
			shopCartParam.maxReturnAmount = mOrderInfo.productList.get(i).maxReturnAmount;
			shopCartParam.attachId = mOrderInfo.productList.get(i).attachId;
			shopCartParam.freightState = mOrderInfo.productList.get(i).freightState;
			mShopProductList.add(shopCartParam);			
		}

		Logger.d("productList", mShopProductList.toString());

		mProductListAdapter = new MyIndentProductListAdapter(this,
				mShopProductList, MyVolley.getImageLoader(), mOrderInfo.orderId);

		mProductList.setAdapter(mProductListAdapter);		
		// The height is measured after setAdapter so the rows exist to be measured. The list then
		// gets a fixed height equal to that value with MATCH_PARENT width; for example, a measured
		// 600 becomes a 600-pixel-tall list showing every row.
		int totalHeight = ListUtil.getTotalHeightofListView(mProductList);
		Logger.d(TAG, "totalHeight = " + totalHeight);
		LinearLayout.LayoutParams params_t = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
		mProductList.setLayoutParams(params_t);
	}
}
