/*
 * Binds shopping-cart entries to list rows, lets the user tick rows, change quantities and open
 * product details, and keeps a running total of the ticked rows. getView fills each row and stores
 * its ViewHolder as the tag of each clickable view, so onClick, setProductCount and onEditorAction
 * reach sibling views and read the row position from the title's tag. Tick state is kept twice:
 * checkStatus is keyed by product id and is what getView reads back, while checkStatusMap is keyed
 * by position and is what countTotalPrice reads. Each quantity change writes productNum back into
 * the list, recomputes the total, posts it to ShopCartActivity.handler when it differs from the
 * last one sent, and sends the new count to the server behind a progress dialog.
 */
package com.lanraria.onlinemart.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanraria.onlinemart.R;
import com.lanraria.onlinemart.bean.BaseDataInfo;
import com.lanraria.onlinemart.bean.ShopCartParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.NetUtil;
import com.lanraria.onlinemart.net.RequestVo;
import com.lanraria.onlinemart.parser.BaseDataParser;
import com.lanraria.onlinemart.ui.ActivitySupport;
import com.lanraria.onlinemart.ui.INetSupport;
import com.lanraria.onlinemart.ui.ProductDetailActivity;
import com.lanraria.onlinemart.ui.ShopCartActivity;
import com.lanraria.onlinemart.util.Logger;
import com.lanraria.onlinemart.util.MathExtend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own listener for row, tick and button clicks and for the keyboard done action, and
 * as the network requester for quantity updates.
 */
public class ShopCartListAdapter extends BaseAdapter implements View.OnClickListener, INetSupport ,TextView.OnEditorActionListener{
    private LayoutInflater mInflater;
    /**
     * The constructor replaces this list with the caller's list object, so quantity edits written
     * here are seen by whoever holds that list.
     */
    ArrayList<ShopCartParam> mShopCartListData = new ArrayList<ShopCartParam>();
    private Context context;
    private String TAG = "ShopCartListAdapter";
    @SuppressLint("UseSparseArrays")
    private Map<Integer,Boolean> checkStatusMap = new HashMap<Integer, Boolean>();
    private ImageLoader mImageLoader;
    /**
     * Passed through unchanged as the "which" value of every footer message.
     */
    private int mWhich = 0;
    /**
     * Last total string posted to the footer, kept so an unchanged total is not posted again.
     */
    private String mTotalPriceStr;
    /**
     * Product id to ticked flag; a product with no entry is drawn as ticked.
     */
    HashMap<String,Boolean> checkStatus = new HashMap<String,Boolean>();


    private ActivitySupport mActivity;

    /**
     * Swaps in another map; getView writes an entry into it for each position it draws.
     */
    public void setCheckStatusMap(Map<Integer, Boolean> checkStatusMap) {
        this.checkStatusMap = checkStatusMap;
        Logger.d(TAG, "set --- checkStatusMap.size() = " +checkStatusMap.size());
        Logger.d(TAG, "set --- checkStatusMap.toString() = " +checkStatusMap.toString());
    }

    /**
     * Keeps references to the caller's list and both maps rather than building new ones.
     */
    public ShopCartListAdapter(int which, Context context, ArrayList<ShopCartParam> shopCartListData,
                               Map<Integer,Boolean> map, ImageLoader imageLoader, ActivitySupport activity,HashMap<String,Boolean> checkstatus) {
        super();
        this.context = context;
        mActivity = activity;
        this.mShopCartListData = shopCartListData;
        this.mInflater = LayoutInflater.from(context);
        this.checkStatusMap = map;
        mImageLoader = imageLoader;
        mWhich = which;
        checkStatus=checkstatus;
    }

    @Override
    public int getCount() {
        return mShopCartListData.size();
    }

