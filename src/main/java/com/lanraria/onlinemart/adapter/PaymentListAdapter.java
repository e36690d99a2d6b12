/*
 * Turns a list of string-keyed maps, one per payment record, into rows of an Android list. Each
 * row is inflated from one layout only when no recycled view is given, and its six TextViews are
 * cached in a ViewHolder kept as the view's tag, so getView only rebinds text by key.
 * setAdapterData swaps in the caller's list reference without calling notifyDataSetChanged, so the
 * list redraws only when that is called or it lays out again.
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

public class PaymentListAdapter extends BaseAdapter {
	private String TAG = "PaymentListAdapter";
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Starts empty so getCount is 0 until data is set; each map holds one row's values under keys
	 * such as "orderId", "comment" and "type".
	 */
	ArrayList<HashMap<String, Object>> mPaymentListData = new ArrayList<HashMap<String, Object>>();

	public PaymentListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, so later changes to it are seen by the adapter.
	 */
	public PaymentListAdapter(Context context,
			ArrayList<HashMap<String, Object>> paymentListData) {
		this.mPaymentListData = paymentListData;
		mInflater = LayoutInflater.from(context);
	}

	public void setAdapterData(
			ArrayList<HashMap<String, Object>> paymentListData) {
		this.mPaymentListData = paymentListData;
	}

	public int getCount() {
		return mPaymentListData.size();
	}

	public Object getItem(int position) {
		return mPaymentListData.get(position);
	}

	/**
	 * The position doubles as the id, so an id names a slot, not a record, and changes meaning
	 * when the list is replaced.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.d(TAG, "PaymentListAdapter getView position = "+position);
		ViewHolder holder;
		// A null convertView means there is no recycled row: inflate one and look up its fields
		// once, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pc_paymentlist_item, null);
			holder = new ViewHolder();
			holder.orderId = (TextView) convertView.findViewById(R.id.pc_p_orderid);
			holder.balanceAmount = (TextView) convertView.findViewById(R.id.pc_p_balance_amount);
			holder.comment = (TextView) convertView.findViewById(R.id.pc_p_comment);
			holder.addTime = (TextView) convertView.findViewById(R.id.pc_p_addtime);
			holder.transactionAmount = (TextView) convertView.findViewById(R.id.pc_p_transaction_amount);
			holder.type = (TextView) convertView.findViewById(R.id.pc_p_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.orderId.setText((String) mPaymentListData.get(position).get(
				"orderId"));
		holder.balanceAmount.setText((String) mPaymentListData.get(position).get(
				"balanceAmount"));
		// Unlike the other fields, comment is turned into text with toString rather than cast, so
		// any value type is accepted, but a missing "comment" entry throws a NullPointerException.
		holder.comment.setText(mPaymentListData.get(position).get(
				"comment").toString());
		holder.addTime.setText((String) mPaymentListData.get(position).get(
				"addTime"));
		holder.transactionAmount.setText((String) mPaymentListData.get(position).get(
				"transactionAmount"));
		holder.type.setText((String) mPaymentListData.get(position).get(
				"type"));
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding a recycled row needs no lookups.
	 */
	public class ViewHolder {
		public TextView orderId;
		public TextView balanceAmount;
		public TextView comment;
		public TextView addTime;
		public TextView transactionAmount;
		public TextView type;
	}
}
