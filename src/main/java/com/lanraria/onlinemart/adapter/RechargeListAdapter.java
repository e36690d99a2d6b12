/*
 * Shows a string array as single-text rows, one per element, with the position used as both index
 * and id; rows are recycled through a ViewHolder tag.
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

public class RechargeListAdapter extends BaseAdapter {
	private String TAG = "RechargeListAdapter";
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Empty by default, so the one-argument constructor yields zero rows.
	 */
	private String[] strs = new String[0];

	public RechargeListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's array itself, so changes to its elements appear on the next getView.
	 */
	public RechargeListAdapter(Context context, String[] strs) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.strs = strs;
	}

	public int getCount() {
		return strs.length;
	}

	public Object getItem(int position) {
		return strs[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.d(TAG, "ProductsListAdapter getView position = " + position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.p_recharge_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.ro_text1);
			convertView.setTag(holder);
		}
		// Read back on both paths, including right after inflation, because the new row's tag was
		// just set above.
		holder = (ViewHolder) convertView.getTag();
		holder.title.setText(strs[position]);
		return convertView;
	}

	public class ViewHolder {
		public TextView title;
	}

}