    @Override
    public ShopCartParam getItem(int position) {
        return mShopCartListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Cached in the row's tag and also set as the tag of the tick image, layout, both buttons and
     * the count field.
     */
    public class ViewHolder {
        public TextView titleItemText;	//标题
        public TextView priceItemText;  //价格
        public EditText countItemText; 	//数量
        public NetworkImageView itemIcon; 		//图标
        public CheckBox checkBox;
        public ImageView checkBoxImg;
        public Button subBtn;
        public Button addBtn;
        public TextView num;
        public TextView limitNum;
        public LinearLayout layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.d(TAG,"ShopCartListAdapter getView position = "+ position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.s_shopcart_list_item, null);
            holder = new ViewHolder();
            holder.titleItemText = (TextView) convertView
                    .findViewById(R.id.s_shopcart_title);
            holder.priceItemText = (TextView) convertView
                    .findViewById(R.id.s_shopcart_price);
            holder.countItemText = (EditText) convertView
                    .findViewById(R.id.s_shopcart_count);
            holder.itemIcon = (NetworkImageView) convertView
                    .findViewById(R.id.s_shopcart_pic);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.s_shopcart_check);
            holder.checkBoxImg = (ImageView) convertView.findViewById(R.id.s_shopcart_check_img);

            holder.subBtn = (Button) convertView.findViewById(R.id.s_shopcart_count_sub);
            holder.addBtn = (Button) convertView.findViewById(R.id.s_shopcart_count_add);
            holder.num = (TextView) convertView.findViewById(R.id.s__shopcart_repertory);
            holder.limitNum = (TextView) convertView.findViewById(R.id.s__shopcart_limited);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.s_shopcart_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleItemText.setText(mShopCartListData.get(position).productName);
        // The count field is filled from productNum and parsed back a few lines below, so
        // productNum must hold an integer string.
        holder.countItemText.setText(mShopCartListData.get(position).productNum);
        holder.priceItemText.setText("¥"+mShopCartListData.get(position).productPrice);
        // The product id rides on the price text's tag so a layout click can open that product's
        // details.
        holder.priceItemText.setTag(mShopCartListData.get(position).productId);
        // The limit label appears only when carLimitNum is positive; zhtai "1" shows the
        // first-portion offer text, "0" hides the label, and any other value shows limitNum as the
        // purchase limit.
        if(mShopCartListData.get(position).carLimitNum>0){
            holder.limitNum.setVisibility(View.VISIBLE);
            if("1".equals(mShopCartListData.get(position).zhtai)){
                holder.limitNum.setText("第1份特惠");
                holder.limitNum.setTextColor(Color.parseColor("#ff0000"));

            }else if("0".equals(mShopCartListData.get(position).zhtai)){
                holder.limitNum.setVisibility(View.GONE);
            }else{
                holder.limitNum.setText("限购"+mShopCartListData.get(position).limitNum+"份");
                holder.limitNum.setTextColor(Color.parseColor("#ff0000"));

            }

        }else{
            holder.limitNum.setVisibility(View.GONE);
        }
        // Stock and count are parsed with Integer.valueOf, which throws NumberFormatException on a
        // non-integer string; mProductNum ends up holding the stock of the row bound last.
        mProductNum = Integer.valueOf(mShopCartListData.get(position).num);
        int count = Integer.valueOf(holder.countItemText.getText().toString());
        // Stock "0" shows the sold-out text; with stock 5 and count 7 the insufficient-stock text
        // with 5 appears in red; with count 3 the plain stock text appears in grey.
        if("0".equals(mShopCartListData.get(position).num)){
            holder.num.setText("已售罄");
            holder.num.setTextColor(Color.parseColor("#ff0000"));
        }else if(count > mProductNum){

            holder.num.setText("库存不足，库存："+mProductNum);
            holder.num.setTextColor(Color.parseColor("#ff0000"));

        }else{
            holder.num.setText("库存："+mShopCartListData.get(position).num);
            holder.num.setTextColor(Color.parseColor("#666666"));
        }

        //网络加载图片


        if(mShopCartListData.get(position).filePath != null){
            holder.itemIcon.setDefaultImageResId(R.drawable.default_image);
            String iconPath = "http://www.shop.example/"+mShopCartListData.get(position).filePath;
            holder.itemIcon.setImageUrl(iconPath, mImageLoader);
        }else{
            // Clearing the URL keeps a recycled row from showing the previous product's remote
            // image before the default drawable is set.
            holder.itemIcon.setImageUrl(null, mImageLoader);
            holder.itemIcon.setImageResource(R.drawable.default_image);
        }
        Logger.d(TAG, "checkStatusMap.size() = " + checkStatusMap.size());


        // Ticks are restored by product id, so a product keeps its tick whichever position it
        // occupies; the result is copied into checkStatusMap for the total.
        if(checkStatus.containsKey(getItem(position).productId)) {
            if(checkStatus.get(getItem(position).productId)) {
                holder.checkBoxImg.setBackgroundResource(R.drawable.checkbox_selected_c);
                checkStatusMap.put(position,true);
            }else {
                holder.checkBoxImg.setBackgroundResource(R.drawable.checkbox_unselect_c);
                checkStatusMap.put(position,false);
            }
            Logger.d(TAG, "adapter checkbox_selected");
        }else {
            holder.checkBoxImg.setBackgroundResource(R.drawable.checkbox_selected_c);
            checkStatusMap.put(position,true);
            Logger.d(TAG, "adapter checkbox_unselect");
        }

        // The hidden CheckBox holds the state that onClick toggles; the image beside it is what
        // the user sees and taps.
        holder.checkBox.setChecked(checkStatusMap.get(position));
        holder.checkBoxImg.setOnClickListener(this);
        holder.checkBoxImg.setTag(holder);
        // Rewritten on every bind because a recycled holder may now belong to another position.
        holder.titleItemText.setTag(Integer.valueOf(position));
        holder.layout.setOnClickListener(this);
        holder.layout.setTag(holder);
        holder.subBtn.setOnClickListener(this);
        holder.addBtn.setOnClickListener(this);
        holder.subBtn.setTag(holder);
        holder.addBtn.setTag(holder);
        holder.countItemText.setOnEditorActionListener(this);
        holder.countItemText.setTag(holder);

        // The total is recomputed only when the last row binds, after the rows drawn so far have
        // written their entries into checkStatusMap.
        if(position == mShopCartListData.size() - 1){
            countTotalPrice(holder);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Each handled view carries the row's ViewHolder as its tag, so the view id alone decides
        // the action.
        switch (v.getId()) {
            case R.id.s_shopcart_layout:
                ShopCartListAdapter.ViewHolder holderLayout = (ShopCartListAdapter.ViewHolder) v.getTag();
                String productId = (String)holderLayout.priceItemText.getTag();
                Logger.d(TAG,productId);
                // NEW_TASK is needed when the stored context is not an Activity.
                Intent intent = new Intent(context, ProductDetailActivity.class).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ProductId",productId);
                context.startActivity(intent);
                break;
            case R.id.s_shopcart_check_img:
                Logger.d(TAG, "check_box click");
                ViewHolder holder_check = (ViewHolder) v.getTag();
                // Toggling the hidden CheckBox first and then reading it gives the new state,
                // which goes into both maps so the next bind keeps it.
                holder_check.checkBox.toggle();
                int position = (Integer) holder_check.titleItemText.getTag();
                boolean isChecked = holder_check.checkBox.isChecked();
                checkStatusMap.put(position, isChecked);
                checkStatus.put(getItem(position).productId, isChecked);

                if (isChecked) {
                    holder_check.checkBoxImg.setBackgroundResource(R.drawable.checkbox_selected_c);
                    Logger.d(TAG, "checkbox_selected");
                } else {
                    holder_check.checkBoxImg.setBackgroundResource(R.drawable.checkbox_unselect_c);
                    Logger.d(TAG, "checkbox_unselect");
                }
                countTotalPrice(holder_check);
                break;
            case R.id.s_shopcart_count_sub:
                Logger.d(TAG, "count_sub click");

                // Mode 0 decrements, mode 1 increments.
                setProductCount(0,v);

                break;
            case R.id.s_shopcart_count_add:
                Logger.d(TAG,"count_add click");

                setProductCount(1,v);

                break;
            default:
                break;
        }
    }
    /**
     * 设置商品数量 1：加 0 ：减
     * @param func
     */
    private void setProductCount(int func,View v){
        ViewHolder holder = (ViewHolder) v.getTag();
        int count = Integer.valueOf(holder.countItemText.getText().toString());
        int position = (Integer) holder.titleItemText.getTag();

        int productNum = Integer.valueOf(mShopCartListData.get(position).num);
        if(func == 0 && productNum > 0){
            if(count == 1){
                return;
            }
            holder.num.setText("库存："+productNum);
            holder.num.setTextColor(Color.parseColor("#666666"));
            count--;
        }else if(func ==1 && productNum > 0){ //判断剩余数量
            if(count >= productNum){
                holder.num.setText("库存不足，库存："+productNum);
                holder.num.setTextColor(Color.parseColor("#ff0000"));
                Toast.makeText(context, "输入数量超过库存量，库存量为"+productNum, Toast.LENGTH_LONG).show();
                count = productNum;
            }else{
                holder.num.setText("库存："+productNum);
                holder.num.setTextColor(Color.parseColor("#666666"));
                count++;
            }

        }else{
            Toast.makeText(context, "该商品已售馨！", Toast.LENGTH_LONG).show();
        }

        // After the text is set, focus moves to the row layout so the count field stops editing.
        holder.countItemText.setText(""+count);
        holder.countItemText.clearFocus();

        holder.layout.setFocusable(true);
        holder.layout.setFocusableInTouchMode(true);
        holder.layout.requestFocus();
        holder.layout.requestFocusFromTouch();

        // Written back before countTotalPrice, which reads quantities from the list rather than
        // from the field.
        mShopCartListData.get(position).productNum = String.valueOf(count);
        countTotalPrice(holder);
        // Every call that gets past the early return sends one request keyed by the row's tradeId.
        updateCountToServer(count, mShopCartListData.get(position).tradeId);

    }

    /**
     * Assigned only in getView; the click and editor paths read stock from the list instead.
     */
    private Integer mProductNum ; //库存

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
            }

