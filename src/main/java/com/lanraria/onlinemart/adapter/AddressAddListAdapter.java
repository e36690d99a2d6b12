/*
 * Feeds a list of area rows into a ListView: each row is a map whose "areaName" string is shown in
 * one TextView. Rows come from the list last passed to setAdapterData, and row views are reused
 * through a ViewHolder kept in the view's tag, so findViewById runs only when a row view is first
 * inflated.
 */
package com.lanraria.onlinemart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanraria.onlinemart.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新增收货地址时地区列表的适配器
 */
public class AddressAddListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> mAreaListData = new ArrayList<HashMap<String, Object>>();

	public AddressAddListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show up on
	 * the next redraw; it must not be null, because getCount calls size on it.
	 */
	public void setAdapterData(ArrayList<HashMap<String, Object>> data) {
		// Swaps the backing list only; the caller calls notifyDataSetChanged.
		this.mAreaListData = data;
	}

	public int getCount() {
		return mAreaListData.size();
	}

	public Object getItem(int position) {
		return mAreaListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.addr_area_list_item, null);
			holder = new ViewHolder();
			holder.areaName = (TextView) convertView.findViewById(R.id.addr_i_area_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> item = mAreaListData.get(position);
		holder.areaName.setText((String) item.get("areaName"));
		return convertView;
	}

	public class ViewHolder {
		public TextView areaName;
	}
}
