/*
 * Fills each row of one order's product list from a single list of cart items, taking the price
 * from each item's productPrice. getView reuses row views through a ViewHolder and shows the
 * evaluate or return button according to the item's status strings. It also stores the item's id,
 * name, return amount and attachment id on those buttons as keyed tags. onClick serves both
 * buttons: it reads the tags back and opens the matching screen with the adapter's order id.
 * getDataFromServer is empty.
 */
package com.lanraria.onlinemart.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.ui.EvaluationActivity;
import com.lanraria.onlinemart.ui.INetSupport;
import com.lanraria.onlinemart.ui.ReturnInfoActivity;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;

public class MyIndentProductListAdapter extends BaseAdapter implements
		View.OnClickListener, INetSupport {
	private String TAG = "IndentProductListAdapter";

	private ImageLoader mImageLoader;

	private LayoutInflater mInflater;

	ArrayList<ShopCartParam> mShopCartListData = new ArrayList<ShopCartParam>();

	/**
	 * 订单id
	 */
	private String orderId;

	/**
	 * 评论产品名称
	 */
	private String productName;

	private Context context;

	/**
	 * spList is used directly, not copied. orderId may be null or blank, which only keeps the
	 * evaluate button hidden on every row.
	 */
	public MyIndentProductListAdapter(Context c,
			ArrayList<ShopCartParam> spList, ImageLoader il, String orderId) {
		this.orderId = orderId;
		this.context = c;
		mShopCartListData = spList;
		mInflater = LayoutInflater.from(c);
		mImageLoader = il;
	}

	@Override
	public int getCount() {
		return mShopCartListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mShopCartListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The log tag and message text are the same as in IndentProductListAdapter.
		Logger.d(TAG, "IndentProductListAdapter getView position = " + position);
		// A new row inflates and caches its child views in a ViewHolder stored on the row's tag. A
		// recycled row reads them back, so each view is looked up once.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.i_product_list_item, null);

			holder = new ViewHolder();
			holder.titleItemText = (TextView) convertView
					.findViewById(R.id.i_pro_title);
			holder.priceItemText = (TextView) convertView
					.findViewById(R.id.i_pro_price);
			holder.countItemText = (TextView) convertView
					.findViewById(R.id.i_pro_count);
			holder.itemIcon = (NetworkImageView) convertView
					.findViewById(R.id.i_pro_pic);
			holder.evaluateBtn = (Button) convertView
					.findViewById(R.id.evaluate_btn);
			holder.returnInfoBtn = (Button) convertView
					.findViewById(R.id.returninfo_btn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleItemText.setText(mShopCartListData.get(position).productName);
		holder.countItemText.setText("×"+ mShopCartListData.get(position).productNum);
		// Price, name and count all come from the same cart item, so this adapter needs only the
		// one list.
		holder.priceItemText.setText("¥"+mShopCartListData.get(position).productPrice);

		// The evaluate listener is attached on every bind. The return listener is attached only
		// when that button becomes visible.
		holder.evaluateBtn.setOnClickListener(this);
		productName = mShopCartListData.get(position).productName;

		// Both start hidden, so a recycled row keeps no button of the product it showed before.
		holder.evaluateBtn.setVisibility(View.GONE);
		holder.returnInfoBtn.setVisibility(View.GONE);
		// For example, orderStatus "7" with isEvaluation "0" shows evaluate, but only if the
		// adapter's orderId is non-blank. Status "7" with isEvaluation "1" keeps it hidden.
		if (orderId != null && !"".equals(orderId.trim())
				&& "7".equals(mShopCartListData.get(position).orderStatus)
				&& "0".equals(mShopCartListData.get(position).isEvaluation)) {
			holder.evaluateBtn.setVisibility(View.VISIBLE);
		}

		// orderStatus "3" or "7" together with retFlag "3" shows return. Status "7", isEvaluation
		// "0" and retFlag "3" therefore shows both buttons.
		if (("3".equals(mShopCartListData.get(position).orderStatus) || "7".equals(mShopCartListData
				.get(position).orderStatus))
				&& ("3".equals(mShopCartListData.get(position).retFlag))) {
			holder.returnInfoBtn.setVisibility(View.VISIBLE);
			holder.returnInfoBtn.setOnClickListener(this);
		}

		// 设置图片
		if (null != mShopCartListData.get(position).filePath) {
			// 先设置好默认图片，等待图片加载
			holder.itemIcon.setDefaultImageResId(R.drawable.default_image);
			String iconPath = "http://www.onlinemart.example/"
					+ mShopCartListData.get(position).filePath;

			holder.itemIcon.setImageUrl(iconPath, mImageLoader);
		} else {
			// A null URL makes NetworkImageView drop any request still tied to this recycled row
			// before the default image is set.
			holder.itemIcon.setImageUrl(null, mImageLoader);
			holder.itemIcon.setImageResource(R.drawable.default_image);
		}

		// Tags go on both buttons even when they are hidden, keyed by resource ids, so each button
		// keeps only its own row's values.
		holder.evaluateBtn.setTag(R.id.evaluate_btn, mShopCartListData.get(position).getProductId());
		holder.evaluateBtn.setTag(R.id.tag_eval_product_name, mShopCartListData.get(position).productName);
		
		holder.returnInfoBtn.setTag(R.id.tag_maxReturnAmount, mShopCartListData.get(position).maxReturnAmount);
		holder.returnInfoBtn.setTag(R.id.tag_productId, mShopCartListData.get(position).productId);
		holder.returnInfoBtn.setTag(R.id.tag_productName, mShopCartListData.get(position).productName);
		holder.returnInfoBtn.setTag(R.id.tag_attachId, mShopCartListData.get(position).attachId);

		return convertView;
	}

	@Override
	public void getDataFromServer(RequestVo reqVo, DataCallback callBack) {
	}

	public class ViewHolder {
		public TextView titleItemText;
		public TextView priceItemText;
		public TextView countItemText;
		public NetworkImageView itemIcon;
		public Button evaluateBtn;
		public Button returnInfoBtn;
	}

	@Override
	public void onClick(View v) {
		// Chosen by view id. Product data comes from the pressed button's tags, while the order id
		// is the adapter's field, shared by all rows.
		switch (v.getId()) {
		case R.id.evaluate_btn:
			String productId = (String) v.getTag(R.id.evaluate_btn);
			Intent intent = new Intent(context, EvaluationActivity.class);
			intent.putExtra("orderId", orderId);
			String productName = (String) v.getTag(R.id.tag_eval_product_name);
			intent.putExtra("productId", productId);
			intent.putExtra("productName", productName);
			context.startActivity(intent);
			break;

		case R.id.returninfo_btn:
			String maxReturnAmount = (String) v
					.getTag(R.id.tag_maxReturnAmount);
			String attachId = (String) v.getTag(R.id.tag_attachId);
			String orderId = this.orderId;
			String productId2 = (String) v.getTag(R.id.tag_productId);
			String productName2 = (String) v.getTag(R.id.tag_productName);
			intent = new Intent(context, ReturnInfoActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("productId", productId2);
			intent.putExtra("productName", productName2);
			intent.putExtra("maxReturnAmount", maxReturnAmount);
			intent.putExtra("attachId", attachId);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}

}
