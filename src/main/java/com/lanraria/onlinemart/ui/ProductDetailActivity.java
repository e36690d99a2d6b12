/*
 * Shows one product's details, fetched by the "ProductId" string extra of the launching intent,
 * and lets the user pick a quantity, add it to the cart, buy it now, share it, or open related
 * screens. initData issues three requests one after another, and no callback depends on another:
 * the product detail, a set of recommended products and the first appraisal. Each callback fills
 * its own part of the screen. The detail goes through getResult and setViewData, which also builds
 * the image pager; the recommendations go through getResult_pro into the grid adapter; the
 * appraisal goes through getResultComment into the pull-to-refresh list. A successful detail reply
 * sets mProductDetail and the stock count mProductNum, and the share, buy-now and quantity code
 * read them later. initView must run before initData, since every callback writes to views and
 * adapters that initView creates.
 */
package com.lanraria.onlinemart.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.AppariseListAdapter;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.bean.AppariseListParam;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.bean.BuyNowParam;
import com.lanraria.onlinemart.bean.ProductDetail;
import com.lanraria.onlinemart.bean.ProductListParam;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.AppariseListParser;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.parser.BuyNowParser;
import com.lanraria.onlinemart.parser.ProductDetailParser;
import com.lanraria.onlinemart.parser.ProductListParser;
import com.lanraria.onlinemart.util.Logger;
import com.lanraria.onlinemart.viewpager.HeadViewPager;
import com.lanraria.onlinemart.viewpager.LinePageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity that serves as the click listener for all of its own buttons, through one onClick
 * switch on the view id.
 */
public class ProductDetailActivity extends ActivitySupport implements View.OnClickListener{
	
	private RelativeLayout mHeadLayout;				// 标题栏所在的布局
	private ScrollView mScrollView;					// 包含所有子布局的布局
	private Button mShareBtn;						// 分享按钮
	private Button mBackBtn;						// 返回按钮
	private TextView mProductTitle;					// 商品标题
	private TextView mProductPrice;					// 商品价格
	private TextView mOriginalPrice;				// 商品原价格
	private TextView mStandard;						// 规格型号
	private TextView mTakeMyself;					// 是否支持自提
	private TextView mDispatchPrice;					// 商品单件运费
	private TextView mAppraiseCount;				// 用户评价数量
	private TextView mRepertoryCount;				// 商品库存量
	private Button mSubBtn;							// 商品减按钮
	private Button mAddBtn;							// 商品加按钮
	private EditText mCountEdit;					// 商品数量
	/**
	 * Stock quantity parsed from the detail reply's productNum in setViewData. It is the upper
	 * bound that the quantity buttons and the touch handler clamp the count to, and it stays 0
	 * until a detail arrives.
	 */
	private int mProductNum;	
	private Button mAppraiseBtn;					// 查看更多评价按钮
	private Button mProductInfoBtn;					// 商品详细信息按钮
	private Button mAddToCartBtn;					// 加入购物车按钮
	private Button mBuyNowBtn;						// 立即购买按钮
	
	private HeadViewPager mViewPager; 					// viewpager
	private LinePageIndicator mIndicator;				// 点序列布局
	private HeadlinePagerAdapter mHeadlinePagerAdapter;	// viewpager适配器
	
	private GridView mRecProductsGridView;		// 推荐商品
	private RecProductsImageAdapter mRecProductsImageAdapter;	
	/**
	 * Rows for the recommended grid, keyed ItemImage, ItemText, ItemProductId, ItemPrice,
	 * productUnit and productType. The grid adapter holds this same list object, so clearing it
	 * here also empties what the adapter sees.
	 */
	ArrayList<HashMap<String, Object>> mRecProductsList = new ArrayList<HashMap<String, Object>>();
	private PullToRefreshListView mAppraiseView;                //更新ListView
	private AppariseListAdapter mAppariseListAdapter;				//评论列表显示的适配类
	/**
	 * One map per appraisal with the keys custName, addTime, evaluationDesc and totalGrade,
	 * refilled by getResultComment.
	 */
	ArrayList<HashMap<String, Object>> mAppariseListData = new ArrayList<HashMap<String, Object>>();	//存放数据的集合
	
