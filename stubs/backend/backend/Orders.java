/*
 * Part of the shop backend's stand-in (see ShopServer): the members' orders (data/orders.json,
 * each with its address snapshot and product lines), their statuses and payment from the balance.
 * Shipping is the shop's work: orders reach status 3 only in the seeded data.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Orders {
	private static final String[] ORDER_FIELDS = {"orderId", "orderStatus", "orderDate",
			"statusName", "paymentAmount", "deliveryFee", "couponAmount", "point", "invoice",
			"invoiceTitle", "saleCustName", "selfPlaceName", "deliveredFalg", "freightState",
			"actualPayment"};
	private static final String[] PRODUCT_FIELDS = {"productId", "productName", "productNum",
			"productPrice", "filePath", "isEvaluation", "orderStatus", "retFlag", "maxReturnAmount",
			"attachId", "freightState"};
	private static final Map<String, String> STATUS_NAMES = new HashMap<String, String>();
	static {
		String[] names = {"提交订单", "已付款", "已出库", "取消", "申请运费退款", "申请退款", "确认收货"};
		for (int i = 0; i < names.length; i++) {
			STATUS_NAMES.put(String.valueOf(i + 1), names[i]);
		}
	}
	private final ShopServer server;

	Orders(ShopServer server) {
		this.server = server;
		server.add("AppOrderList", true, this::list);
		server.add("AppOrderDetail", true, this::detail);
		server.add("AppOrderProduct", true, this::products);
		server.add("AppOrderModifyStatus", true, this::modifyStatus);
		server.add("AppOrderPay", true, this::pay);
	}

	/** The member's order named by the request's orderId, or null. */
	public JSONObject order(ShopServer.Call call) {
		JSONObject order = server.find("orders", "orderId", call.param("orderId"));
		return order != null && order.optString("custId").equals(call.member.optString("custId"))
				? order : null;
	}

	/** The order's line of the request's productId, or null. */
	public JSONObject item(JSONObject order, String productId) throws JSONException {
		JSONArray products = order.getJSONArray("appProductList");
		for (int i = 0; i < products.length(); i++) {
			if (productId.equals(products.getJSONObject(i).optString("productId"))) {
				return products.getJSONObject(i);
			}
		}
		return null;
	}

	/** Sets the status of the order and of its product lines. */
	public void status(JSONObject order, String status) throws JSONException {
		order.put("orderStatus", status);
		order.put("statusName", STATUS_NAMES.get(status));
		JSONArray products = order.getJSONArray("appProductList");
		for (int i = 0; i < products.length(); i++) {
			products.getJSONObject(i).put("orderStatus", status);
		}
	}

	/** The order as the order screens read it. */
	private JSONObject orderReply(JSONObject order, JSONObject reply) throws JSONException {
		for (String field : ORDER_FIELDS) {
			reply.put(field, order.optString(field, ""));
		}
		if (!order.optString("logisticName").isEmpty()) {
			reply.put("logisticName", order.getString("logisticName"));
			reply.put("logisticCode", order.optString("logisticCode"));
			reply.put("logisticNo", order.optString("logisticNo"));
		}
		reply.put("appAddressParam", ShopServer.pick(order.getJSONObject("appAddressParam"),
				"consignee", "phone", "streetAddress", "zipCode", "areaName"));
		reply.put("appProductList", productRows(order));
		return reply;
	}

	private static JSONArray productRows(JSONObject order) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray products = order.getJSONArray("appProductList");
		for (int i = 0; i < products.length(); i++) {
			rows.put(ShopServer.pick(products.getJSONObject(i), PRODUCT_FIELDS));
		}
		return rows;
	}

	private JSONObject list(ShopServer.Call call) throws JSONException {
		List<JSONObject> orders = server.rows("orders", "custId", call.member.getString("custId"));
		orders.sort(Comparator.comparing((JSONObject o) -> o.optString("orderDate"))
				.thenComparing(o -> o.optLong("orderId")).reversed());
		for (int i = 0; i < orders.size(); i++) {
			orders.set(i, orderReply(orders.get(i), new JSONObject()));
		}
		return ShopServer.page(call, "appOrderList", orders, "您还没有订单");
	}

	private JSONObject detail(ShopServer.Call call) throws JSONException {
		JSONObject order = order(call);
		return order == null ? ShopServer.reply(0, "订单不存在")
				: orderReply(order, ShopServer.reply(1, "查询成功"));
	}

	private JSONObject products(ShopServer.Call call) throws JSONException {
		JSONObject order = order(call);
		if (order == null) {
			return ShopServer.reply(0, "订单不存在");
		}
		JSONObject reply = ShopServer.reply(1, "查询成功");
		reply.put("appProductList", productRows(order));
		return reply;
	}

	/**
	 * Cancels an unpaid order (status 4; its stock, coupon and points come back) or confirms the
	 * receipt of a shipped one (status 7).
	 */
	private JSONObject modifyStatus(ShopServer.Call call) throws JSONException {
		JSONObject order = order(call);
		String status = call.param("status");
		if (order == null) {
			return ShopServer.reply(0, "订单不存在");
		}
		String now = order.getString("orderStatus");
		if ("4".equals(status) && "1".equals(now)) {
			JSONArray products = order.getJSONArray("appProductList");
			for (int i = 0; i < products.length(); i++) {
				JSONObject product = server.catalogue.product(products.getJSONObject(i)
						.getString("productId"));
				if (product != null) {
					product.put("productNum", String.valueOf(product.optInt("productNum")
							+ products.getJSONObject(i).optInt("productNum")));
				}
			}
			JSONObject coupon = server.find("coupons", "couponId", order.optString("couponListId"));
			if (coupon != null) {
				coupon.put("useTag", "0");
			}
			call.member.put("integration", String.valueOf(call.member.optInt("integration")
					+ order.optInt("point")));
			status(order, status);
			return ShopServer.reply(1, "订单已取消");
		} else if ("7".equals(status) && "3".equals(now)) {
			status(order, status);
			return ShopServer.reply(1, "已确认收货");
		}
		return ShopServer.reply(0, "当前订单状态不能进行此操作");
	}

	/** Pays an unpaid order from the balance, checked with the pay password. */
	private JSONObject pay(ShopServer.Call call) throws JSONException {
		JSONObject order = order(call);
		JSONObject reply;
		BigDecimal amount = order == null ? BigDecimal.ZERO
				: ShopServer.amount(order.getString("actualPayment"));
		if (order == null) {
			reply = ShopServer.reply(0, "订单不存在");
		} else if (!"1".equals(order.getString("orderStatus"))) {
			reply = ShopServer.reply(0, "该订单不是待付款订单");
		} else if (!call.member.getString("payPassword").equals(call.param("payPassword"))) {
			reply = ShopServer.reply(0, "支付密码错误");
		} else if (ShopServer.amount(call.member.getString("custAmount")).compareTo(amount) < 0) {
			reply = ShopServer.reply(0, "余额不足");
		} else {
			server.member.move(call.member, order.getString("orderId"), amount.negate(), "订单支付",
					"订单" + order.getString("orderId") + "余额支付");
			status(order, "2");
			reply = ShopServer.reply(1, "支付成功");
		}
		reply.put("paymentFee", ShopServer.money(amount));
		return reply;
	}
}
