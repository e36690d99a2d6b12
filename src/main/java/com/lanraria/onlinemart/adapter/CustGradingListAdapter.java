/*
 * Lists member gradings: each row map is copied into a new CustGradingListParam, whose order id,
 * product, customer, grade, date and review text fill six TextViews. The whole entity is stored in
 * the order-id TextView's tag, including replyDesc, which no view shows. Code that handles a row
 * can therefore get the full record from the view. Row views are reused through a ViewHolder kept
 * in the view's tag.
 */
package com.lanraria.onlinemart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.CustGradingListParam;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 会员评级列表的适配器，由该行数据生成的评价实体放在订单编号控件的tag中
 */
public class CustGradingListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> mCustGradingListData = new ArrayList<HashMap<String, Object>>();

	public CustGradingListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Holds the caller's list by reference, not a copy; it must be non-null, since getCount calls
	 * size on it.
	 */
	public void setAdapterData(ArrayList<HashMap<String, Object>> data) {
		// Swaps the backing list only; the caller calls notifyDataSetChanged.
		this.mCustGradingListData = data;
	}

	public int getCount() {
		return mCustGradingListData.size();
	}

	public Object getItem(int position) {
		return mCustGradingListData.get(position);
	}

	/**
	 * Ids are positions, so they are not stable across data changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pc_custgrading_list_item, null);
			holder = new ViewHolder();
			holder.orderId = (TextView) convertView.findViewById(R.id.pc_g_order_id);
			holder.productName = (TextView) convertView.findViewById(R.id.pc_g_product_name);
			holder.forCustName = (TextView) convertView.findViewById(R.id.pc_g_for_cust_name);
			holder.totalGrade = (TextView) convertView.findViewById(R.id.pc_g_total_grade);
			holder.addDate = (TextView) convertView.findViewById(R.id.pc_g_add_date);
			holder.evaluationDesc = (TextView) convertView.findViewById(R.id.pc_g_evaluation_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> item = mCustGradingListData.get(position);
		// A new entity per bind replaces the tag on recycled rows, so the tag always matches the
		// row being shown.
		CustGradingListParam info = new CustGradingListParam();
		info.orderId = (String) item.get("orderId");
		info.forCustName = (String) item.get("forCustName");
		info.addDate = (String) item.get("addDate");
		info.totalGrade = (String) item.get("totalGrade");
		info.evaluationDesc = (String) item.get("evaluationDesc");
		info.productName = (String) item.get("productName");
		// Copied only to travel in the tag; reading it later needs the tag from orderId.
		info.replyDesc = (String) item.get("replyDesc");
		holder.orderId.setText(info.orderId);
		holder.orderId.setTag(info);
		holder.productName.setText(info.productName);
		holder.forCustName.setText(info.forCustName);
		holder.totalGrade.setText(info.totalGrade);
		holder.addDate.setText(info.addDate);
		holder.evaluationDesc.setText(info.evaluationDesc);
		return convertView;
	}

	public class ViewHolder {
		public TextView orderId;
		public TextView productName;
		public TextView forCustName;
		public TextView totalGrade;
		public TextView addDate;
		public TextView evaluationDesc;
	}
}
