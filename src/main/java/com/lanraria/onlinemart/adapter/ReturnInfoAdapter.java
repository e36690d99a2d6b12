/*
 * Binds a list of return and exchange records, each a map of string codes, into rows of five text
 * fields, turning the type, status and reason codes into fixed labels. Rows reuse inflated views
 * through a ViewHolder kept in each view's tag. The adapter also works as the network helper for
 * ReturnInfoListActivity. Requests go out through NetUtil with the activity as context. getResult
 * then either asks the activity to reload through initData or shows the server's message as a
 * toast. A progress dialog is created on first show and reused after that.
 */
package com.lanraria.onlinemart.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.NetUtil;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.ui.INetSupport;
import com.lanraria.onlinemart.ui.ReturnInfoListActivity;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class ReturnInfoAdapter extends BaseAdapter implements View.OnClickListener,
		INetSupport {

	private String TAG = "ReturnInfoAdapter";
	ArrayList<ShopCartParam> mShopCartListData = new ArrayList<ShopCartParam>();
	/**
	 * Backing rows. Because the list starts empty, getCount returns 0 until a list arrives through
	 * a constructor or setAdapterData. getView reads each map by the keys returnType,
	 * returnStatue, returnReason, returnOrderId and returnTime.
	 */
	ArrayList<HashMap<String, Object>> mReturnInfoData = new ArrayList<HashMap<String, Object>>();
	private Context context;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;

	private Context mContext;
	private ReturnInfoListActivity mActivity;

	private String productName;
	private String orderId;
	private String type;
	private String statue;
	private String reason;

	/**
	 * These hold the labels worked out by getView; being fields, they are shared by all rows and
	 * rewritten on each bind.
	 */
	private String returnType;
	private String retrunStatus;
	private String returnReason;

	public ReturnInfoAdapter(Context context, ReturnInfoListActivity activity) {
		mContext = context;
		mActivity = activity;
		mInflater = LayoutInflater.from(context);
	}

	public ReturnInfoAdapter(Context context, ReturnInfoListActivity activity,
			ArrayList<HashMap<String, Object>> mReturnInfoData) {
		mContext = context;
		mActivity = activity;
		this.mReturnInfoData = mReturnInfoData;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * This constructor leaves mReturnInfoData as the empty default list, so the list shows no rows
	 * until setAdapterData is called.
	 */
	public ReturnInfoAdapter(Context context,
			ArrayList<ShopCartParam> mShopCartListData, ImageLoader imageLoader,
			String orderId) {
		this.orderId = orderId;
		this.context = context;
		this.mShopCartListData = mShopCartListData;
		mInflater = LayoutInflater.from(context);
		mImageLoader = imageLoader;
	}

	/**
	 * This swaps the list reference and does not notify the list view, so the caller must call
	 * notifyDataSetChanged afterwards for the new rows to appear.
	 */
	public void setAdapterData(ArrayList<HashMap<String, Object>> mReturnInfoData) {
		this.mReturnInfoData = mReturnInfoData;
	}

	@Override
	public int getCount() {
		return mReturnInfoData.size();
	}

	@Override
	public Object getItem(int position) {
		return mReturnInfoData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.d(TAG, "ReturnInfoAdapter getView position = " + position);
		ViewHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// five TextViews are cached in a holder on the view's tag; later rebinds then skip
		// findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pc_returninfo_list_item,
					null);

			holder = new ViewHolder();

			holder.returnOrderId = (TextView) convertView
					.findViewById(R.id.pc_o_return_order_id);
			holder.returnType = (TextView) convertView
					.findViewById(R.id.pc_o_return_type);
			holder.returnTime = (TextView) convertView
					.findViewById(R.id.pc_o_return_time);
			holder.returnStatue = (TextView) convertView
					.findViewById(R.id.pc_o_return_statue);
			holder.returnReason = (TextView) convertView
					.findViewById(R.id.pc_o_return_reason);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Type codes "0" and "1" select one of two labels.
		type = (String) mReturnInfoData.get(position).get("returnType");
		if (type.equals("0")) {
			returnType = "退货";
		} else if (type.equals("1")) {
			returnType = "换货";
		}

		// Status codes "0" to "3" map to four labels in order; for example, "2" picks the third.
		statue = (String) mReturnInfoData.get(position).get("returnStatue");
		if (statue.equals("0")) {
			retrunStatus = "待审核";
		} else if (statue.equals("1")) {
			retrunStatus = "审核通过";
		} else if (statue.equals("2")) {
			retrunStatus = "审核不通过";
		} else if (statue.equals("3")) {
			retrunStatus = "已退款";
		}

		// Reason codes start at "1", not "0": "1" through "6" select six labels, so "4" picks the
		// fourth.
		reason = (String) mReturnInfoData.get(position).get("returnReason");
		if (reason.equals("1")) {
			returnReason = "包装受损";
		} else if (reason.equals("2")) {
			returnReason = "商品质量问题";
		} else if (reason.equals("3")) {
			returnReason = "少件";
		} else if (reason.equals("4")) {
			returnReason = "商品种类错误";
		} else if (reason.equals("5")) {
			returnReason = "重量不符";
		} else if (reason.equals("6")) {
			returnReason = "其他";
		}

		// Order id and time are shown as stored, and the cast expects String values in the map.
		holder.returnOrderId.setText((String) mReturnInfoData.get(position)
				.get("returnOrderId"));
		holder.returnType.setText(returnType);
		holder.returnTime.setText((String) mReturnInfoData.get(position).get(
				"returnTime"));
		holder.returnStatue.setText(retrunStatus);

		holder.returnReason.setText(returnReason);

		return convertView;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void getDataFromServer(RequestVo reqVo, DataCallback callBack) {
		// Network calls go through the owning activity, which NetUtil receives as its context.
		NetUtil.netStringRequest(mActivity, reqVo, callBack);
	}

	/**
	 * Handles the parsed response. Success reloads the list through the activity's initData. Every
	 * other result code, not only Constant.ERROR, falls through to a long toast of the server's
	 * info text.
	 */
	public void getResult(BaseDataInfo baseDataInfo) {
		int resultCode = baseDataInfo.getResultCode();
		String info = baseDataInfo.getInfo();
		switch (resultCode) {
		case Constant.SECCESS:
			Logger.d(TAG, "NET_SECCESS");
			mActivity.initData();
			break;
		case Constant.ERROR:
		default:
			Logger.d(TAG, "NET_ERROR");
			Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * Caches a row's child views so that each rebind only sets text.
	 */
	public class ViewHolder {
		public TextView returnOrderId;
		public TextView returnType;
		public TextView returnTime;
		public TextView returnStatue;
		public TextView returnReason;
	}

	/**
	 * Created lazily by the first showProgressDialog and then reused; closeProgressDialog reads
	 * it, so show must be called first.
	 */
	protected ProgressDialog pg = null;

	public void showProgressDialog() {
		if (pg == null) {
			pg = new ProgressDialog(mContext);
		}

		pg.show();
		// This runs after show because ProgressDialog builds its own layout when first shown,
		// which would otherwise replace layout_progress.
		pg.setContentView(R.layout.layout_progress);
	}

	public void closeProgressDialog() {
		if (pg.isShowing()) {
			pg.dismiss();
		}
	}

}
