package com.lanraria.onlinemart.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.adapter.ReturnInfoDetailAdapter;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.bean.ProductParam;
import com.lanraria.onlinemart.bean.ReturnInfoListParam;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.ReturnInfoDetailParser;
import com.lanraria.onlinemart.util.ListUtil;
import com.lanraria.onlinemart.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one return request passed in as the "returnOrderinfo" extra. "AppReturnDetail" is
 * requested twice: in onCreate for the product list, and on every resume for the text fields.
 * Whichever of the two answers first finds the views and fills the product list.
 */
public class ReturnInfoDetailActivity extends ActivitySupport implements View.OnClickListener{

	private String TAG = "ReturnInfoDetailActivity";
	private ReturnInfoListParam mReturnInfo = new ReturnInfoListParam();
	private Button mBackBtn;
	
	private TextView mAddTime, mOrderIdTx, mShopNameTx, mReturninfoType, mReturnReason, 
			mApplicationAmount, mPracticalAmount, mOperationTime, mReturnStatusTx,
			mExpressageNumbers, mReturnRemark;
	private ImageView mPhoto;
	private ListView mProductList;  // 产品列表
	private ReturnInfoDetailAdapter mReturnInfoDetailAdapter;
	private ArrayList<ShopCartParam> mShopProductList = new ArrayList<ShopCartParam>();
	private String pathTemp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_info_detail);
		Logger.d(TAG, "onCreate");
		// The extra must be present, since the next lines read it right away.
		mReturnInfo = (ReturnInfoListParam) this.getIntent().getSerializableExtra("returnOrderinfo");
		Logger.d(TAG, "mReturnInfo = " + mReturnInfo.toString());
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("returnId", String.valueOf(mReturnInfo.returnId));
		RequestVo vo = new RequestVo("AppReturnDetail", ReturnInfoDetailActivity.this, requestDataMap, new ReturnInfoDetailParser());

		// This response is used only for its product list, unless the onResume request has built
		// it already. The text fields are filled from the onResume request.
		this.getDataFromServer(vo, new INetSupport.DataCallback<ReturnInfoListParam>() {
			public void processData(ReturnInfoListParam result, boolean success) {
				if(success){
					Logger.d(TAG, "订单产品 -- processData = " + result.toString());
					if (mOrderIdTx == null) initView(result.productList);
				}
			}
		});
	}
	
	/**
	 * Finds the views and fills the product list. initData uses these views, so it must run after
	 * this.
	 */
	private void initView(List<ProductParam> prolist){
		
		mReturnInfo.productList = prolist;
		mBackBtn = (Button)findViewById(R.id.myi_back_btn);
		mBackBtn.setOnClickListener(this);
		mOrderIdTx = (TextView) findViewById(R.id.return_order_id);
		mShopNameTx = (TextView) findViewById(R.id.sale_cust_name);
		mReturninfoType = (TextView) findViewById(R.id.myi_returninfo_type);
		mReturnReason = (TextView) findViewById(R.id.myi_return_reason);
		mApplicationAmount = (TextView) findViewById(R.id.application_amount);
		mPracticalAmount = (TextView) findViewById(R.id.practical_amount);
		mOperationTime = (TextView) findViewById(R.id.operation_time);
		mPhoto = (ImageView) findViewById(R.id.return_photo);
		mReturnStatusTx = (TextView) findViewById(R.id.return_state);
		mAddTime = (TextView) findViewById(R.id.add_time);
		mExpressageNumbers = (TextView) findViewById(R.id.expressage_numbers);
		mProductList = (ListView) findViewById(R.id.i_product_list);
		mReturnRemark = (TextView) findViewById(R.id.myi_return_remark);
		// Copies each ProductParam into the ShopCartParam form that ReturnInfoDetailAdapter takes.
		// The rows are appended to mShopProductList.
		for(int i=0; i<mReturnInfo.productList.size(); i++){
			ShopCartParam param = new ShopCartParam();
			param.productName = mReturnInfo.productList.get(i).productName;
			param.productNum = mReturnInfo.productList.get(i).productNum;
			param.productId = mReturnInfo.productList.get(i).productId;
			param.productPrice = mReturnInfo.productList.get(i).productPrice;
			param.filePath = mReturnInfo.productList.get(i).filePath;
			mShopProductList.add(param);
		}
		
		Logger.d("proList", mShopProductList.toString());
		mReturnInfoDetailAdapter = new ReturnInfoDetailAdapter(this, mShopProductList, MyVolley.getImageLoader(),
				mReturnInfo.returnOrderId);
		mProductList.setAdapter(mReturnInfoDetailAdapter);
		// The list is given a fixed height equal to the total of its rows, as computed by
		// ListUtil, so every row shows at once. LinearLayout.LayoutParams means the list's parent
		// must be a LinearLayout.
		int totalHeight = ListUtil.getTotalHeightofListView(mProductList);
		Logger.d(TAG, "totalHeight = " + totalHeight);
		mProductList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight));
	}
	
	private void initData(){
		mOrderIdTx.setText(mReturnInfo.returnOrderId);
		mShopNameTx.setText(mReturnInfo.saleCustName);
		mReturninfoType.setText(mReturnInfo.returnType);
		mReturnReason.setText(mReturnInfo.returnReason);
		mAddTime.setText(mReturnInfo.addTime);
		mOperationTime.setText(mReturnInfo.operationTime);
		mReturnStatusTx.setText(mReturnInfo.returnStatue);
		mPracticalAmount.setText(mReturnInfo.practicalAmount);
		mApplicationAmount.setText(mReturnInfo.aplicationAmount);
		mReturnRemark.setText(mReturnInfo.returnRemark);
		// The photo URL is the site root followed by filePathList, converted to text.
		pathTemp = Constant.URL + mReturnInfo.filePathList;
		// returnBitMap blocks until the download ends or fails, so it runs on a worker thread and
		// the photo is set back on the UI thread. A null result leaves the photo empty.
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap = returnBitMap(pathTemp);
				runOnUiThread(new Runnable() {
					public void run() {
						mPhoto.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}
	
	/**
	 * 根据图片的URL下载图片
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);// URL是定义资源的URL地址
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection(); // 创建一个Http连接
			conn.setDoInput(true); // 使用 URL 连接进行输入
			conn.connect(); // 建立连接
			InputStream is = conn.getInputStream();// 获取输入流
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first resume as well, so the fields are loaded each time the screen comes
		// back.
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {		
		case R.id.myi_back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 从服务器获取退换货详情
	 * 
	 * @return 无
	 */
	private void getData(){
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("returnId", String.valueOf(mReturnInfo.returnId));
		RequestVo vo = new RequestVo("AppReturnDetail", ReturnInfoDetailActivity.this, requestDataMap, new ReturnInfoDetailParser());

		this.getDataFromServer(vo, new INetSupport.DataCallback<ReturnInfoListParam>() {
			public void processData(ReturnInfoListParam result, boolean success) {
				if(success){
					Logger.d(TAG, "退换货详情 -- processData = " + result.toString());
					getResult_o(result);
				}
			}
		});
	}
	
	
	/**
	 * 处理服务器返回信息
	 * 
	 * @param result  保存返回结果
	 * @return 无
	 */
	private void getResult_o(ReturnInfoListParam result){
		
		int resultCode = result.getResultCode();
		String info = result.getInfo();
		
		switch(resultCode){
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;

		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// The server copy replaces the whole object but keeps the returnId, which the detail
			// reply does not carry. The product rows already built in initView stay as they are;
			// if the onCreate request has not built them, this reply does.
			result.returnId = mReturnInfo.returnId;
			mReturnInfo = result;
			if (mOrderIdTx == null) initView(result.productList);
			initData();
			break;
			
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}

	}
	
}
