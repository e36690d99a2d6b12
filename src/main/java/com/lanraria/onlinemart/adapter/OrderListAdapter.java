/*
 * Shows a customer's orders, one row per map of values, and turns each order's status into the
 * action buttons that row offers. Cancel and confirm-receipt post a new status through
 * updateStatusToServer. That method shows a progress dialog and sends the request via the owning
 * OrderListActivity; on success, getResult either reloads the activity's data or shows the
 * server's message. Pay, refund and delivery-fee refund instead open their own screens, passing
 * the order id and amount read from tags set in getView. The progress dialog is created once and
 * reused for later requests.
 */
package com.lanraria.onlinemart.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.NetUtil;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.ui.INetSupport;
import com.lanraria.onlinemart.ui.OrderListActivity;
import com.lanraria.onlinemart.ui.PayActivity;
import com.lanraria.onlinemart.ui.RefundActivity;
import com.lanraria.onlinemart.ui.ReturnDeliveryFee;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListAdapter extends BaseAdapter implements
		View.OnClickListener, INetSupport {
	
	private String TAG = "OrderListAdapter";

	private LayoutInflater mInflater;

	/**
	 * Rows are read by key. getView needs orderId, paymentAmount, orderDate, statusName and
	 * orderStatus; orderStatus must be present because equals is called on it. It also needs
	 * freightState when the status is "5", actualPayment when it is "1" or "2", and deliveryFee
	 * when it is "2".
	 */
	ArrayList<HashMap<String, Object>> mOrderListData = new ArrayList<HashMap<String, Object>>();
	
	private Context mContext;

	private OrderListActivity mActivity;

	protected ProgressDialog pg = null;

	/**
	 * The list stays empty, so getCount returns 0 until setAdapterData supplies rows.
	 */
	public OrderListAdapter(Context context, OrderListActivity at) {
		mContext = context;
		mActivity = at;
		mInflater = LayoutInflater.from(context);
	}

	public OrderListAdapter(Context context, OrderListActivity at,
			ArrayList<HashMap<String, Object>> data) {
		mContext = context;
		mActivity = at;
		mOrderListData = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * This only swaps the list reference. The caller must call notifyDataSetChanged for the rows
	 * to redraw.
	 */
	public void setAdapterData(ArrayList<HashMap<String, Object>> _data) {
		mOrderListData = _data;
	}

	@Override
	public int getCount() {
		return mOrderListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Logger.d(TAG, "ProductsListAdapter getView position = " + position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pc_order_list_item, null);
			holder = new ViewHolder();

			holder.orderId = (TextView) convertView
					.findViewById(R.id.pc_o_order_id);
			holder.orderValue = (TextView) convertView
					.findViewById(R.id.pc_o_order_value);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.pc_o_order_time);
			holder.orderStatue = (TextView) convertView
					.findViewById(R.id.pc_o_order_statue);
			holder.cancelBtn = (Button) convertView
					.findViewById(R.id.pc_o_cancel_btn);
			holder.payBtn = (Button) convertView
					.findViewById(R.id.pc_o_pay_btn);
			holder.verifyBtn = (Button) convertView
					.findViewById(R.id.pc_o_verify_btn);
			holder.refundBtn = (Button) convertView
					.findViewById(R.id.pc_o_refund_btn);
			holder.returnDeliveryFeeBtn = (Button) convertView
					.findViewById(R.id.pc_o_return_delivery_fee_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.orderId.setText((String) mOrderListData.get(position).get("orderId"));
		
		holder.orderValue.setText("¥"+(String) mOrderListData.get(position).get("paymentAmount"));
		
		holder.orderTime.setText((String) mOrderListData.get(position).get("orderDate"));
		
		// Status "5" with freightState "1" shows a fixed label in place of statusName; every other
		// case shows statusName as given. freightState is read only for status "5", since && stops
		// at the first false test.
		if (mOrderListData.get(position).get("orderStatus").equals("5") && mOrderListData.get(position).get("freightState").equals("1")) {
			holder.orderStatue.setText("申请运费退款");
		} else {
			holder.orderStatue.setText((String) mOrderListData.get(position).get("statusName"));
		}

		// All five buttons are hidden first, so a recycled row shows only those its new order
		// allows. The branches below reveal them by status: "1" gives cancel and pay, "3" gives
		// confirm receipt, and "2" gives refund.
		holder.cancelBtn.setVisibility(View.GONE);
		holder.payBtn.setVisibility(View.GONE);
		holder.verifyBtn.setVisibility(View.GONE);
		holder.refundBtn.setVisibility(View.GONE);
		holder.returnDeliveryFeeBtn.setVisibility(View.GONE);
		if (mOrderListData.get(position).get("orderStatus").equals("1")) {// 当订单状态为提交订单时，添加取消按钮
			holder.cancelBtn.setVisibility(View.VISIBLE);
			holder.cancelBtn.setOnClickListener(this);
			// Cancel, confirm and refund carry the order id as their plain tag, while pay stores
			// it under tag_first. onClick reads each one back the same way it was stored.
			holder.cancelBtn.setTag((String) mOrderListData.get(position)
					.get("orderId"));
			
			holder.payBtn.setVisibility(View.VISIBLE);
			holder.payBtn.setOnClickListener(this);
			holder.payBtn.setTag(R.id.tag_first, (String) mOrderListData.get(position)
					.get("orderId"));
			holder.payBtn.setTag(R.id.tag_second, (String) mOrderListData.get(position)
					.get("actualPayment"));
		} else if (mOrderListData.get(position).get("orderStatus").equals("3")) {// 当订单状态为已出库时，添加确认收货按钮
			holder.verifyBtn.setVisibility(View.VISIBLE);
			holder.verifyBtn.setOnClickListener(this);
			holder.verifyBtn.setTag((String) mOrderListData.get(position)
					.get("orderId"));
		} else if (mOrderListData.get(position).get("orderStatus").equals("2")) {// 当订单状态为2时，添加退款按钮
			holder.refundBtn.setVisibility(View.VISIBLE);
			holder.refundBtn.setOnClickListener(this);
			holder.refundBtn.setTag((String) mOrderListData.get(position)
					.get("orderId"));
			// The refund amount is actualPayment, stored under tag_second beside the plain-tag
			// order id.
			holder.refundBtn.setTag(R.id.tag_second, (String) mOrderListData.get(position)
					.get("actualPayment"));
		}
		
		// deliveryFee must be numeric text: "8" or "8.50" shows the button, "0" hides it. For
		// status "2" this button can appear beside the refund button.
		if (mOrderListData.get(position).get("orderStatus").equals("2") && Double.parseDouble(mOrderListData.get(position).get("deliveryFee").toString()) > 0) {
			holder.returnDeliveryFeeBtn.setVisibility(View.VISIBLE);
			holder.returnDeliveryFeeBtn.setOnClickListener(this);
			holder.returnDeliveryFeeBtn.setTag((String) mOrderListData.get(position)
					.get("orderId"));
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView orderId;
		public TextView orderValue;
		public TextView orderStatue;
		public TextView orderTime;
		public Button cancelBtn;
		public Button payBtn;
		public Button verifyBtn;
		public Button refundBtn;
		public Button returnDeliveryFeeBtn;
	}

	@Override
	public void onClick(View v) {
		// One listener serves every button, chosen by view id. Cancel sends status "4" and confirm
		// sends "7" to the server, then wait for its reply; the other three buttons only open a
		// screen.
		switch (v.getId()) {
		case R.id.pc_o_cancel_btn:
			Logger.d(TAG, "cancel");
			String orderId = (String) v.getTag();
			// 设置为取消状态
			updateStatusToServer(orderId, "4");
			break;

		case R.id.pc_o_verify_btn:
			Logger.d(TAG, "verify");
			orderId = (String) v.getTag();
			// 设置为确认收货
			updateStatusToServer(orderId, "7");
			break;
			
		case R.id.pc_o_pay_btn:
			Logger.d(TAG, "pay");
			orderId = (String) v.getTag(R.id.tag_first);
			String actualPayment = (String) v.getTag(R.id.tag_second);
			Intent intent = new Intent(mContext, PayActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("paymentAmount", actualPayment);
			mContext.startActivity(intent);
			break;

		case R.id.pc_o_refund_btn:
			Logger.d(TAG, "refund");
			orderId = (String) v.getTag();
			String refundAmount = (String) v.getTag(R.id.tag_second);
			intent = new Intent(mContext, RefundActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("refundAmount", refundAmount);
			mContext.startActivity(intent);
			break;

		case R.id.pc_o_return_delivery_fee_btn:
			Logger.d(TAG, "refund");
			orderId = (String) v.getTag();
			intent = new Intent(mContext, ReturnDeliveryFee.class);
			intent.putExtra("orderId", orderId);
			mContext.startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void getDataFromServer(RequestVo reqVo, DataCallback callBack) {
		// The request goes through NetUtil with the activity as first argument, and the reply is
		// handed to callBack.
		NetUtil.netStringRequest(mActivity, reqVo, callBack);
	}

	/**
	 * The dialog is shown before the request is built and sent, so it stays up until the reply
	 * arrives. For example, cancelling order "A1" sends orderId "A1" and status "4" under the
	 * AppOrderModifyStatus request name.
	 */
	private void updateStatusToServer(String orderId, String status) {
		this.showProgressDialog();

		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("orderId", orderId);
		requestDataMap.put("status", status);

		RequestVo vo = new RequestVo("AppOrderModifyStatus", mContext,
				requestDataMap, new BaseDataParser());
		this.getDataFromServer(vo, new DataCallback<BaseDataInfo>() {

			@Override
			public void processData(BaseDataInfo result, boolean success) {
				// The dialog closes on every reply, success or not. A reply with success false
				// ends here, with no message and no reload.
				closeProgressDialog();
				if (success) {
					Logger.d(TAG, "取消、确认收货 -- processData = "
							+ result.toString());
					getResult(result);
				}
			}
		});
	}
	
	/**
	 * Only Constant.SECCESS reloads the activity through initData, which is how a cancelled or
	 * confirmed order shows its new status. Constant.ERROR and any other code show the server's
	 * info text in a long toast.
	 */
	public void getResult(BaseDataInfo data) {
		//	获取结果
		int resultCode = data.getResultCode();//	结果
		String info = data.getInfo();
		
		switch (resultCode) {
            case Constant.ERROR:// 链接失败
            	Logger.d(TAG, "NET_ERROR");
            	Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
                break;

            case Constant.SECCESS:// 链接成功
            	Logger.d(TAG, "NET_SECCESS");
            	mActivity.initData();
            	break;
            	
            default:
            	Logger.d(TAG, "NET_ERROR");
            	Toast.makeText(mContext, info, Toast.LENGTH_LONG).show();
            	break;
        }
	}
	
	/**
	 * The dialog is made on first use and reused afterwards. Its content is replaced after show(),
	 * because a ProgressDialog builds its own layout when first shown and would overwrite content
	 * set earlier.
	 */
	public void showProgressDialog() {
		if (pg == null) {
			pg = new ProgressDialog(mContext);
		}
		pg.show();
		pg.setContentView(R.layout.layout_progress);
	}

	/**
	 * pg must already exist. In this class this method is reached only from a request callback
	 * that follows showProgressDialog. The isShowing check makes a repeat call do nothing.
	 */
	public void closeProgressDialog() {
		if (pg.isShowing()) {
			pg.dismiss();
		}
	}
}
