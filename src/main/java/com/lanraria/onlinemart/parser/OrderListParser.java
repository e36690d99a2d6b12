/*
 * Turns an order-list response into an OrderListInfo that holds a counter and a list of
 * OrderListParam entries, each with its address and product lines. The outer loop walks
 * appOrderList. For each order, an inner loop walks that order's appProductList and builds a fresh
 * product list. A null checkResponse result returns an empty OrderListInfo, and a missing required
 * key throws JSONException out of parseJSON.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.AddressParam;
import com.lanraria.onlinemart.bean.OrderListInfo;
import com.lanraria.onlinemart.bean.OrderListParam;
import com.lanraria.onlinemart.bean.ProductParam;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.net.BaseParser;
import com.lanraria.onlinemart.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListParser extends BaseParser<OrderListInfo>{
    
    @Override
    public OrderListInfo parseJSON(String s) throws JSONException {
        OrderListInfo orderListInfo = null;
        String jsonString = super.checkResponse(s);
        
        if(jsonString != null){
            orderListInfo = new OrderListInfo();
            
            List<OrderListParam> orderList = new ArrayList<OrderListParam>();
            // The variable is declared once but reassigned for each order inside the loop, so no
            // two orders share a product list.
            List<ProductParam> ppList;
            
            JSONObject jsonObject = new JSONObject(s);
            
            orderListInfo.resultCode = jsonObject.getInt("resultCode");
            orderListInfo.info = jsonObject.getString("info");
            
            if(orderListInfo.resultCode == Constant.SECCESS){
                // counter is read as its own field and is never checked against the length of
                // appOrderList, so the two can differ.
                orderListInfo.counter = jsonObject.getInt("counter");
                
                // An absent or null appOrderList leaves orderList empty rather than unset, because
                // the list is assigned after this block on every success path.
                if(!jsonObject.isNull("appOrderList")){
                    JSONArray ja = jsonObject.getJSONArray("appOrderList");
                    for(int i=0;i<ja.length();i++){
                        JSONObject jo = (JSONObject) ja.get(i);
                        OrderListParam orderListParam = new OrderListParam();
                        ppList = new ArrayList<ProductParam>();
                        orderListParam.orderId = jo.getString("orderId");
                        orderListParam.orderStatus = jo.getString("orderStatus");
                        orderListParam.orderDate = jo.getString("orderDate");
                        orderListParam.statusName = jo.getString("statusName");
                        orderListParam.paymentAmount = jo.getString("paymentAmount");
                        orderListParam.deliveryFee = jo.getString("deliveryFee");
                        orderListParam.couponAmount = jo.getString("couponAmount");
                        orderListParam.point = jo.getString("point");
                        orderListParam.invoiceTitle = jo.getString("invoiceTitle");
                        orderListParam.saleCustName = jo.getString("saleCustName");
                        orderListParam.selfPlaceName = jo.getString("selfPlaceName");
                        orderListParam.deliveredFalg = jo.getString("deliveredFalg");
                        orderListParam.freightState = jo.getString("freightState");
                        orderListParam.actualPayment = jo.getString("actualPayment");
                        // This address read omits areaName, so list entries leave it unset even
                        // though the detail parser fills it.
                        JSONObject jk = jo.getJSONObject("appAddressParam");
                        AddressParam addrParam = new AddressParam();
                        addrParam.consignee = jk.getString("consignee");
                        addrParam.phone = jk.getString("phone");
                        addrParam.streetAddress = jk.getString("streetAddress");
                        addrParam.zipCode = jk.getString("zipCode");
                        orderListParam.addressParam = addrParam;
                        
                        JSONArray jl = jo.getJSONArray("appProductList");
                        Logger.d("----", "------ jl.length() = "+jl.length());
                        Logger.d("----", "------ jl.toString() = "+jl.toString());
                        // Product entries here carry only id, name, count, price and image path;
                        // evaluation, status and return fields are not read. For an order whose
                        // appProductList has 2 elements, k logs 0 and 1, and productList ends with
                        // 2 entries.
                        for(int k=0;k<jl.length();k++){
                            Logger.d("----", "------ k = "+k);
                            JSONObject jm = (JSONObject) jl.get(k);
                            ProductParam pp = new ProductParam();
                            pp.productId = jm.getString("productId");
                            pp.productName = jm.getString("productName");
                            pp.productNum = jm.getString("productNum");
                            pp.productPrice = jm.getString("productPrice");
                            pp.filePath = jm.getString("filePath");
                            
                            ppList.add(pp);
                        }
                        orderListParam.productList = ppList;
                        // Orders are appended in array order, so orderList index i matches
                        // appOrderList index i.
                        orderList.add(orderListParam);
                    }
                }
                // orderList is set only inside the success branch, so it stays unset on a failing
                // resultCode, unlike the empty list that an absent appOrderList gives.
                orderListInfo.orderList = orderList;
            }
        }else 
            orderListInfo = new OrderListInfo();
        
        return orderListInfo;
    }

}
