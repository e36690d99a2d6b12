/*
 * Shows a product description, handed over as an HTML string, in a WebView with a back button that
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

public class ProductDescriptionActivity extends ActivitySupport {
	private String TAG = "ProductDescription";

	private Button mBackBtn;

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_description);
		Logger.d(TAG, "onCreate");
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
		// The extra holds the HTML markup itself, not a URL to load.
		String des = getIntent().getExtras().getString("productDescription");
		Logger.d(TAG, des);

		WebSettings settings = mWebView.getSettings();
		// Wide viewport plus overview mode zoom the page out to the screen width, and
		// SINGLE_COLUMN fits text into one column.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The markup is rendered as UTF-8 text/html with no history URL.
		mWebView.loadDataWithBaseURL("商品描述", des, "text/html", "utf-8", null);

	}
}
