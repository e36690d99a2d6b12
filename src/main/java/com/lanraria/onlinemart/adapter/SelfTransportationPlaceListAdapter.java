/*
 * Lists self-pickup places as rows of three TextViews, each place being a map with placeName,
 * placePhone and placeAddress. Data comes from the constructor or from setAdapterData. Rows
 * recycle inflated views through a ViewHolder kept in the view's tag.
 */
package com.lanraria.onlinemart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class SelfTransportationPlaceListAdapter extends BaseAdapter {
	private String TAG = "PaymentListAdapter";
	/**
	 * Starts empty, so getCount is 0 until data is supplied.
	 */
	ArrayList<HashMap<String, Object>> mSelfTransportationPlaceListData = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater mInflater;
	private Context mContext;

	public SelfTransportationPlaceListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public SelfTransportationPlaceListAdapter(Context context,
			ArrayList<HashMap<String, Object>> mSelfTransportationPlaceListData) {
		this.mSelfTransportationPlaceListData = mSelfTransportationPlaceListData;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * This replaces the list reference only; the caller must call notifyDataSetChanged for the
	 * list view to redraw with the new places.
	 */
	public void setAdapterData(
			ArrayList<HashMap<String, Object>> mSelfTransportationPlaceListData) {
		this.mSelfTransportationPlaceListData = mSelfTransportationPlaceListData;
	}
	
	@Override
	public int getCount() {
		return mSelfTransportationPlaceListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mSelfTransportationPlaceListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.d(TAG, "PaymentListAdapter getView position = " + position);
		ViewHolder holder;
		// With no recycled view, the place layout is inflated and its three TextViews are kept in
		// a holder on the tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.pc_self_transportation_place_item, null);

			holder = new ViewHolder();

			holder.placeName = (TextView) convertView
					.findViewById(R.id.pc_s_self_place_name);
			holder.placePhone = (TextView) convertView
					.findViewById(R.id.pc_s_phone);
			holder.placeAddress = (TextView) convertView
					.findViewById(R.id.pc_s_address);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Name and phone are cast to String, so any other value type throws ClassCastException.
		// The address uses toString, which accepts any value type but needs the key to be present.
		holder.placeName.setText((String) mSelfTransportationPlaceListData.get(position)
				.get("placeName"));
		holder.placePhone.setText((String) mSelfTransportationPlaceListData.get(
				position).get("placePhone"));
		holder.placeAddress.setText(mSelfTransportationPlaceListData.get(position)
				.get("placeAddress").toString());
		return convertView;
	}

	/**
	 * Caches a place row's three TextViews between binds.
	 */
	public class ViewHolder {
		public TextView placeName;
		public TextView placePhone;
		public TextView placeAddress;
	}

}