	private String TAG = "ProductDetailActivity";
	private String mProductId;
	private ProductDetail mProductDetail;
	
	/**
	 * While this is false, onResume clears both row lists and sends all three requests again,
	 * including on the resume that directly follows onCreate.
	 */
	private Boolean mLoaded = false;
	private int mPage = 1;
	private static final String FILE_NAME = "onlinemart.jpg";
	/**
	 * Static, so every instance of the activity shares it; initImagePath sets it, and it becomes
	 * null when writing the default image fails.
	 */
	public static String TEST_IMAGE;	// 分享图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		Logger.d(TAG, "onCreate");
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!mLoaded) {
			mRecProductsList.clear();
			mAppariseListData.clear();
			initData();
		}
		Logger.d(TAG, "onResume");
		// Dropping focus from the quantity field means the touch handler's clamp in
		// dispatchTouchEvent runs again only once the user focuses the field anew.
		mCountEdit.clearFocus();
	}
	
	/**
	 * The activity must be started with a "ProductId" extra, because this reads it before building
	 * any request. One progress dialog is opened here, but both the detail callback and the
	 * appraisal callback call closeProgressDialog.
	 */
	private void initData() {
		showProgressDialog();
		mProductId = getIntent().getExtras().getString("ProductId");
		Logger.d(TAG, "mProductId = " + mProductId);
		
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("productId", mProductId);
		

		RequestVo vo = new RequestVo("AppProductDetail", this, requestDataMap, new ProductDetailParser());
		getDataFromServer(vo, new INetSupport.DataCallback<ProductDetail>() {
			@Override
			public void processData(ProductDetail data, boolean ifSuccess) {
				closeProgressDialog();
				if (ifSuccess) {
					Logger.d(TAG, "商品详情 -- processData = " + data.toString());
					// Product type "1" greys out the add-to-cart button and disables it. Any other
					// value, null included, restores the orange background and re-enables the
					// button, so a reload always resets the button state.
					if("1".equals(data.productType)){
						mAddToCartBtn.setBackgroundColor(Color.parseColor("#cccccc"));
						mAddToCartBtn.setEnabled(false);
					}else{
						mAddToCartBtn.setBackgroundResource(R.drawable.p_d_orange_btn);
						mAddToCartBtn.setEnabled(true);
					}
					// getResult renders the view before mProductDetail is stored. Only a successful
					// detail is kept; until one arrives, mProductDetail stays null, and the share,
					// detail and buy-now handlers do nothing.
					getResult(data);
					if (data.getResultCode() == Constant.SECCESS) {
						mProductDetail = data;
						mProductDetail.setProductId(mProductId);
					}
				}
			}
		});
		
		// Recommendation query with commend "1", start offset 0, limit 6 and countFlag "1". It
		// does not use mProductId, so the same query is sent for every product.
		HashMap<String, String> recRequestDataMap = new HashMap<String, String>();
		recRequestDataMap.put("commend", "1");
		recRequestDataMap.put("iStart", "0");
		recRequestDataMap.put("limit", "6");
		recRequestDataMap.put("countFlag", "1");
		
		RequestVo recVo = new RequestVo("AppProduct", this, recRequestDataMap, new ProductListParser());
		
		getDataFromServer(recVo, new INetSupport.DataCallback<ProductListParam>() {
			@Override
			public void processData(ProductListParam data, boolean ifSuccess) {
				if (ifSuccess) {
					Logger.d(TAG, "推荐产品-- processData = " + data.toString());
					// The 0 selects the recommended-grid branch of getResult_pro.
					getResult_pro(data, 0);
				}
			}
		});
		
		// Appraisal query for this product, starting at offset 0 with a limit of 1, so the page
		// shows just a preview. The full list opens through the more-appraisals button.
		HashMap<String, String> appraiseRequestDataMap = new HashMap<String, String>();
		appraiseRequestDataMap.put("productId", mProductId);
		appraiseRequestDataMap.put("iStart", "0");
		appraiseRequestDataMap.put("limit", "1");
		appraiseRequestDataMap.put("countFlag", "1");
		
		RequestVo appraiseVo = new RequestVo("AppEvaluationList", this, appraiseRequestDataMap, new AppariseListParser());
		getDataFromServer(appraiseVo, new INetSupport.DataCallback<AppariseListParam>() {
			@Override
			public void processData(AppariseListParam data, boolean ifSuccess) {
				closeProgressDialog();
				if (ifSuccess) {
					Logger.d(TAG, "评价列表 -- processData = " + data.toString());
					getResultComment(data);
				}
				// Runs whether or not the request succeeded, so the list always leaves its
				// refreshing state once the reply is handled.
				mAppraiseView.onRefreshComplete();
			}
		});
    }
	
	/**
	 * On success the appraisal list is made visible and its rows are replaced with one map per
	 * returned appraisal. Constant.ERROR and any other code only toast the server's info text.
	 */
	private void getResultComment(AppariseListParam data) {
    	int resultCode = data.getResultCode();
		String info = data.getInfo();
		data.getCounter();
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			mAppraiseView.setVisibility(View.VISIBLE);
			// Clearing before the loop makes a repeated reply replace the rows instead of
			// appending a second copy of them.
			mAppariseListData.clear();
			HashMap<String, Object> map;
			for (int i = 0; i < data.appariseList.size(); i++) {
				map = new HashMap<String, Object>();
				map.put("custName", data.appariseList.get(i).custName);
				map.put("addTime", data.appariseList.get(i).addTime);
				map.put("evaluationDesc", data.appariseList.get(i).evaluationDesc);
				map.put("totalGrade", data.appariseList.get(i).totalGrade);
				mAppariseListData.add(map);
			}
			// Hands the filled list to the adapter; notifyDataSetChanged then makes the list
			// redraw from it.
			mAppariseListAdapter.setAdapterData(mAppariseListData);
			mAppariseListAdapter.notifyDataSetChanged();
			
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 解析商品详情数据，成功后显示商品详情
	 * @param data Object
	 */
	public void getResult(ProductDetail data) {
		int resultCode = data.getResultCode();
		String info = data.getInfo();
		
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			 setViewData(data);
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	/**
	 * The which argument selects the target list. Only 0, the recommended grid, is handled, so any
	 * other value with a success code changes nothing. The rows are rebuilt from scratch on each
	 * successful call.
	 */
	public void getResult_pro(ProductListParam data,int which) {
		int resultCode = data.getResultCode();
		String info = data.getInfo();
		
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			HashMap<String, Object> map;
			if (which == 0) {
				mRecProductsList.clear();
				for (int i = 0; i < data.productList.size(); i++) {
					map = new HashMap<String, Object>();
					map.put("ItemImage", data.productList.get(i).filePath);			// 图片路径
					map.put("ItemText", data.productList.get(i).productName);	// 商品名称
					map.put("ItemProductId", data.productList.get(i).productId);
					map.put("ItemPrice", data.productList.get(i).productPrice);
					map.put("productUnit", data.productList.get(i).productUnit);
					map.put("productType", data.productList.get(i).productType);
					mRecProductsList.add(map);
				}
			 
				// The adapter keeps a reference to mRecProductsList, not a copy, so
				// notifyDataSetChanged makes the grid re-read the list just filled.
				mRecProductsImageAdapter.setAdapterData(mRecProductsList);
				mRecProductsImageAdapter.notifyDataSetChanged();
			}
			

			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info,Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	/**
	 * 显示商品详情
	 * @param data ProductDetail
	 */
	private void setViewData(ProductDetail data) {

		/*
		 * 产品详情
		 */
		mProductTitle.setText(data.productName + " " + data.brandName);				// 产品标题
		// Price and unit are joined with a yuan sign, e.g. price "12.5" and unit "kg" give
		// "¥12.5/kg"; the original price below uses the same pattern.
		mProductPrice.setText("¥" + data.productPrice + "/" + data.productUnit);	// 产品价格
		mOriginalPrice.setText("¥" + data.originalPrice + "/" + data.productUnit);			// 产品原价
		mStandard.setText(data.standard);							// 规格型号
		// Only sinceType "1" shows the supported text; any other value, null included, shows the
		// not-supported text.
		if ("1".equals(data.sinceType)) {
			mTakeMyself.setText(getResources().getString(R.string.p_support));	// 产品是否可自提
		} else {
			mTakeMyself.setText(getResources().getString(R.string.p_not_support));	// 产品是否可自提
		}
		// freightType "0" shows the p_baoyou string. Any other value shows the default freight fee
		// with a yuan sign, e.g. "¥8".
		if ("0".equals(data.freightType)) {
			mDispatchPrice.setText(getResources().getString(R.string.p_baoyou));	// 默认运费
		}else{
			mDispatchPrice.setText("¥" + data.defaultFreightFee);	// 默认运费
		}

		// evalCount 12 gives "(12条)".
		mAppraiseCount.setText("(" + data.evalCount + "条)");
		mRepertoryCount.setText(data.productNum);
		// The same stock value is shown as text and parsed into mProductNum, which then caps the
		// quantity.
		mProductNum = Integer.valueOf(data.productNum);
		// The pager is built last, after the text fields are filled, and gets a new adapter on
		// every successful detail.
		setPic(data);
	}

	/**
	 * Looks up every view and wires the listeners. It must run before any request callback,
	 * because those callbacks write to these views and adapters.
	 */
	private void initView() {

		mHeadLayout = (RelativeLayout) findViewById(R.id.p_d_head_layout);
		mScrollView = (ScrollView) findViewById(R.id.p_d_scrollview);
		mScrollView.smoothScrollTo(0, 20);
		mShareBtn = (Button) findViewById(R.id.p_d_share_btn);
		mShareBtn.setOnClickListener(this);
		mBackBtn = (Button) findViewById(R.id.p_d_back_btn);
		mBackBtn.setOnClickListener(this);
		mProductTitle = (TextView) findViewById(R.id.p_d_product_title);
		mProductPrice = (TextView) findViewById(R.id.p_d_products_price);
		mOriginalPrice = (TextView) findViewById(R.id.p_d_original_products_price);
		mStandard = (TextView) findViewById(R.id.p_d_standard);
		mTakeMyself = (TextView) findViewById(R.id.p_d_take_myself);
		mDispatchPrice = (TextView) findViewById(R.id.p_d_rp_dispatch_prices);
		mAppraiseCount = (TextView) findViewById(R.id.p_d_appraise_count);
		mRepertoryCount = (TextView) findViewById(R.id.p_d_repertory);
		mSubBtn = (Button) findViewById(R.id.p_count_sub);
		mSubBtn.setOnClickListener(this);
		mAddBtn = (Button) findViewById(R.id.p_count_add);
		mAddBtn.setOnClickListener(this);
		mCountEdit = (EditText) findViewById(R.id.p_d_product_count);
		mAppraiseBtn = (Button) findViewById(R.id.p_d_more_appraise_btn);
		mAppraiseBtn.setOnClickListener(this);
		
		mAddToCartBtn = (Button) findViewById(R.id.p_d_add_to_cart);
		mAddToCartBtn.setOnClickListener(this);
		mBuyNowBtn = (Button) findViewById(R.id.p_d_buy);
		mBuyNowBtn.setOnClickListener(this);
		mProductInfoBtn = (Button) findViewById(R.id.p_d_detail_btn);
		mProductInfoBtn.setOnClickListener(this);
		
		mAppraiseView = (PullToRefreshListView) findViewById(R.id.activity_appraise_detail);
		// With PULL_FROM_END, only the pull-up gesture at the bottom of the list triggers the
		// refresh listener.
		mAppraiseView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAppraiseView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The refresh listener only updates the last-updated label to the current date and
				// time, abbreviated. It sends no request.
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}
		});
		mAppariseListAdapter = new AppariseListAdapter(getApplicationContext());
		mAppraiseView.setAdapter(mAppariseListAdapter);
		
		
		
		mRecProductsGridView = (GridView) findViewById(R.id.p_rec_products_gridview);
		// The grid adapter is built with the application context and the shared Volley image
		// loader from MyVolley.
		mRecProductsImageAdapter = new RecProductsImageAdapter(getApplicationContext(),MyVolley.getImageLoader());
		mRecProductsGridView.setAdapter(mRecProductsImageAdapter);
		mRecProductsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				
				Logger.d(TAG, "onItemClick position = "+position);
				clickProductGridView(parent, v, position, id);
			}
		});

	}
	
	/**
	 * The product id comes from the tag that getView puts on the item's title view, not from the
	 * position. The handler then opens a new instance of this same activity for that product,
	 * stacked on top of the current one.
	 */
	private void clickProductGridView(AdapterView<?> parent, View v,
			int position, long id) {

		RecProductsImageAdapter.ViewHolder holder = (RecProductsImageAdapter.ViewHolder) v.getTag();
		String productId = (String) holder.itemText.getTag();
		Logger.d(TAG, productId);

		// 跳转到产品详情界面展示
		Intent intent = new Intent(ProductDetailActivity.this, ProductDetailActivity.class);
		intent.putExtra("ProductId", productId);

		startActivity(intent);
		
	}
	
	/**
	 * Looks up the pager and the indicator on each call and gives the pager a fresh adapter over
	 * the detail's image paths. The indicator is bound only after the adapter is set.
	 */
	private void setPic(ProductDetail data) {
		
		// 获取图片列表
		List<String> filePathList = data.filePathList;
		Logger.d(TAG, "setPic:filePathList.size() = "+filePathList.size());
		Logger.d(TAG, "setPic:filePathList.toString() = "+filePathList.toString());

		mViewPager = (HeadViewPager) findViewById(R.id.p_d_viewpager);
		mHeadlinePagerAdapter = new HeadlinePagerAdapter(filePathList,MyVolley.getImageLoader());
		mViewPager.setAdapter(mHeadlinePagerAdapter);
		mIndicator = (LinePageIndicator) findViewById(R.id.p_d_indicator);
		mIndicator.setViewPager(mViewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.p_d_back_btn:
			finish();
			break;
		case R.id.p_d_share_btn:
			if (mProductDetail != null) showShare();
			break;
		case R.id.p_count_sub:
			setProductCount(0);
			break;
		case R.id.p_count_add:
			setProductCount(1);
			break;
		case R.id.p_d_more_appraise_btn:
			// 进入更多评价界面
			Intent appraiseIntent = new Intent(ProductDetailActivity.this, ProductAppraiseActivity.class);
			appraiseIntent.putExtra("ProductId", mProductId);
			Logger.d(TAG,mProductId);
			startActivity(appraiseIntent);
			break;
		case R.id.p_d_detail_btn:
			// 进入详情页面
			if (mProductDetail == null) break;
			Intent intent = new Intent(ProductDetailActivity.this, ProductDescriptionActivity.class);
			intent.putExtra("productDescription", mProductDetail.productDesc);
			startActivity(intent);
			break;
		case R.id.p_d_add_to_cart:
			addToCart(mProductId);
			break;
		case R.id.p_d_buy:
			if (mProductDetail != null) buyNowFunction(mProductId);
			break;			
		default:
			break;
		}
		
	}

	/**
	 * func 0 decrements with a floor of 1, func 1 increments with a ceiling of mProductNum, and
	 * any other value just rewrites the current count. For example, count 1 with func 0 stays 1;
	 * count 4 with stock 5 and func 1 gives 5, and a second press keeps it at 5.
	 */
	private void setProductCount(int func) {
		int count = Integer.valueOf(mCountEdit.getText().toString());
		if (func == 0) {
			// 商品数量减
			if (count <= 1) {
				count = 1;
			} else {
				count--;
			}
		} else if (func == 1) {
			// 商品数量加
			if (count >= mProductNum) {
				count = mProductNum;
			} else {
				count++;
			}
		}
		mCountEdit.setText(count + "");
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		int count;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			Logger.d(TAG, "v = "+v);
			if (isShouldHideInput(v, ev)) {
				Logger.d(TAG, "true");
				if (mCountEdit.getText().toString().equals("")) {
					count = 1;
				}else{
					count = Integer.valueOf(mCountEdit.getText().toString());
				}
				
					if (count >= mProductNum) {
						count = mProductNum;
					} 
					
				mCountEdit.setText(String.valueOf(count));
				
				mCountEdit.clearFocus();
				closeInput();
			}
			// The down event then still goes through the normal Activity dispatch, so the touched
			// view receives it.
			return super.dispatchTouchEvent(ev);

		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its rectangle in window
	 * coordinates; a null view or a view that is not an EditText gives false. For example, a field
	 * at left 100 and top 200 that is 300 wide and 50 high spans x 100 to 400 and y 200 to 250. A
	 * touch at (150, 220) gives false, one at (50, 220) gives true, and one exactly at x 100
	 * counts as outside because the comparisons are strict.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Sends the product id with the quantity field's current text. This product's cart button
	 * calls it, and so do the cart buttons on the recommended grid items, which pass their own
	 * product id but this same quantity text. getResult(BaseDataInfo) handles the reply.
	 */
	private void addToCart(String productId){
		
		showProgressDialog();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("productId", productId);
		requestDataMap.put("productNum", mCountEdit.getText().toString());
		
		
		RequestVo vo = new RequestVo("AppShoppingCart", context, requestDataMap, new BaseDataParser());
		getDataFromServer(vo, new INetSupport.DataCallback<BaseDataInfo>() {
			@Override
			public void processData(BaseDataInfo data, boolean ifSuccess) {
				closeProgressDialog();
				if (ifSuccess) {
					Logger.d(TAG, "加入购物车 --processData = " + data.toString());
					getResult(data);
				}
			}
		});
		
	}
	
	/**
	 * Every result code, success included, shows the server's info text as a long toast; the code
	 * only changes what is logged. This overload is chosen by argument type for cart replies,
	 * while detail replies go to the ProductDetail overload.
	 */
	public void getResult(BaseDataInfo data) {
		int resultCode = data.getResultCode();
		String info = data.getInfo();
		
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "LOGIN_ERROR_ACCOUNT_PASS");
			Toast.makeText(context, info,Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:	
			Logger.d(TAG, "LOGIN_SECCESS");
			Toast.makeText(context, info,Toast.LENGTH_LONG).show();
			break;
		default:
			Logger.d(TAG, "LOGIN_ERROR");
			Toast.makeText(context, info,Toast.LENGTH_LONG).show();
			break;
		}
	}
	/**
	 * onClick calls this only after mProductDetail is set, because the success path in
	 * getResult_buy reads it.
	 */
	private void buyNowFunction(String productId){
		
		showProgressDialog();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("productId", productId);
		requestDataMap.put("productNum", mCountEdit.getText().toString());
		
		RequestVo vo = new RequestVo("AppBuyNow", context, requestDataMap, new BuyNowParser());
		getDataFromServer(vo, new INetSupport.DataCallback<BuyNowParam>() {
			@Override
			public void processData(BuyNowParam data, boolean ifSuccess) {
				closeProgressDialog();
				if (ifSuccess) {
					Logger.d(TAG, "立即购买 --processData = " + data.toString());
					
					getResult_buy(data);
				}
			}
		});
	}
	
	/**
	 * On success, builds a one-item list for IndentActivity and passes the product type with it.
	 * Trade id and quantity come from the server reply; product id, name, price, seller and type
	 * come from the stored detail; the image comes from the first detail path, if there is one.
	 */
	public void getResult_buy(BuyNowParam data) {
		int resultCode = data.getResultCode();
		String info = data.getInfo();
		
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "LOGIN_ERROR_ACCOUNT_PASS");
			Toast.makeText(context, info,Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:	
			Logger.d(TAG, "LOGIN_SECCESS");
			ArrayList<ShopCartParam> shopProductList = new ArrayList<ShopCartParam>();
			ShopCartParam scParam = new ShopCartParam();
			scParam.tradeId = data.tradeId;
			scParam.productNum = data.productNum;						
			// This product id was copied from mProductId when the detail was stored in initData.
			scParam.productId = mProductDetail.productId;
			scParam.productName = mProductDetail.productName;
			scParam.productPrice = mProductDetail.productPrice;
			scParam.saleCustName = mProductDetail.saleCustName;
			scParam.productType = mProductDetail.productType;
			if(mProductDetail.filePathList != null && mProductDetail.filePathList.size() != 0){
				scParam.filePath = mProductDetail.filePathList.get(0);
			}

			
			shopProductList.add(scParam);
			Intent intent = new Intent(this,IndentActivity.class);
			intent.putExtra("productType", mProductDetail.productType);
			intent.putExtra("shopProductList", shopProductList);
			startActivity(intent);
			break;
		default:
			Logger.d(TAG, "LOGIN_ERROR");
			Toast.makeText(context, info,Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	// 分享
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		
		// 关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		
	
		oks.setNotification(R.drawable.app_icon, getString(R.string.app_name));
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(getString(R.string.app_name));
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		
		oks.setTitleUrl("http://www.shop.example/product/content--"+mProductDetail.productId+".html");
		// text是分享文本，所有平台都需要这个字段
		
		oks.setText(mProductDetail.productName+"http://www.shop.example/"+"product/content--"+mProductDetail.productId+".html");
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		if(mProductDetail.filePathList.size()== 0 || mProductDetail.filePathList.get(0).length() == 0 ){
			
			initImagePath();
			Logger.d(TAG, "@@@@@@@@@@@@@@@@@@@ 11 111 TEST_IMAGE = " + TEST_IMAGE);
			oks.setImagePath(TEST_IMAGE);
			
		}else{
			
			Logger.d(TAG,"@@@@@@@@@@@@@@@@@@@  00 00 filePath = "+"http://www.shop.example/"+mProductDetail.filePathList.get(0));
			oks.setImageUrl("http://www.shop.example/"+mProductDetail.filePathList.get(0)); 
		}

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl("http://www.shop.example/product/content--"+mProductDetail.productId+".html"); 
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		
		oks.setComment(mProductDetail.productName);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://www.shop.example/product/content--"+mProductDetail.productId+".html");

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * Writes the more_logo drawable as a quality-100 JPEG into the share SDK's cache directory
	 * under FILE_NAME, and only when that file is missing, so later shares reuse it. Any Throwable
	 * during this sets TEST_IMAGE to null.
	 */
	private void initImagePath() {

		try {
			// 在缓存目录中生成默认分享图片
			String root = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = root + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.more_logo);
				FileOutputStream fos = null;
				fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}
	
	/**
	 * Builds one pager page per image path. The page view itself is the key that instantiateItem
	 * returns, which is why isViewFromObject compares identity and destroyItem removes that same
	 * view.
	 */
	public class HeadlinePagerAdapter extends PagerAdapter {

		private List<String> filePathList;
		private ImageLoader mImageLoader;
		
		public HeadlinePagerAdapter(List<String> filePathList,ImageLoader imageLoader) {
			mImageLoader = imageLoader;
			this.filePathList = filePathList;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewGroup page = (ViewGroup) getLayoutInflater().inflate(R.layout.viewpager_itemview, null);
			
			NetworkImageView img = (NetworkImageView) page.findViewById(R.id.album_imgview);
			// Paths are relative and get the site root prefixed. The default image is shown while
			// the network image loads.
			String iconPath = "http://www.shop.example/"+filePathList.get(position);
			img.setDefaultImageResId(R.drawable.default_image);
			img.setImageUrl(iconPath, mImageLoader);

			container.addView(page);
			// Each page's view id is set to its position in the path list.
			page.setId(position);

			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return filePathList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * 
	 * 商品图像和文字展示的适配类
	 * 
	 */
	public class RecProductsImageAdapter extends BaseAdapter {
		private ArrayList<HashMap<String, Object>> mProductsList = new ArrayList<HashMap<String, Object>>();

		private LayoutInflater mInflater;
		private ImageLoader mImageLoader;
		
		/**
		 * 构造函数
		 * @param context Context  
		 */
		public RecProductsImageAdapter(Context context, ImageLoader imageLoader) {
			mInflater = LayoutInflater.from(context);
			mImageLoader = imageLoader;
		}
		
		/**
		 * Stores the given list by reference, so later changes in the caller's list appear after
		 * notifyDataSetChanged.
		 */
		public void setAdapterData(ArrayList<HashMap<String, Object>> productsList) {
			mProductsList = productsList;
		}
		
		@Override
		public int getCount() {
			return mProductsList.size();// 返回数组的长度
		}

		@Override
		public Object getItem(int position) {
			return mProductsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Logger.d(TAG, "RecProductsImageAdapter getView position = "+position);
			ViewHolder holder;
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.h_rec_products_gridview_details_item, null);

				holder = new ViewHolder();
				holder.itemText = (TextView) convertView.findViewById(R.id.h_rec_products_title);
				holder.itemPrice = (TextView) convertView.findViewById(R.id.h_rec_products_price);
				holder.itemIcon = (NetworkImageView) convertView.findViewById(R.id.h_rec_products_pic);
				holder.shoppingCar = (Button) convertView.findViewById(R.id.h_btn_shoppingcar);

				// 设置布局 图片
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Constant.gridViewColumnWidth, (int) Constant.gridViewColumnWidth);
				LinearLayout.LayoutParams params_t = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				holder.itemText.setLayoutParams(params_t);
				holder.itemIcon.setLayoutParams(params);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.itemText.setText((String) mProductsList.get(position).get("ItemText"));
			holder.itemPrice.setText("¥" + mProductsList.get(position).get("ItemPrice")+"/"+mProductsList.get(position).get("productUnit"));
	// Product type "1" hides the item's cart button, matching the disabled add-to-cart button on
	// the detail screen.
	if("1".equals(mProductsList.get(position).get("productType"))){
			holder.shoppingCar.setVisibility(View.GONE);
		} else {
			holder.shoppingCar.setVisibility(View.VISIBLE);
		}
			// The listener is replaced on each bind, so a recycled view adds the product at its
			// current position, captured through the final parameter.
			holder.shoppingCar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addToCart(mProductsList.get(position).get("ItemProductId")+"");
				}
			});
			// For a null image the URL is cleared before the default resource is set, so a
			// recycled view does not keep the previous item's picture request.
			if (mProductsList.get(position).get("ItemImage") != null) {
				
				
				holder.itemIcon.setDefaultImageResId(R.drawable.default_image);
				String iconPath = "http://www.shop.example/"+ mProductsList.get(position).get("ItemImage");
				holder.itemIcon.setImageUrl(iconPath, mImageLoader);
			} else {
				holder.itemIcon.setImageUrl(null, mImageLoader);
				holder.itemIcon.setImageResource(R.drawable.default_image);
			}
			// The product id stored here is what clickProductGridView reads when the item is
			// tapped.
			holder.itemText.setTag(mProductsList.get(position).get("ItemProductId"));
			return convertView;
		}

		/**
		 * 存放控件
		 */
		private class ViewHolder {
			public NetworkImageView itemIcon;
			public TextView itemText;
			public TextView itemPrice;
			public Button shoppingCar;
		}
	}
}
