/*
 * Shows the products of one order as rows with title, unit price, quantity and a remote image,
 * reading ShopCartParam objects from the list given to the constructor. Views are recycled through
 * a ViewHolder kept in each row's tag. Images load through the supplied Volley ImageLoader into a
 * NetworkImageView.
 */
package com.lanraria.onlinemart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.ui.INetSupport;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;

public class ReturnInfoDetailAdapter extends BaseAdapter implements
		View.OnClickListener, INetSupport {

	private String TAG = "ReturnInfoDetailAdapter";
	/**
	 * Backing rows. The list passed to the constructor replaces this default by reference, and
	 * getCount reads its size directly.
	 */
	ArrayList<ShopCartParam> mShopCartListData = new ArrayList<ShopCartParam>();
	private Context context;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;

	private String productName;
	private String orderId;

	public ReturnInfoDetailAdapter(Context context,
			ArrayList<ShopCartParam> mShopCartListData, ImageLoader imageLoader,
			String orderId) {
		this.orderId = orderId;
		this.context = context;
		this.mShopCartListData = mShopCartListData;
		mInflater = LayoutInflater.from(context);
		mImageLoader = imageLoader;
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
		Logger.d(TAG, "ReturnInfoDetailAdapter getView position = " + position);
		ViewHolder holder;
		// With no recycled view, the row layout is inflated and its four child views are cached in
		// a holder on the tag for later rebinds.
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

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.titleItemText.setText(mShopCartListData.get(position).productName);
		// Count and price get fixed prefixes; for example, productNum 2 and productPrice 9.9
		// display as ×2 and ¥9.9.
		holder.countItemText.setText("×" + mShopCartListData.get(position).productNum);
		holder.priceItemText.setText("¥"
				+ mShopCartListData.get(position).productPrice);

		// This is overwritten on every bind, so it holds the name of whichever row was bound last.
		productName = mShopCartListData.get(position).productName;

		// When a path is present, the default image shows while Volley fetches the file. The URL
		// is the fixed site root with the relative path appended right after its trailing slash.
		if (mShopCartListData.get(position).filePath != null) {
			holder.itemIcon.setDefaultImageResId(R.drawable.default_image);

			String iconPath = "http://www.shop.example/";
			iconPath = iconPath + mShopCartListData.get(position).filePath;
			holder.itemIcon.setImageUrl(iconPath, mImageLoader);
		} else {
			// Clearing the URL first stops a recycled NetworkImageView from still loading the
			// previous row's image, which would otherwise replace the default image set on the
			// next line.
			holder.itemIcon.setImageUrl(null, mImageLoader);
			holder.itemIcon.setImageResource(R.drawable.default_image);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void getDataFromServer(RequestVo reqVo, DataCallback callBack) {

	}
	
	/**
	 * Caches a row's child views so that each rebind only sets text and the image.
	 */
	public class ViewHolder {
		public TextView titleItemText;
		public TextView priceItemText;
		public TextView countItemText;
		public NetworkImageView itemIcon;
	}

}
