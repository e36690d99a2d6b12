/*
 * Shows a parcel tracking page for an order in a WebView. onCreate reads the carrier code,
 * tracking number and carrier name from the launching intent's extras. initView then builds the
 * tracking URL from the first two and loads it, and the name is only logged. The back button
 * closes the screen.
 */
package com.lanraria.onlinemart.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.util.Logger;

public class ProductWuliuActivity extends ActivitySupport {
	private String TAG = "ProductWuliuActivity";

	private Button mBackBtn;

	private WebView mWebView;

	private String mLogisticNo;
	private String mLogisticCode;
	private String mLogisticName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuliu_info);
		Logger.d(TAG, "onCreate");
		mLogisticNo = getIntent().getExtras().getString("logisticNo");
		mLogisticCode = getIntent().getExtras().getString("logisticCode");
		mLogisticName = getIntent().getExtras().getString("logisticName");

		Logger.d(TAG, "mLogisticNo = " + mLogisticNo);
		Logger.d(TAG, "mLogisticCode = " + mLogisticCode);
		Logger.d(TAG, "mLogisticName = " + mLogisticName);

		initView();
	}

	private void initView() {
		mBackBtn = (Button) findViewById(R.id.p_des_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.p_d_webview);
		WebSettings settings = mWebView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The carrier code goes in id and the tracking number in postid, appended without URL
		// encoding; a missing extra is appended as the text null, as Java string concatenation
		// writes it.
		mWebView.loadUrl("http://wap.kuaidi100.com/wap_result.jsp?rand=20120517&id="
				+ mLogisticCode + "&fromWeb=null&&postid=" + mLogisticNo);

	}
}
