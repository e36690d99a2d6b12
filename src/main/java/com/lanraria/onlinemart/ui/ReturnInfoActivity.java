/*
 * Collects a return or exchange request for one order item, sends it to the server and can upload
 * a photo for it. The order id, product id, product name, maximum amount and attachId come from
 * the launching intent's extras. The radio group and the spinner keep the type code and the reason
 * code in fields. The photo path comes back from SelectPicActivity in onActivityResult; the upload
 * button posts a message to the handler, which calls UploadUtil, and the upload listener posts the
 * outcome back to be shown as a toast. Submit first runs checkInputFormat, which copies the typed
 * amount and remark into fields, then saveReturnData sends them with the same attachId; a success
 * reply closes the screen.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class ReturnInfoActivity extends ActivitySupport implements UploadUtil.OnUploadProcessListener {

	// 文件上传
	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2; // 上传文件完成
	/**
	 * Upload endpoint; saveReturnData goes through RequestVo with "AppReturnInfo" instead.
	 */
	private static String requestURL = Constant.URL + "AppUploadImg";

	// 上传图片
	public static final String KEY_PHOTO_PATH = "photo_path";
	public static final int TO_SELECT_PHOTO = 3;
	private String picPath = null;
	private String bytesString;
	private Button mUploadImage;
	private Button mSelectImage;
	private ImageView mImageView;

	private RadioGroup rdg;
	private RadioButton returnGoods;
	private RadioButton exchangeGoods;

	private Spinner spinner;
	private TextView view;
	private ArrayAdapter<String> adapter;
	private String TAG = "ReturnInfoActivity";

	private Button mBackBtn, mSubmitBtn;
	private EditText mInputCountEd;
	private TextView mProductNameTitle, mMaxAmount;
	private EditText mExplainEd;
	/**
	 * Filled from the intent extras in initView. Bundle.getString returns null for a missing key,
	 * so any of these can be null; checkInputFormat reads a null maximum as "0".
	 */
	private String mOrderId = "", mProductId = "", mProductName = "",
			mMaxReturnAmount = "", mAttachId = "";
	/**
	 * "1" is the reason code for the first spinner item, the others "2" to "6": see
	 * SpinnerSelectedListener.
	 */
	private String mReturnReason = "1", mExplainStr = "", mInputMoneyStr = "";
	/**
	 * Sent as "type". The initial "0" matches the return-goods button, so it is what gets sent if
	 * the group never reports a change.
	 */
	private String selectedType = "0"; // 0：退货，1：换货
	private static final String[] reasonItems = { "包装受损", "商品质量问题", "少件",
			"商品种类错误", "重量不符", "其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_info);
		
		rdg = (RadioGroup) this.findViewById(R.id.choose_type);
		returnGoods = (RadioButton) this.findViewById(R.id.return_goods);
		exchangeGoods = (RadioButton) this.findViewById(R.id.exchange_goods);
		returnGoods.setSelected(true); // 设置为退货按钮
		rdg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				if (checkedId == R.id.return_goods) {
					selectedType = "0";
				} else if (checkedId == R.id.exchange_goods) {
					selectedType = "1";
				}
			}
		});
		Logger.d(TAG, "onCreate");
		initView(); // 初始化控件
		initData(); // 初始化数据

	}

	// 加载数据
	private void initData() {

	}

	// 初始化控件
	private void initView() {
		view = (TextView) findViewById(R.id.spinnerText);
		spinner = (Spinner) findViewById(R.id.spinner);
		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, reasonItems);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spinner.setAdapter(adapter);

		// A spinner usually reports its initial selection once laid out. Position 0 sets
		// mReturnReason to "1".
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		spinner.setVisibility(View.VISIBLE);

		// 返回按钮
		mBackBtn = (Button) findViewById(R.id.ord_back_myInfent);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ReturnInfoActivity.this.finish();
			}
		});

		// 提交按钮
		mSubmitBtn = (Button) findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// checkInputFormat also copies the typed amount and explanation into the fields
				// that saveReturnData sends, so it must run first.
				if (checkInputFormat()) {
					saveReturnData();
				}
			}
		});

		// getExtras() must be non-null, so this screen has to be started with extras.
		mOrderId = this.getIntent().getExtras().getString("orderId");
		mProductId = this.getIntent().getExtras().getString("productId");
		mProductName = this.getIntent().getExtras().getString("productName");
		mMaxReturnAmount = this.getIntent().getExtras()
				.getString("maxReturnAmount");
		mAttachId = this.getIntent().getExtras().getString("attachId");

		mProductNameTitle = (TextView) findViewById(R.id.goods_name);
		mMaxAmount = (TextView) findViewById(R.id.max_amounte);
		mExplainEd = (EditText) findViewById(R.id.add_explain);
		mInputCountEd = (EditText) findViewById(R.id.return_amount_ed);

		mProductNameTitle.setText(mProductName);
		mMaxAmount.setText(mMaxReturnAmount);

		this.mImageView = (ImageView) this.findViewById(R.id.imageView);
		this.mSelectImage = (Button) this.findViewById(R.id.choose_btn);
		this.mUploadImage = (Button) this.findViewById(R.id.upload_btn);
		mSelectImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.choose_btn:
					Intent intent = new Intent(ReturnInfoActivity.this,
							SelectPicActivity.class);
					startActivityForResult(intent, TO_SELECT_PHOTO);
					break;
				default:
					break;
				}
			}
		});
		mUploadImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.upload_btn:
					// picPath is set only by a successful pick in onActivityResult, so this branch
					// needs a chosen photo first.
					if (picPath != null) {
						// The upload is started from handleMessage on the handler's thread, not
						// directly from the click.
						handler.sendEmptyMessage(TO_UPLOAD_FILE);
					} else {
						Toast.makeText(getApplicationContext(), "上传的文件路径出错",
								Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or another request code leaves the earlier picPath and image in place.
		if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
			picPath = data.getStringExtra(KEY_PHOTO_PATH);
			Log.i(TAG, "最终选择的图片=" + picPath);
			// decodeFile gives null for a file it cannot decode, and setting null clears the
			// preview.
			Bitmap bm = BitmapFactory.decodeFile(picPath);
			mImageView.setImageBitmap(bm);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * TO_UPLOAD_FILE starts the upload; UPLOAD_FILE_DONE shows its outcome.
	 */
	private Handler handler = new Handler() {
		// Any other message code falls through to the base handler only.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			case UPLOAD_FILE_DONE:
				Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends the chosen file under the form key "pic", together with attachId. saveReturnData sends
	 * the same attachId.
	 */
	private void toUploadFile() {
		String fileKey = "pic";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

		Map<String, String> params = new HashMap<String, String>();
		params.put("attachId", mAttachId);
		uploadUtil.uploadFile(picPath, fileKey, requestURL, params);
	}

	public void onUploadDone(int responseCode, String message) {
		// Moves the outcome onto the handler so the toast is shown there; responseCode travels as
		// arg1 but handleMessage reads only obj.
		handler.obtainMessage(UPLOAD_FILE_DONE, responseCode, 0, message).sendToTarget();
	}

	/**
	 * 检查输入信息的格式和正确性
	 * 
	 * @return 输入是否有效
	 */
	protected boolean checkInputFormat() {
		// Checks run in order and the first failure shows its toast. An empty amount fails; then
		// an amount above the maximum fails (maximum "50": "60.5" fails, "50" passes); then the
		// remark must not be empty. parseDouble throws NumberFormatException for text it cannot
		// parse, and this method does not catch it.
		boolean ret = true;
		mExplainStr = mExplainEd.getText().toString();
		mInputMoneyStr = mInputCountEd.getText().toString();

		if ("".equals(mInputMoneyStr)) {
			Toast.makeText(getApplicationContext(), "请输入退款金额", Toast.LENGTH_LONG).show();
			ret = false;
		} else if (Double.parseDouble(mInputMoneyStr) > Double
				.parseDouble(mMaxReturnAmount == null ? "0" : mMaxReturnAmount)) {
			Toast.makeText(getApplicationContext(), "您输入金额超过最大值，请重新输入", Toast.LENGTH_LONG)
					.show();
			ret = false;
		} else if (!"".equals(mExplainStr) && mExplainStr != null
				&& (mExplainStr.length() != 0 || mExplainStr.length() < 200)) {
			ret = true;
		} else {
			Toast.makeText(getApplicationContext(), "请重新填写说明", Toast.LENGTH_LONG).show();
			ret = false;
		}

		return ret;
	}

	/**
	 * 提交退换货信息
	 * 
	 * @return 无
	 */
	private void saveReturnData() {
		// Relies on mInputMoneyStr and mExplainStr having been refreshed by checkInputFormat just
		// before.
		Logger.d(TAG, "saveReturnData");
		HashMap<String, String> requestDataMap = new HashMap<String, String>();

		requestDataMap.put("orderId", mOrderId);
		requestDataMap.put("productId", mProductId);
		requestDataMap.put("type", selectedType);
		// The reason code "1" to "6" set by SpinnerSelectedListener.
		requestDataMap.put("returnFlag", mReturnReason);
		requestDataMap.put("returnAmount", mInputMoneyStr);
		requestDataMap.put("remark", mExplainStr);
		// The same attachId that toUploadFile sends with the photo.
		requestDataMap.put("attachId", mAttachId);
		RequestVo vo = new RequestVo("AppReturnInfo", ReturnInfoActivity.this,
				requestDataMap, new BaseDataParser());

		// When success is false nothing happens here, so no toast is shown.
		this.getDataFromServer(vo, new INetSupport.DataCallback<BaseDataInfo>() {
			public void processData(BaseDataInfo result, boolean success) {
				if (success) {
					Logger.d(TAG, "Area-- processData = "
							+ result.toString());
					getResult_save(result);
				}
			}
		});
	}

	private void getResult_save(BaseDataInfo result) {

		int resultCode = result.getResultCode();
		String info = result.getInfo();

		// ERROR and any unknown code are handled the same way: the server's info text is shown and
		// the screen stays open.
		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			// The toast uses the application context, so it still appears after finish.
			finish();
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}

	}

	// 根据选中的原因设置退换货原因编号
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Matches on the item text rather than the position, so a renamed entry in reasonItems
			// would leave mReturnReason at its last value. Position 0 gives "1" and position 5
			// gives "6".
			if (reasonItems[position].equals("包装受损")) {
				mReturnReason = "1";
			} else if (reasonItems[position].equals("商品质量问题")) {
				mReturnReason = "2";
			} else if (reasonItems[position].equals("少件")) {
				mReturnReason = "3";
			} else if (reasonItems[position].equals("商品种类错误")) {
				mReturnReason = "4";
			} else if (reasonItems[position].equals("重量不符")) {
				mReturnReason = "5";
			} else if (reasonItems[position].equals("其他")) {
				mReturnReason = "6";
			}
		}

		/**
		 * Keeps whichever reason code was set last.
		 */
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

}
