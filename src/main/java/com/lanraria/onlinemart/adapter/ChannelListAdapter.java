/*
 * Lists product classes, each with an image loaded over the network, a class name and a
 * second-level name. Each row map supplies a relative image path, which is joined to Constant.URL
 * and fetched through the ImageLoader passed in at construction. The class id rides on the name
 * TextView's tag for whatever handles the click. Row views are reused through a ViewHolder in the
 * view's tag.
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
import com.lanraria.onlinemart.config.Constant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品分类列表的适配器：分类图片、分类名称和二级分类名称，分类编号放在名称控件的tag中
 */
public class ChannelListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> mChannelListData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Supplied by the caller; every setImageUrl call below needs it.
	 */
	private ImageLoader mImageLoader;

	public ChannelListAdapter(Context context, ImageLoader imageLoader) {
		mInflater = LayoutInflater.from(context);
		mImageLoader = imageLoader;
	}

	public void setData(ArrayList<HashMap<String, Object>> data) {
		// Swaps the backing list only; the caller calls notifyDataSetChanged.
		this.mChannelListData = data;
	}

	public int getCount() {
		return mChannelListData.size();
	}

	public Object getItem(int position) {
		return mChannelListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.c_channel_list_item, null);
			holder = new ViewHolder();
			holder.itemImage = (NetworkImageView) convertView.findViewById(R.id.c_i_image);
			holder.itemText = (TextView) convertView.findViewById(R.id.c_i_text);
			holder.subItemText = (TextView) convertView.findViewById(R.id.c_i_sub_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> item = mChannelListData.get(position);
		// The default image is set before the URL, so the row shows it until the download
		// finishes.
		holder.itemImage.setDefaultImageResId(R.drawable.default_image);
		// Paths are relative: an ItemImage of "img/a.png" becomes Constant.URL followed by
		// "img/a.png".
		holder.itemImage.setImageUrl(Constant.URL + (String) item.get("ItemImage"), mImageLoader);
		holder.itemText.setText((String) item.get("ItemText"));
		holder.itemText.setTag((String) item.get("ItemClassId"));
		holder.subItemText.setText((String) item.get("SubItemText"));
		return convertView;
	}

	public class ViewHolder {
		public NetworkImageView itemImage;
		public TextView itemText;
		public TextView subItemText;
	}
}
