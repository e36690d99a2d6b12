/*
 * Turns a single-order response into an OrderListParam. Status is read first; on Constant.SECCESS
 * the order's scalar fields, its delivery address and its product lines are copied in. The address
 * comes from the nested appAddressParam object. Each product comes from an appProductList element,
 * and they are collected into productList in array order. A null from checkResponse yields an
 * empty OrderListParam, while a missing required key raises JSONException to the caller.
 */
package com.lanraria.onlinemart.parser;

import com.lanraria.onlinemart.bean.AddressParam;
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

public class OrderDetailParser extends BaseParser<OrderListParam>{
    
    @Override
    public OrderListParam parseJSON(String s) throws JSONException {
        OrderListParam orderListParam = null;
        String jsonString = super.checkResponse(s);
        
        if(jsonString != null){
            orderListParam = new OrderListParam();
            // The list is created before the success check but attached only at the end of the
            // success branch, so a failing result leaves productList unset rather than empty.
            List<ProductParam> ppList = new ArrayList<ProductParam>();
            
            JSONObject jsonObject = new JSONObject(s);
            
            orderListParam.resultCode = jsonObject.getInt("resultCode");
            orderListParam.info = jsonObject.getString("info");
            
            // Every getString in this branch is required: an absent key throws JSONException and
            // discards the whole parse. A field the server may omit needs an isNull guard like the
            // logistics block below.
            if(orderListParam.resultCode == Constant.SECCESS){
                orderListParam.orderId = jsonObject.getString("orderId");
                orderListParam.orderStatus = jsonObject.getString("orderStatus");
                orderListParam.orderDate = jsonObject.getString("orderDate");
                orderListParam.statusName = jsonObject.getString("statusName");
                orderListParam.paymentAmount = jsonObject.getString("paymentAmount");
                orderListParam.deliveryFee = jsonObject.getString("deliveryFee");
                orderListParam.couponAmount = jsonObject.getString("couponAmount");
                orderListParam.point = jsonObject.getString("point");
                orderListParam.invoice = jsonObject.getString("invoice");
                orderListParam.invoiceTitle = jsonObject.getString("invoiceTitle");
                orderListParam.saleCustName = jsonObject.getString("saleCustName");
                orderListParam.selfPlaceName = jsonObject.getString("selfPlaceName");//ziti
                orderListParam.deliveredFalg = jsonObject.getString("deliveredFalg");
                orderListParam.freightState = jsonObject.getString("freightState");
                orderListParam.actualPayment = jsonObject.getString("actualPayment");
                // All three logistics fields are gated by logisticName alone; if that key is
                // present, logisticCode and logisticNo must be present too.
                if(!jsonObject.isNull("logisticName")){//wuliu
                    orderListParam.logisticName = jsonObject.getString("logisticName");
                    orderListParam.logisticCode = jsonObject.getString("logisticCode");
                    orderListParam.logisticNo = jsonObject.getString("logisticNo");
                }
                // This address read includes areaName, which the order-list parser does not read.
                // A missing appAddressParam object throws instead of leaving addressParam null.
                JSONObject jk = jsonObject.getJSONObject("appAddressParam");
                AddressParam addrParam = new AddressParam();
                addrParam.consignee = jk.getString("consignee");
                addrParam.phone = jk.getString("phone");
                addrParam.streetAddress = jk.getString("streetAddress");
                addrParam.zipCode = jk.getString("zipCode");
                addrParam.areaName = jk.getString("areaName");
                orderListParam.addressParam = addrParam;
                
                JSONArray jl = jsonObject.getJSONArray("appProductList");
                Logger.d("----", "------ jl.length() = "+jl.length());
                Logger.d("----", "------ jl.toString() = "+jl.toString());
                // Each element is cast to JSONObject, and a non-object element throws
                // ClassCastException. With two elements, k logs 0 then 1 and productList ends with
                // 2 entries; an empty array skips the loop and leaves an empty list.
                for(int k=0;k<jl.length();k++){
                    Logger.d("----", "------ k = "+k);
                    JSONObject jm = (JSONObject) jl.get(k);
                    ProductParam pp = new ProductParam();
                    pp.productId = jm.getString("productId");
                    pp.productName = jm.getString("productName");
                    pp.productNum = jm.getString("productNum");
                    pp.productPrice = jm.getString("productPrice");
                    pp.filePath = jm.getString("filePath");
                    pp.isEvaluation = jm.getString("isEvaluation");
                    pp.orderStatus = jm.getString("orderStatus");
                    pp.retFlag = jm.getString("retFlag");
                    pp.maxReturnAmount = jm.getString("maxReturnAmount");
                    pp.attachId = jm.getString("attachId");
                    
                    ppList.add(pp);
                }
                orderListParam.productList = ppList;
            }
        }else
            orderListParam = new OrderListParam();
        
        return orderListParam;
    }

}