            ViewHolder holder = (ViewHolder)v.getTag();

            int position = (Integer) holder.titleItemText.getTag();
            int productNum = Integer.valueOf(mShopCartListData.get(position).num);
            int count;
            // Empty input counts as 0, which becomes 1 when the product is in stock. With stock 4,
            // typing 9 gives 4 and a warning, an empty field gives 1 and a minimum-one toast, and
            // 2 stays 2.
            if(holder.countItemText.getText().toString().equals("")){
                count = 0;
            }else{
                count = Integer.valueOf(holder.countItemText.getText().toString());
            }

            if(productNum > 0){
                if(count > productNum){
                    holder.num.setText("库存不足，库存："+productNum);
                    holder.num.setTextColor(Color.parseColor("#ff0000"));
                    Toast.makeText(context, "输入数量超过库存量，库存量为"+productNum, Toast.LENGTH_LONG).show();
                    count = productNum;
                }else{
                    if(count == 0){
                        count = 1;
                        Toast.makeText(context, "该商品至少选购一件！", Toast.LENGTH_LONG).show();
                    }
                    holder.num.setText("库存："+productNum);
                    holder.num.setTextColor(Color.parseColor("#666666"));
                }
            }else{
                // When out of stock the typed count is kept as it is and still saved and sent.
                Toast.makeText(context, "该商品已售馨！", Toast.LENGTH_LONG).show();
            }

