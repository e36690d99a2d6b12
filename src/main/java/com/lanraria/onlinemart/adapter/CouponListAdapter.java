/*
 * Shows coupons: each row map gives the seller name, coupon amount, spending threshold, validity
 * dates and a use flag. The amount and threshold are wrapped in currency text, and the two dates
 * are joined with a tilde. The use flag picks both the status text and its color. Row views are
 * reused through a ViewHolder in the view's tag.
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
 * 优惠券列表的适配器
 */
public class CouponListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> mCouponListData = new ArrayList<HashMap<String, Object>>();

	public CouponListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setAdapterData(ArrayList<HashMap<String, Object>> data) {
		// Swaps the backing list only; the caller calls notifyDataSetChanged.
		this.mCouponListData = data;
	}

	public int getCount() {
		return mCouponListData.size();
	}

	public Object getItem(int position) {
		return mCouponListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The text color is set on every bind, because a recycled row would otherwise keep the color
	 * of the coupon it showed before.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pc_coupon_list_item, null);
			holder = new ViewHolder();
			holder.custName = (TextView) convertView.findViewById(R.id.pc_c_cust_name);
			holder.couponAmount = (TextView) convertView.findViewById(R.id.pc_c_coupon_amount);
			holder.satisfyAmount = (TextView) convertView.findViewById(R.id.pc_c_satisfy_amount);
			holder.date = (TextView) convertView.findViewById(R.id.pc_c_date);
			holder.useTag = (TextView) convertView.findViewById(R.id.pc_c_use_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> item = mCouponListData.get(position);
		holder.custName.setText((String) item.get("custName"));
		// Values are concatenated, not cast, so numbers work too; a couponAmount of 20 shows as
		// "¥20".
		holder.couponAmount.setText("¥" + item.get("couponAmount"));
		// A satisfyAmount of 100 becomes "满100元可用"; a startDate S and an endDate E on the next
		// line become "S ~ E".
		holder.satisfyAmount.setText("满" + item.get("satisfyAmount") + "元可用");
		holder.date.setText(item.get("startDate") + " ~ " + item.get("endDate"));
		// useTag "0": not used yet; any other value: used
		boolean unused = "0".equals(item.get("useTag"));
		holder.useTag.setText(unused ? "未使用" : "已使用");
		// Both colors are opaque ARGB values; a missing useTag counts as used.
		holder.useTag.setTextColor(unused ? 0xFF2E9E44 : 0xFF999999);
		return convertView;
	}

	public class ViewHolder {
		public TextView custName;
		public TextView couponAmount;
		public TextView satisfyAmount;
		public TextView date;
		public TextView useTag;
	}
}
