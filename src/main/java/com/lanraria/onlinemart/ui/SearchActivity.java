/*
 * Searches products by keyword and lists the results page by page from the server action
 * "AppProduct". The search button empties the list, resets the page to 1, stores the box's text as
 * the keyword and asks for page 1; pulling at the end of the list asks for mPage + 1 with the same
 * stored keyword. getResult_pro appends one row map per product to mProductsListData, which the
 * adapter shows. onItemClick reads the product id back from that list and opens
 * ProductDetailActivity. A clear icon empties the box, and a text watcher shows that icon only
 * while the box holds text.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.ProductsListAdapter;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.bean.ProductListParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.ProductListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索产品
 * 
 */
public class SearchActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private String TAG = "SearchActivity";
	
	/**
	 * Page number sent as iStart. Each pull asks for the page after it, which it becomes once the
	 * server gave it, and the search button resets it to 1.
	 */
	private int mPage = 1;
	
	/** Keyword of the search shown, taken from the box when the search button is pressed. */
	private String mSearchString = "";
	
	private Button mSearchBtn;			//搜索按钮
	private EditText mSearchEdit;		//搜索框
	private ImageView mDeleteBtn;												//清除关键字
	private PullToRefreshListView mProductsList;//产品列表
	private TextView mEmptyText;										//显示无产品信息
	
	private ProductsListAdapter myAdapter;
	
	/**
	 * Rows shown by the adapter, keyed ItemImage, ItemTitle, ItemProductId, PromotionPrice,
	 * OriginalPrice, productUnit, standard and productType; onItemClick reads ItemProductId from
	 * here.
	 */
	ArrayList<HashMap<String, Object>> mProductsListData = new ArrayList<HashMap<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		Logger.d(TAG, "onCreate");
		
		initView();

	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		
		mSearchBtn = (Button)findViewById(R.id.se_search_btn);
		mSearchBtn.setOnClickListener(this);
		
		mSearchEdit = (EditText)findViewById(R.id.se_search_ed);
		// Puts focus in the search box as soon as the screen is built.
		mSearchEdit.requestFocus();
		
		mDeleteBtn = (ImageView)findViewById(R.id.se_delete_imageview);
		mDeleteBtn.setOnClickListener(this);
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// The clear icon is hidden whenever the box is empty, so it can only be pressed
				// while there is text to remove.
				if(s.length() == 0)
				{
					mDeleteBtn.setVisibility(View.GONE);
				}else{
					mDeleteBtn.setVisibility(View.VISIBLE);
				}
			}
		});
		
		mProductsList = (PullToRefreshListView)findViewById(R.id.se_products_list);
		// Only a pull at the bottom triggers onRefresh, so a refresh here always loads the next
		// page of the current search.
		mProductsList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mProductsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				//获取产品列表信息
				getData(mPage + 1, Constant.LISTLIMIT);
			}
		});
		// The adapter gets the image loader from MyVolley and this activity.
		myAdapter = new ProductsListAdapter(SearchActivity.this, MyVolley.getImageLoader(), this);
		mProductsList.setAdapter(myAdapter);
		
		mProductsList.setOnItemClickListener(this);
		
		mEmptyText = (TextView)findViewById(R.id.se_empty_tx);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.se_search_btn://搜索
			
			closeInput();
			
			// The old results are removed and the adapter told at once, so they are not shown
			// while the new search runs.
			mProductsListData.clear();
			myAdapter.notifyDataSetChanged();
			
			showProgressDialog();
			//新的搜索从第一页开始
			mPage = 1;
			// An empty box still starts a search; it sends an empty productName.
			mSearchString = mSearchEdit.getText().toString();
			//获取产品列表信息
			getData(mPage, Constant.LISTLIMIT);

			break;
			
		case R.id.se_delete_imageview:
			
			// Setting empty text fires afterTextChanged, which hides this clear icon again.
			mSearchEdit.setText("");
			break;
		}
	}
	
	private void getData(int page, int limit) {
		
		// The keyword is the one stored when the search started, so pulls for later pages keep to
		// it even after the box is edited.
		String searchString = mSearchString;
		
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("productName", searchString);
		requestDataMap.put("iStart", String.valueOf(page));
		requestDataMap.put("limit", String.valueOf(limit));
		requestDataMap.put("countFlag", "1");

		RequestVo vo = new RequestVo("AppProduct", this, requestDataMap, new ProductListParser());

		getDataFromServer(vo, new INetSupport.DataCallback<ProductListParam>() {

			@Override
			public void processData(ProductListParam proinfo, boolean success) {
				
				closeProgressDialog();
				
				if(success){
					Logger.d(TAG, "搜索产品 -- processData = " + proinfo.toString());
					getResult_pro(proinfo);
					if (proinfo.getResultCode() == Constant.SECCESS) {
						// The page number moves only when the server reports SECCESS: with mPage 2
						// a pull asks for 3, and after an error mPage stays 2, so the next pull
						// asks for 3 again.
						mPage = page;
					}
				}
				
				// Stops the pull spinner whether the request succeeded or not.
				mProductsList.onRefreshComplete();
			}
		});
	}
	
	private void getResult_pro(ProductListParam proinfo) {
		
		int resultCode = proinfo.getResultCode();
		String resultError = proinfo.getInfo();
		int counter = proinfo.getCounter();
		
		switch (resultCode) {
		case Constant.SECCESS:
			
			Logger.d(TAG, "NET_SECCESS");
			
			// Compared before this page is appended: with counter 30 and 30 rows already shown,
			// the "已无更多" toast appears and any products in the reply are still added.
			if(counter == mProductsListData.size() && counter != 0)
			{
				Toast.makeText(getApplicationContext(), "已无更多", Toast.LENGTH_LONG).show();
			}
			
			for (int i = 0; i < proinfo.productList.size(); i++) {
				
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("ItemImage", proinfo.productList.get(i).filePath);
				data.put("ItemTitle", proinfo.productList.get(i).productName);
				data.put("ItemProductId", proinfo.productList.get(i).productId);
				data.put("PromotionPrice", proinfo.productList.get(i).productPrice);
				data.put("OriginalPrice", proinfo.productList.get(i).originalPrice);
				data.put("productUnit", proinfo.productList.get(i).productUnit);
				data.put("standard", proinfo.productList.get(i).standard);
				data.put("productType", proinfo.productList.get(i).productType);
				
				mProductsListData.add(data);
			}
			
			// The whole growing list is handed over again on every page, then the adapter is told
			// to redraw.
			myAdapter.setAdapterData(mProductsListData);
			myAdapter.notifyDataSetChanged();
			
			//显示无产品信息
			if(counter == 0)
			{
				mEmptyText.setVisibility(View.VISIBLE);
			}else{
				mEmptyText.setVisibility(View.GONE);
			}

			break;

		// ERROR and every other code show the server's info as a toast and keep the rows already
		// listed.
		case Constant.ERROR:
			
		default:
			
			Logger.d(TAG, "NET_ERROR");
			
			Toast.makeText(getApplicationContext(), resultError, Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		Logger.d(TAG, "onItemClick position = " + position);

		Intent intent = new Intent(SearchActivity.this, ProductDetailActivity.class);
		
		Logger.d(TAG, "mProductId = " + mProductsListData.get(position - 1).get("ItemProductId"));
		// The list index is position - 1, so a click at position 1 opens the product in row 0,
		// whose ItemProductId is cast to String.
		intent.putExtra("ProductId", (String)mProductsListData.get(position - 1).get("ItemProductId"));
		
		startActivity(intent);
		
	}
}
