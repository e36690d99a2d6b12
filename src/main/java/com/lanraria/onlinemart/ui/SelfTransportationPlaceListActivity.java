/*
 * Shows a list of places fetched with the "AppSinceReminding" request, filtered by one of nine
 * area buttons or by search text. An area button clears the shared row list, sets selectedArea and
 * areaId, and calls getData, which colors the buttons and sends countFlag and areaId. The search
 * button resets selectedArea to 0 and calls getDataSearch, which sends areaId "1" plus an optional
 * placeName. Both callbacks close the progress dialog, pass successful replies to getResult, and
 * end the refresh indicator. getResult appends rows to mSelfTransportationPlaceListData, the same
 * list the adapter is given.
 */
package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.adapter.SelfTransportationPlaceListAdapter;
import com.lanraria.onlinemart.bean.SelfTransportationPlaceListInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.SelfTransportationPlaceListParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class SelfTransportationPlaceListActivity extends ActivitySupport implements View.OnClickListener{
	private String TAG = "SelfTransportationPlaceListActivity";
	private Button mBackBtn;
	private ImageView mDeleteBtn;
	private EditText mSearchEdit;
	private Button mSearhBtn;
	private TextView mEmptyText;
	private PullToRefreshListView mSelfTransportationPlaceListView;
	private SelfTransportationPlaceListAdapter mSelfTransportationPlaceListAdapter;
	/**
	 * Starts at 1 and is changed only by the refresh listener, which pre-increments it.
	 */
	private int mPage = 1;
	private Button mBtn1, mBtn2, mBtn3, mBtn4, mBtn5, mBtn6, mBtn7, mBtn8, mBtn9;
	/**
	 * 0 means no area is chosen, both at first load and after a search. Values 1 to 9 map to mBtn1
	 * to mBtn9 and pick which button getData colors.
	 */
	private int selectedArea;
	/**
	 * Stays null until an area button sets it. getData replaces null or empty with "1" and leaves
	 * that value in the field. Searching never changes it.
	 */
	private String areaId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_transportation_place_list);

		Logger.d(TAG, "onCreate");
		
		// This runs before initView. That works only because selectedArea is still 0, so getData touches
		// none of the buttons. Its callback uses the list view and adapter, so the response must
		// not arrive before initView returns.
		initData();
		initView();
	}
	
	/**
	 * Shows the progress dialog before the first request. The request callback closes it whether
	 * or not the request succeeds.
	 */
	private void initData() {
		showProgressDialog();
		getData(mPage, Constant.LISTLIMIT);
		
	}

	private void initView() {
		mBtn1 = (Button)findViewById(R.id.choose_luyangqu);
		mBtn2 = (Button)findViewById(R.id.choose_shushanqu);
		mBtn3 = (Button)findViewById(R.id.choose_baohequ);
		mBtn4 = (Button)findViewById(R.id.choose_yaohaiqu);
		mBtn5 = (Button)findViewById(R.id.choose_zhengwuqu);
		mBtn6 = (Button)findViewById(R.id.choose_binhexinqu);
		mBtn7 = (Button)findViewById(R.id.choose_jingkaiqu);
		mBtn8 = (Button)findViewById(R.id.choose_xinzhanqu);
		mBtn9 = (Button)findViewById(R.id.choose_gaoxinqu);
		mBtn1.setOnClickListener(this);
		mBtn2.setOnClickListener(this);
		mBtn3.setOnClickListener(this);
		mBtn4.setOnClickListener(this);
		mBtn5.setOnClickListener(this);
		mBtn6.setOnClickListener(this);
		mBtn7.setOnClickListener(this);
		mBtn8.setOnClickListener(this);
		mBtn9.setOnClickListener(this);
		mSearhBtn = (Button) findViewById(R.id.h_search_btn);
		mSearhBtn.setOnClickListener(this);
		mSearchEdit = (EditText) findViewById(R.id.h_search_ed);
		mSearchEdit.requestFocus();
		mDeleteBtn = (ImageView) findViewById(R.id.h_delete_imageview);
		mDeleteBtn.setOnClickListener(this);
		// Only afterTextChanged does work: it keeps the delete icon in step with whether the field
		// has text.
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Setting the text to "" from the delete icon also lands here, so clearing the
				// field hides the icon without another request.
				if (s.length() == 0) {
					mDeleteBtn.setVisibility(View.GONE);
				} else {
					mDeleteBtn.setVisibility(View.VISIBLE);
				}
			}
		});
		mBackBtn = (Button) findViewById(R.id.cou_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mEmptyText = (TextView) findViewById(R.id.cou_empty_tx);
		
		mSelfTransportationPlaceListView = (PullToRefreshListView) findViewById(R.id.cou_info_listview);
		// Mode.DISABLED turns off pull gestures in this library, so the listener below runs only
		// if the mode is changed to allow pulling.
		mSelfTransportationPlaceListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mSelfTransportationPlaceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), 
					    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The page is incremented before the call, so the first refresh passes 2. The row
				// list is not cleared on this path, so getResult appends the reply after the rows
				// already shown.
				getData(++mPage, Constant.LISTLIMIT);
			}			
		});

		// The adapter starts empty. getResult later hands it the row list and notifies it.
		mSelfTransportationPlaceListAdapter = new SelfTransportationPlaceListAdapter(getApplicationContext());
		mSelfTransportationPlaceListView.setAdapter(mSelfTransportationPlaceListAdapter);
	}


	/**
	 * Each map holds the keys placeId, placeName, placePhone and placeAddress. Click handlers
	 * clear the list before a request, and getResult appends to it.
	 */
	ArrayList<HashMap<String, Object>> mSelfTransportationPlaceListData = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.h_search_btn:
			// selectedArea is set to 0 before getDataSearch so its check sets all nine buttons to
			// the unselected color.
			closeInput();
			mSelfTransportationPlaceListData.clear();
			showProgressDialog();
			selectedArea = 0;
			getDataSearch(mPage, Constant.LISTLIMIT);	
			break;
		case R.id.h_delete_imageview:
			// This only empties the field. The watcher then hides the icon, and the list is not
			// reloaded.
			mSearchEdit.setText("");
			break;
		case R.id.choose_luyangqu:
			// Each area case follows the same steps: clear the old rows, show the dialog, then set
			// selectedArea and areaId before getData. getData reads both fields, so setting them after
			// the call would highlight and query the previous area.
			mSelfTransportationPlaceListData.clear();
			showProgressDialog();
			selectedArea = 1;
			areaId = "100100100010001";
			getData(mPage, Constant.LISTLIMIT);	
			break;
		// Here selectedArea is set before the dialog is shown. That order does not matter, because
		// getData reads the field only after both steps.
		case R.id.choose_shushanqu:
			mSelfTransportationPlaceListData.clear();
			selectedArea = 2;
			showProgressDialog();
			areaId = "100100100010002";
			getData(mPage, Constant.LISTLIMIT);	
			break;
		case R.id.choose_baohequ:
			mSelfTransportationPlaceListData.clear();
			showProgressDialog();
			selectedArea = 3;
			areaId = "100100100010003";
			getData(mPage, Constant.LISTLIMIT);	
			break;
		case R.id.choose_yaohaiqu:
			mSelfTransportationPlaceListData.clear();
			showProgressDialog();
			selectedArea = 4;
			areaId = "100100100010007";
			getData(mPage, Constant.LISTLIMIT);	
			break;
		case R.id.choose_zhengwuqu:
			mSelfTransportationPlaceListData.clear();
			showProgressDialog();
			selectedArea = 5;
			areaId = "100100100010008";
			getData(mPage, Constant.LISTLIMIT);	
			break;
		case R.id.choose_binhexinqu:
			mSelfTransportationPlaceListData.clear();
			showProgressDialog();
			selectedArea = 6;
			areaId = "100100100010009";
			getData(mPage, Constant.LISTLIMIT);	
			break;
		case R.id.choose_jingkaiqu:
			mSelfTransportationPlaceListData.clear();
			showProgressDialog();
			selectedArea = 7;
			areaId = "100100100010010";
			getData(mPage, Constant.LISTLIMIT);	
			break;
		case R.id.choose_xinzhanqu:
			mSelfTransportationPlaceListData.clear();
			showProgressDialog();
			selectedArea = 8;
			areaId = "100100100010011";
			getData(mPage, Constant.LISTLIMIT);	
			break;
		case R.id.choose_gaoxinqu:
			mSelfTransportationPlaceListData.clear();
			showProgressDialog();
			selectedArea = 9;
			areaId = "100100100010012";
			getData(mPage, Constant.LISTLIMIT);	
		// The last area case has no break and falls into default, which only breaks, so it behaves
		// like the other cases.
		default:
			break;
		}
	}
	
	/**
	 * page and limit are accepted here, but the request carries only countFlag and areaId. Only
	 * one button is drawn in the selected color, and only when selectedArea is between 1 and 9.
	 */
	private void getData(int page, int limit){
		final HashMap<String, String> requestDataMap = new HashMap<String, String>();
		
		// Highlight the selected area button
        if(selectedArea == 1){
        	mBtn1.setTextColor(0xFF5DBDE2);
        	mBtn2.setTextColor(0xFF4F4F4F);
        	mBtn3.setTextColor(0xFF4F4F4F);
        	mBtn4.setTextColor(0xFF4F4F4F);
        	mBtn5.setTextColor(0xFF4F4F4F);
        	mBtn6.setTextColor(0xFF4F4F4F);
        	mBtn7.setTextColor(0xFF4F4F4F);
    		mBtn8.setTextColor(0xFF4F4F4F);
    		mBtn9.setTextColor(0xFF4F4F4F);
        }else if(selectedArea == 2){
        	mBtn2.setTextColor(0xFF5DBDE2);
        	mBtn1.setTextColor(0xFF4F4F4F);
        	mBtn3.setTextColor(0xFF4F4F4F);
        	mBtn4.setTextColor(0xFF4F4F4F);
        	mBtn5.setTextColor(0xFF4F4F4F);
        	mBtn6.setTextColor(0xFF4F4F4F);
        	mBtn7.setTextColor(0xFF4F4F4F);
    		mBtn8.setTextColor(0xFF4F4F4F);
    		mBtn9.setTextColor(0xFF4F4F4F);
        }else if(selectedArea == 3){
        	mBtn3.setTextColor(0xFF5DBDE2);
        	mBtn1.setTextColor(0xFF4F4F4F);
        	mBtn2.setTextColor(0xFF4F4F4F);
        	mBtn4.setTextColor(0xFF4F4F4F);
        	mBtn5.setTextColor(0xFF4F4F4F);
        	mBtn6.setTextColor(0xFF4F4F4F);
        	mBtn7.setTextColor(0xFF4F4F4F);
    		mBtn8.setTextColor(0xFF4F4F4F);
    		mBtn9.setTextColor(0xFF4F4F4F);
        }else if(selectedArea == 4){
        	mBtn4.setTextColor(0xFF5DBDE2);
        	mBtn1.setTextColor(0xFF4F4F4F);
        	mBtn2.setTextColor(0xFF4F4F4F);
        	mBtn3.setTextColor(0xFF4F4F4F);
        	mBtn5.setTextColor(0xFF4F4F4F);
        	mBtn6.setTextColor(0xFF4F4F4F);
        	mBtn7.setTextColor(0xFF4F4F4F);
    		mBtn8.setTextColor(0xFF4F4F4F);
    		mBtn9.setTextColor(0xFF4F4F4F);
        }else if(selectedArea == 5){
        	mBtn5.setTextColor(0xFF5DBDE2);
        	mBtn1.setTextColor(0xFF4F4F4F);
        	mBtn2.setTextColor(0xFF4F4F4F);
        	mBtn3.setTextColor(0xFF4F4F4F);
        	mBtn4.setTextColor(0xFF4F4F4F);
        	mBtn6.setTextColor(0xFF4F4F4F);
        	mBtn7.setTextColor(0xFF4F4F4F);
    		mBtn8.setTextColor(0xFF4F4F4F);
    		mBtn9.setTextColor(0xFF4F4F4F);
        }else if(selectedArea == 6){
        	mBtn6.setTextColor(0xFF5DBDE2);
        	mBtn1.setTextColor(0xFF4F4F4F);
        	mBtn2.setTextColor(0xFF4F4F4F);
        	mBtn3.setTextColor(0xFF4F4F4F);
        	mBtn4.setTextColor(0xFF4F4F4F);
        	mBtn5.setTextColor(0xFF4F4F4F);
        	mBtn7.setTextColor(0xFF4F4F4F);
    		mBtn8.setTextColor(0xFF4F4F4F);
    		mBtn9.setTextColor(0xFF4F4F4F);
        }else if(selectedArea == 7){
        	mBtn7.setTextColor(0xFF5DBDE2);
        	mBtn1.setTextColor(0xFF4F4F4F);
        	mBtn2.setTextColor(0xFF4F4F4F);
        	mBtn3.setTextColor(0xFF4F4F4F);
        	mBtn4.setTextColor(0xFF4F4F4F);
        	mBtn5.setTextColor(0xFF4F4F4F);
        	mBtn6.setTextColor(0xFF4F4F4F);
    		mBtn8.setTextColor(0xFF4F4F4F);
    		mBtn9.setTextColor(0xFF4F4F4F);
        }else if(selectedArea == 8){
        	mBtn8.setTextColor(0xFF5DBDE2);
        	mBtn1.setTextColor(0xFF4F4F4F);
        	mBtn2.setTextColor(0xFF4F4F4F);
        	mBtn3.setTextColor(0xFF4F4F4F);
        	mBtn4.setTextColor(0xFF4F4F4F);
        	mBtn5.setTextColor(0xFF4F4F4F);
        	mBtn6.setTextColor(0xFF4F4F4F);
        	mBtn7.setTextColor(0xFF4F4F4F);
    		mBtn9.setTextColor(0xFF4F4F4F);
        }else if(selectedArea == 9){
        	mBtn9.setTextColor(0xFF5DBDE2);
        	mBtn1.setTextColor(0xFF4F4F4F);
        	mBtn2.setTextColor(0xFF4F4F4F);
        	mBtn3.setTextColor(0xFF4F4F4F);
        	mBtn4.setTextColor(0xFF4F4F4F);
        	mBtn5.setTextColor(0xFF4F4F4F);
        	mBtn6.setTextColor(0xFF4F4F4F);
        	mBtn7.setTextColor(0xFF4F4F4F);
    		mBtn8.setTextColor(0xFF4F4F4F);
        }
		
		// At first load areaId is null, so the request carries "1" and the field keeps "1" until
		// an area button replaces it.
		if(areaId == null || "".equals(areaId)){
			areaId = "1";
		}
		requestDataMap.put("countFlag", "1");
		requestDataMap.put("areaId", areaId);

		// getDataFromServer runs the request with SelfTransportationPlaceListParser and hands the
		// parsed info and a success flag to processData.
		RequestVo mRequestVo = new RequestVo("AppSinceReminding", this, requestDataMap, new SelfTransportationPlaceListParser());
		getDataFromServer(mRequestVo, new INetSupport.DataCallback<SelfTransportationPlaceListInfo>() {
			@Override
			public void processData(SelfTransportationPlaceListInfo result,	boolean success) {
				// The dialog closes on both outcomes. On failure no message is shown, and the row
				// list keeps whatever the caller left in it.
				closeProgressDialog();
				if (success) {
					Logger.d(TAG,"自提点列表 -- processData = " + result.toString());
					getResult(result);
				}
				// Called on every outcome so a refresh in progress always ends.
				mSelfTransportationPlaceListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Ignores the areaId field and always queries areaId "1". The page and limit arguments are not
	 * sent either.
	 */
	private void getDataSearch(int page, int limit){
		final HashMap<String, String> requestDataMap = new HashMap<String, String>();

		String searchString = mSearchEdit.getText().toString();
        // This is always true when called from the search button, because that handler sets
        // selectedArea to 0 first.
        if(selectedArea == 0){
        	mBtn1.setTextColor(0xFF4F4F4F);
        	mBtn2.setTextColor(0xFF4F4F4F);
        	mBtn3.setTextColor(0xFF4F4F4F);
        	mBtn4.setTextColor(0xFF4F4F4F);
        	mBtn5.setTextColor(0xFF4F4F4F);
        	mBtn6.setTextColor(0xFF4F4F4F);
        	mBtn7.setTextColor(0xFF4F4F4F);
        	mBtn8.setTextColor(0xFF4F4F4F);
        	mBtn9.setTextColor(0xFF4F4F4F);
        }
		// The check uses the trimmed text but sends the untrimmed text. Blank input produces the
		// same request as the first load.
		if (searchString != null && !"".equals(searchString.trim())) {
			requestDataMap.put("placeName", searchString);
		}
		requestDataMap.put("countFlag", "1");
		requestDataMap.put("areaId", "1");
		
		RequestVo mRequestVo = new RequestVo("AppSinceReminding", this, requestDataMap, new SelfTransportationPlaceListParser());
		getDataFromServer(mRequestVo, new INetSupport.DataCallback<SelfTransportationPlaceListInfo>() {
			@Override
			public void processData(SelfTransportationPlaceListInfo result,	boolean success) {
				closeProgressDialog();
				if (success) {
					Logger.d(TAG,"自提点列表 -- processData = " + result.toString());
					getResult(result);
				}
				mSelfTransportationPlaceListView.onRefreshComplete();
			}
		});
	}
	
	private void getResult(SelfTransportationPlaceListInfo result) {
		int resultCode = result.getResultCode();
		String resultInfo = result.getInfo();
		switch (resultCode) {
		// Constant.ERROR and any unlisted code both show the server's info text as a long toast
		// and leave the list unchanged.
		case Constant.ERROR: {
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), resultInfo, Toast.LENGTH_LONG).show();
		}
			break;
		case Constant.SECCESS: {
			Logger.d(TAG, "NET_SECCESS");

			// Each item is copied into a new map keyed by its field names. Rows are appended, so
			// only the callers' clear() stops a reply adding to old rows.
			for(int i = 0; i < result.selfTransportationPlaceList.size(); i++){
		  		 HashMap<String, Object> map = new HashMap<String, Object>();
		         map.put("placeId", result.selfTransportationPlaceList.get(i).placeId);
		         map.put("placeName", result.selfTransportationPlaceList.get(i).placeName);
		         map.put("placePhone", result.selfTransportationPlaceList.get(i).placePhone);
		         map.put("placeAddress", result.selfTransportationPlaceList.get(i).placeAddress);
		         mSelfTransportationPlaceListData.add(map);
			}

			// The same list instance is passed on every call, then the adapter is notified so the
			// view redraws.
			mSelfTransportationPlaceListAdapter.setAdapterData(mSelfTransportationPlaceListData);
			mSelfTransportationPlaceListAdapter.notifyDataSetChanged();
			
		}
			break;
		default: {
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), resultInfo, Toast.LENGTH_LONG).show();
		}
			break;
		}
	}
	

}
