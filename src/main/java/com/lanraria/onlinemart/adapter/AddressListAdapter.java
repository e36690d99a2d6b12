/*
 * Shows shipping addresses: each map row is copied into a new AddressParam. Its consignee, phone
 * and joined area and street fill the row, and its default marker shows or hides a label. The
 * AddressParam is hung on the consignee TextView, so a click handler can read the whole address
 * from the row view. Row views are reused through a ViewHolder kept in the view's tag.
 */
package com.lanraria.onlinemart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.AddressParam;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收货地址列表的适配器，由该行数据生成的地址实体放在收货人控件的tag中
 */
public class AddressListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> mAddrListData = new ArrayList<HashMap<String, Object>>();

	public AddressListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setAdapterData(ArrayList<HashMap<String, Object>> data) {
		// Swaps the backing list only; the caller calls notifyDataSetChanged.
		this.mAddrListData = data;
	}

	public int getCount() {
		return mAddrListData.size();
	}

	public Object getItem(int position) {
		return mAddrListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.addr_address_list_item, null);
			holder = new ViewHolder();
			holder.consignee = (TextView) convertView.findViewById(R.id.addr_i_consignee);
			holder.phone = (TextView) convertView.findViewById(R.id.addr_i_phone);
			holder.address = (TextView) convertView.findViewById(R.id.addr_i_address);
			holder.isDefault = (TextView) convertView.findViewById(R.id.addr_i_default);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each value is cast to String, so a non-string value in the map throws
		// ClassCastException.
		HashMap<String, Object> item = mAddrListData.get(position);
		// A fresh entity per bind stops a recycled row from keeping the previous row's address in
		// its tag. flag is not read from the map, so it stays null here.
		AddressParam addr = new AddressParam();
		addr.addressId = (String) item.get("addressId");
		addr.areaId = (String) item.get("areaId");
		addr.areaName = (String) item.get("areaName");
		addr.consignee = (String) item.get("consignee");
		addr.streetAddress = (String) item.get("streetAddress");
		addr.zipCode = (String) item.get("zipCode");
		addr.phone = (String) item.get("phone");
		addr.isDefault = (String) item.get("isDefault");
		holder.consignee.setText(addr.consignee);
		holder.consignee.setTag(addr);
		holder.phone.setText(addr.phone);
		// Area and street are joined with one space; for example, areaName "X" and streetAddress
		// "Y 1" give "X Y 1".
		holder.address.setText(addr.areaName + " " + addr.streetAddress);
		// "0" marks the default address.
		holder.isDefault.setVisibility("0".equals(addr.isDefault) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public class ViewHolder {
		public TextView consignee;
		public TextView phone;
		public TextView address;
		public TextView isDefault;
	}
}
