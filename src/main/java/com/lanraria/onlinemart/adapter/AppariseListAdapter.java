/*
 * Renders product reviews: each row map supplies the customer name, time added, overall grade and
 * review text as strings, which are set straight into four TextViews. The adapter holds the list
 * given by setAdapterData and reuses row views through a ViewHolder stored in the view's tag, so
 * id lookups happen only when a row is inflated.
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
 * 商品评价列表的适配器
 */
public class AppariseListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> mAppariseListData = new ArrayList<HashMap<String, Object>>();

	public AppariseListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Holds the caller's list by reference; a null list makes getCount fail.
	 */
	public void setAdapterData(ArrayList<HashMap<String, Object>> data) {
		// Swaps the backing list only; the caller calls notifyDataSetChanged.
		this.mAppariseListData = data;
	}

	public int getCount() {
		return mAppariseListData.size();
	}

	public Object getItem(int position) {
		return mAppariseListData.get(position);
	}

	/**
	 * The row id is just the position, so ids shift when rows are inserted or removed above it.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.p_appraise_list_item, null);
			holder = new ViewHolder();
			holder.custName = (TextView) convertView.findViewById(R.id.p_a_i_cust_name);
			holder.addTime = (TextView) convertView.findViewById(R.id.p_a_i_add_time);
			holder.totalGrade = (TextView) convertView.findViewById(R.id.p_a_i_total_grade);
			holder.evaluationDesc = (TextView) convertView.findViewById(R.id.p_a_i_evaluation_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> item = mAppariseListData.get(position);
		holder.custName.setText((String) item.get("custName"));
		holder.addTime.setText((String) item.get("addTime"));
		// totalGrade is cast to String, so the map must carry it as text, not as a number, or the
		// cast throws.
		holder.totalGrade.setText((String) item.get("totalGrade"));
		holder.evaluationDesc.setText((String) item.get("evaluationDesc"));
		return convertView;
	}

	public class ViewHolder {
		public TextView custName;
		public TextView addTime;
		public TextView totalGrade;
		public TextView evaluationDesc;
	}
}