            holder.countItemText.clearFocus();

            holder.layout.setFocusable(true);
            holder.layout.setFocusableInTouchMode(true);
            holder.layout.requestFocus();
            holder.layout.requestFocusFromTouch();

            // The text is reset after focus moves so the clamped value is what the field shows.
            holder.countItemText.setText(""+count);

            mShopCartListData.get(position).productNum = String.valueOf(count);
            countTotalPrice(holder);

            updateCountToServer(count, mShopCartListData.get(position).tradeId);

            flag = true;
        }
        return flag;
    }
    /**
     * Sums price times quantity over each position ticked in checkStatusMap, using
     * MathExtend.multiply, whose result is parsed with Double.valueOf, and MathExtend.add. Ticked
     * rows priced 2.5 × 2 and 10 × 1 give 15.0, shown as "¥15.0" from Double's own string form.
     */
    private void countTotalPrice(ViewHolder holder){
        Logger.d(TAG,"countTotalPrice count"+holder.countItemText.getText().toString());
        holder.countItemText.clearFocus();
        Double totalPrice = 0D;
        String totalPriceStr = "";
        for(int i = 0; i < checkStatusMap.size(); i++){
            if(checkStatusMap.get(i)){
                totalPrice = MathExtend.add(totalPrice,Double.valueOf(MathExtend.multiply(mShopCartListData.get(i).productPrice,mShopCartListData.get(i).productNum)));
                Logger.d(TAG,"totalPrice = " + totalPrice);
            }
        }
        totalPriceStr = "¥"+totalPrice;


        // Posts only when the text differs from the last one posted, so repeated rebinds do not
        // flood the handler.
        if(!totalPriceStr.equals(mTotalPriceStr)){
            updateFootView(totalPriceStr);
            mTotalPriceStr = totalPriceStr;
        }

    }
    //更改底部统计数据呈现
    private void updateFootView(String totalPriceStr){
        Bundle bd = new Bundle();
        bd.putString("totalPriceStr", totalPriceStr);
        bd.putInt("which", mWhich);
        Message msg = new Message();
        msg.setData(bd);
        msg.what = 0;
        ShopCartActivity.handler.sendMessage(msg);
    }
    @Override
    public void getDataFromServer(RequestVo reqVo, DataCallback callBack) {
        NetUtil.netStringRequest(mActivity, reqVo, callBack);
    }

    /**
     * Shows the dialog, then sends the AppShoppingCartMod request with tradeId and num, parsed by
     * BaseDataParser. The callback closes the dialog on every response and hands successful
     * results to getResult.
     */
    private void updateCountToServer(int num, String tradeId) {
        showProgressDialog();
        HashMap<String, String> requestDataMap = new HashMap<String, String>();

        requestDataMap.put("tradeId", tradeId);
        requestDataMap.put("num", String.valueOf(num));
        RequestVo vo = new RequestVo("AppShoppingCartMod", context,
                requestDataMap, new BaseDataParser());
        getDataFromServer(vo, new DataCallback<BaseDataInfo>() {
            @Override
            public void processData(BaseDataInfo result, boolean success) {
                closeProgressDialog();
                if(success){
                    Logger.d(TAG, "更新购物车数量 -- processData = " + result.toString());
                    getResult(result);
                }

            }
        });

    }
    /**
     * A toast with the server's message appears for any result code other than Constant.SECCESS.
     */
    public void getResult(BaseDataInfo dataInfo){
        int ret = dataInfo.getResultCode();
        String retMessage = dataInfo.getInfo();
        switch (ret) {
            case Constant.ERROR:
                Logger.d(TAG, "NET_ERROR");
                Toast.makeText(context, retMessage, Toast.LENGTH_LONG).show();
                break;
            case Constant.SECCESS:
                Logger.d(TAG, "NET_SECCESS");

                break;
            default:
                Logger.d(TAG, "NET_ERROR");
                Toast.makeText(context, retMessage, Toast.LENGTH_LONG).show();

                break;
        }
    }

    /**
     * One dialog is created lazily and reused for all quantity updates.
     */
    protected ProgressDialog pg = null;

    /**
     * The custom layout is applied after show() because a ProgressDialog builds its own content
     * view while being shown, which would replace a layout set earlier.
     */
    public void showProgressDialog() {
        if (pg == null) {
            pg = new ProgressDialog(context);

        }
        pg.show();
        pg.setContentView(R.layout.layout_progress);
    }

    /**
     * Expects showProgressDialog to have run first, since pg stays null until then.
     */
    public void closeProgressDialog() {
        if (pg.isShowing()) {
            pg.dismiss();
        }
    }

}
