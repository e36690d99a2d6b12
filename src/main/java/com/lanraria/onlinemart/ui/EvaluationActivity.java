/*
 * Takes a star rating and a written review for one product in an order and submits them as an
 * "AppCustGrading" request. The product id, order id and product name come from the launching
 * intent's extras. saveEvaluation rejects a zero rating and turns the stars into a grade, where
 * fewer stars give a larger number. It sends that grade with the ids and the text. getResult shows
 * the server's message and, on SECCESS, opens OrderListActivity.
 */
package com.lanraria.onlinemart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.HashMap;

/***
 * 用户产品评价界面
 * 
 * 
 */
public class EvaluationActivity extends ActivitySupport implements
		View.OnClickListener {
	private String TAG = "EvaluationActivity";
	private String mProductId, mOrderId, mProductName;
	private EditText mEvaluationDesc;
	private TextView mProductNameTitle;
	private Button mSubmitBtn, mCancelbtn;
	private RatingBar mRatingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		Logger.d(TAG, "onCreate");

		initView();
	}

	private void initView() {
		// getExtras() returns null when the intent carries no extras, and these calls then throw
		// NullPointerException, so the caller must supply productId, orderId and productName.
		mProductId = getIntent().getExtras().getString("productId");
		mOrderId = getIntent().getExtras().getString("orderId");
		mProductName = getIntent().getExtras().getString("productName");
		mEvaluationDesc = (EditText) findViewById(R.id.m_evaluation_desc);
		mProductNameTitle = (TextView) findViewById(R.id.m_product_name);
		mProductNameTitle.setText("商品名称：" + mProductName);

		// Despite its id, this is the submit button; onClick routes it to saveEvaluation.
		mSubmitBtn = (Button) findViewById(R.id.m_change_psw_btn);
		mSubmitBtn.setOnClickListener(this);
		mCancelbtn = (Button) findViewById(R.id.m_cancel_btn);
		mCancelbtn.setOnClickListener(this);

		mRatingBar = (RatingBar) findViewById(R.id.signingPossibility);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_change_psw_btn:
			// 保存评价
			saveEvaluation();
			break;

		case R.id.m_cancel_btn:
			finish();
			break;
		}
	}

	private void saveEvaluation() {
		// 商品评论内容
		String evaluationDesc = mEvaluationDesc.getText().toString();

		// The review text read above is sent as typed, empty or not; only the rating is checked.
		float totalGraded = mRatingBar.getRating();
		// Zero means the bar was left unrated. Any positive rating passes, even half a star, which
		// rounds up to 1 and gives the largest grade, 5, while 5 stars gives 1, so grades run from
		// 1 to 5.
		if (totalGraded == 0) {
			Toast.makeText(getApplicationContext(), "请选择评分", Toast.LENGTH_LONG).show();
			return;
		}

		// 星级换算为提交的评分：5星为1，星级越低数值越大
		Integer grade = (int) Math.abs(Math.ceil(totalGraded) - 5) + 1;
		// Examples: 4 stars gives |4 − 5| + 1 = 2, and 2.5 rounds up to 3 and gives 3. An unrated
		// bar (0) is stopped above.
		String totalGrade = String.valueOf(grade);

		showProgressDialog();
		// 创建请求数据参数集
		HashMap<String, String> requestDataMap = new HashMap<String, String>();

		requestDataMap.put("totalGraded", totalGrade);
		// 产品ID
		requestDataMap.put("productId", mProductId);
		// 订单ID
		requestDataMap.put("orderId", mOrderId);
		// 评论内容
		requestDataMap.put("evaluationDesc", evaluationDesc);
		// 1.产生请求数据
		RequestVo requestVo = new RequestVo("AppCustGrading", this,
				requestDataMap, new BaseDataParser());

		// 2.获取服务器数据
		getDataFromServer(requestVo, new INetSupport.DataCallback<BaseDataInfo>() {
			@Override
			public void processData(BaseDataInfo result,
					boolean success) {

				// 隐藏进度
				closeProgressDialog();

				// A failed request only hides the dialog; the typed review and the rating stay on
				// screen for another try.
				if (success) {
					// 数据是否请求成功
					Logger.d(TAG, "processData = " + result.toString());
					getResult(result);

				}

			}

		});

	}

	private void getResult(BaseDataInfo result) {

		int resultCode = result.getResultCode();
		String info = result.getInfo();

		switch (resultCode) {
		case Constant.ERROR:
			Logger.d(TAG, "NET_ERROR");

			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");

			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();

			// Starts OrderListActivity without finishing this screen, so it stays on the back
			// stack.
			Intent intent = new Intent(EvaluationActivity.this,
					OrderListActivity.class);
			startActivity(intent);

			break;
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(getApplicationContext(), info, Toast.LENGTH_LONG).show();
			break;
		}
	}

}
