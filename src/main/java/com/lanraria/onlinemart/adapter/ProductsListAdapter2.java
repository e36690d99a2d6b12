/*
 * Binds product records into rows of layout item1, with the same view recycling, image loading and
 * add-to-cart request as ProductsListAdapter. Prices are shown differently: the promotion line
 * joins a string resource, the literal "楼", the promotion price and, after a slash, the product
 * unit, while the original price is shown as stored, with no currency sign. Button visibility is
 * never changed here, whatever the productType. The progress dialog is created once and shared by
 * every add-to-cart tap, and it is closed when the server answers.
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

public class ProductsListAdapter2 extends BaseAdapter implements INetSupport {
	private String TAG = "ProductsListAdapter";
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Empty at the start, so no rows are shown until data is passed in; entries are read by keys
	 * such as "ItemTitle", "PromotionPrice", "productUnit" and "ItemProductId".
	 */
	ArrayList<HashMap<String, Object>> mProductsListData = new ArrayList<HashMap<String, Object>>();
	private ImageLoader mImageLoader;
	private ActivitySupport mActivity;
	protected ProgressDialog pg = null;

	public ProductsListAdapter2(Context context, ImageLoader mImageLoader,
			ActivitySupport activity) {
		this.context = context;
		mActivity = activity;
		mInflater = LayoutInflater.from(context);
		this.mImageLoader = mImageLoader;
	}

	/**
	 * Keeps the caller's list itself and uses the shared MyVolley image loader.
	 */
	public ProductsListAdapter2(Context context,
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
		Logger.d(TAG, "--------------------->谁能有没有： = " + position);
		ViewHolder holder;
		// Only a new row is inflated and searched for its views; a recycled row brings its holder
		// in the tag, and its strike-through flag stays set from inflation.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item1, null);
			holder = new ViewHolder();
			holder.titleItemText = (TextView) convertView.findViewById(R.id.p_products_title);
			holder.promotionItemText = (TextView) convertView.findViewById(R.id.p_products_promotion_price);
			holder.priceItemText = (TextView) convertView.findViewById(R.id.p_products_price);
			holder.itemIcon = (NetworkImageView) convertView.findViewById(R.id.p_products_pic);
			holder.addToCartBtn = (Button) convertView.findViewById(R.id.p_add_to_cart_btn);
			holder.priceItemText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中横线
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleItemText.setText((String) mProductsListData.get(position)
				.get("ItemTitle"));
		// For example, a PromotionPrice of "9.90" and a productUnit of "kg" give the label text
		// followed by 楼9.90/kg; a missing productUnit is joined as the text "null".
		holder.promotionItemText
				.setText(context.getResources().getString(
						R.string.p_promotion_price)
						+ "楼"
						+ (String) mProductsListData.get(position).get(
								"PromotionPrice") + "/" + (String) mProductsListData.get(position).get("productUnit"));
		holder.priceItemText.setText((String) mProductsListData.get(position)
				.get("OriginalPrice"));

		// A present image path is appended to the site root and loaded with default_image shown
		// meanwhile; otherwise the URL left from the row's earlier use is cleared and the
		// placeholder is set directly.
		if (((String) mProductsListData.get(position).get("ItemImage")) != null) {
			holder.itemIcon.setDefaultImageResId(R.drawable.default_image);
			String iconPath = "http://www.mart.example/"
					+ (String) mProductsListData.get(position).get("ItemImage");
			holder.itemIcon.setImageUrl(iconPath, mImageLoader);
		} else {
			holder.itemIcon.setImageUrl(null, mImageLoader);
			holder.itemIcon.setImageResource(R.drawable.default_image);
		}

		holder.titleItemText.setTag((String) mProductsListData.get(position)
				.get("ItemProductId"));
		// The listener reads the product id from this tag when tapped, so the request always uses
		// the row's current product.
		holder.addToCartBtn.setTag((String) mProductsListData.get(position)
				.get("ItemProductId"));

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
		NetUtil.netStringRequest(mActivity, requestVo, callback);
	}

	/**
	 * Each tap adds one unit; the shared dialog stays up until the callback runs.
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
				// The dialog is closed whether or not the request succeeded; only a success goes
				// on to the toast.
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
		// Every result code ends in the same toast of the server's info text; the cases differ
		// only in what they log.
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
		pg.show();
		// Applied after show so the custom layout replaces the dialog's own progress content.
		pg.setContentView(R.layout.layout_progress);
	}

	public void closeProgressDialog() {
		// Checking isShowing first lets this run when the dialog was already dismissed.
		if (pg.isShowing()) {
			pg.dismiss();
		}
	}
}
