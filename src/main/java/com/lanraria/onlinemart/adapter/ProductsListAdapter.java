/*
 * Binds product records, each a string-keyed map, into list rows showing a title, a promotion
 * price, a struck-through original price, a network image and an add-to-cart button. Rows are
 * recycled through a ViewHolder tag. A tap on the button reads the product id stored on the
 * button, shows a progress dialog and sends an "AppShoppingCart" request for one unit through
 * NetUtil with the hosting ActivitySupport. The callback closes the dialog and, on success, passes
 * the parsed result to getResult, which shows the server's message as a toast.
 */
package com.lanraria.onlinemart.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.NetUtil;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.ui.ActivitySupport;
import com.lanraria.onlinemart.ui.INetSupport;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductsListAdapter extends BaseAdapter implements INetSupport {
	private String TAG = "ProductsListAdapter";
	private LayoutInflater mInflater;
	private Context context;
	ArrayList<HashMap<String, Object>> mProductsListData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Loads product images into the rows' NetworkImageViews; it comes either from the caller or
	 * from MyVolley.
	 */
	private ImageLoader mImageLoader;
	private ActivitySupport mActivity;
	/**
	 * Created on first use by showProgressDialog and reused by every later add-to-cart request.
	 */
	protected ProgressDialog pg = null;

	public ProductsListAdapter(Context context, ImageLoader mImageLoader,
			ActivitySupport activity) {
		this.context = context;
		mActivity = activity;
		mInflater = LayoutInflater.from(context);
		this.mImageLoader = mImageLoader;
	}

	/**
	 * Unlike the other constructor, this one takes its image loader from MyVolley.
	 */
	public ProductsListAdapter(Context context,
			ArrayList<HashMap<String, Object>> mProductsListData,
			ActivitySupport activity) {
		this.context = context;
		mActivity = activity;
		this.mProductsListData = mProductsListData;
		mInflater = LayoutInflater.from(context);
		this.mImageLoader = MyVolley.getImageLoader();
	}

	public void setAdapterData(
			ArrayList<HashMap<String, Object>> mProductsListData) {
		this.mProductsListData = mProductsListData;
	}

	public int getCount() {
		return mProductsListData.size();
	}

	public Object getItem(int position) {
		return mProductsListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.d(TAG, "ProductsListAdapter getView position = " + position);
		ViewHolder holder;
		// Inflate and look up the child views only for a new row; the strike-through flag is set
		// here once and stays on the row when it is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.p_products_list_item, null);
			holder = new ViewHolder();
			holder.titleItemText = (TextView) convertView
					.findViewById(R.id.p_products_title);
			holder.promotionItemText = (TextView) convertView
					.findViewById(R.id.p_products_promotion_price);
			holder.priceItemText = (TextView) convertView
					.findViewById(R.id.p_products_price);
			holder.itemIcon = (NetworkImageView) convertView
					.findViewById(R.id.p_products_pic);
			holder.addToCartBtn = (Button) convertView
					.findViewById(R.id.p_add_to_cart_btn);
			holder.priceItemText.getPaint()
					.setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中横线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleItemText.setText((String) mProductsListData.get(position)
				.get("ItemTitle"));
		// Prices are kept as strings and prefixed with a yen sign, so a "PromotionPrice" of
		// "12.50" shows as ￥12.50.
		holder.promotionItemText
				.setText("￥"
						+ (String) mProductsListData.get(position).get(
								"PromotionPrice"));
		holder.priceItemText.setText("￥"
				+ (String) mProductsListData.get(position).get("OriginalPrice"));
		// With an image path, it is appended to the fixed site root and loaded through the
		// ImageLoader, showing default_image until it arrives; without one, the URL is cleared
		// first so a URL left from the row's earlier use does not stay bound, then the placeholder
		// is set directly.
		if (((String) mProductsListData.get(position).get("ItemImage")) != null) {
			holder.itemIcon.setDefaultImageResId(R.drawable.default_image);
			String iconPath = "http://www.mart.example/"
					+ (String) mProductsListData.get(position).get("ItemImage");
			holder.itemIcon.setImageUrl(iconPath, mImageLoader);
		} else {
			holder.itemIcon.setImageUrl(null, mImageLoader);
			holder.itemIcon.setImageResource(R.drawable.default_image);
		}

		// A productType of "1" hides the button; any other value, including a missing one, shows
		// it. Both branches are needed because a recycled row may come from either kind.
		if ("1".equals((String) mProductsListData.get(position).get(
				"productType"))) {
			holder.addToCartBtn.setVisibility(View.GONE);
		} else {
			holder.addToCartBtn.setVisibility(View.VISIBLE);
		}

		holder.titleItemText.setTag((String) mProductsListData.get(position)
				.get("ItemProductId"));
		// The click handler reads the product id back from this tag, so each tap sends the id of
		// the product the row is bound to now.
		holder.addToCartBtn.setTag((String) mProductsListData.get(position)
				.get("ItemProductId"));

		// A new listener is set on every bind and replaces the one from the row's previous use.
		holder.addToCartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String productId = (String) v.getTag();
				Logger.d(TAG, "click productId = " + productId);
				addToCart(productId);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public TextView titleItemText;
		public TextView priceItemText;
		public TextView promotionItemText;
		public NetworkImageView itemIcon;
		public Button addToCartBtn;
	}

	@Override
	public void getDataFromServer(RequestVo requestVo,
			DataCallback callback) {
		// Sends the request through the hosting activity, which NetUtil needs for its network
		// call.
		NetUtil.netStringRequest(mActivity, requestVo, callback);
	}

	/**
	 * Always asks for a quantity of "1"; the dialog is shown before the request starts and closed
	 * in the callback.
	 */
	private void addToCart(String productId) {
		showProgressDialog();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("productId", productId);
		requestDataMap.put("productNum", "1");
		RequestVo vo = new RequestVo("AppShoppingCart", context,
				requestDataMap, new BaseDataParser());
		getDataFromServer(vo, new DataCallback<BaseDataInfo>() {

			@Override
			public void processData(BaseDataInfo result,
					boolean success) {
				// Closing comes first so the dialog goes away on failure too; on failure nothing
				// else is shown.
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "processData = " + result.toString());
					getResult(result);
				}
			}
		});
	}

	public void getResult(BaseDataInfo result) {
		int resultCode = result.getResultCode();
		String info = result.getInfo();
		// All three branches show the same toast with the server's info text; only the debug log
		// line differs by result code.
		switch (resultCode) {
		case Constant.SECCESS:
			Logger.d(TAG, "LOGIN_SECCESS");
			Toast.makeText(context, info, Toast.LENGTH_LONG).show();
			break;
		case Constant.ERROR:
			Logger.d(TAG, "LOGIN_ERROR_ACCOUNT_PASS");
			Toast.makeText(context, info, Toast.LENGTH_LONG).show();
			break;
		default:
			Logger.d(TAG, "LOGIN_ERROR");
			Toast.makeText(context, info, Toast.LENGTH_LONG).show();
			break;
		}
	}

	public void showProgressDialog() {
		if (pg == null) {
			pg = new ProgressDialog(context);
		}
		// The layout is set after show, so it replaces the content the dialog sets up when it is
		// first shown.
		pg.show();
		pg.setContentView(R.layout.layout_progress);
	}

	public void closeProgressDialog() {
		// Dismisses only a dialog that is showing, so a repeat call does nothing.
		if (pg.isShowing()) {
			pg.dismiss();
		}
	}
}
