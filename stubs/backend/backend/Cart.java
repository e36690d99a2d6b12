/*
 * Part of the shop backend's stand-in (see ShopServer): carts and checkout. Trade lines
 * (data/carts.json) are a member's cart lines, one per product, or buy-now lines (buyNow "1"),
 * which stay out of the cart but count in cartParam the same way. AppOrder quotes the lines of
 * cartParam; AppOrderGenerate turns them into an order in status 1 (see Orders).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class Cart {
	private final ShopServer server;

	/** One line of a quote: the trade line, its product and the quantity asked for. */
	private static class Item {
		JSONObject trade;
		JSONObject product;
		int quantity;
	}

	/** A quote: goods total, promotion reduction, delivery fee and the best usable coupon. */
	private static class Quote {
		final List<Item> items = new ArrayList<Item>();
		BigDecimal total = BigDecimal.ZERO;
		BigDecimal reduce;
		BigDecimal fee = BigDecimal.ZERO;
		JSONObject coupon;
	}

	Cart(ShopServer server) {
		this.server = server;
		server.add("AppShoppingCart", true, this::add);
		server.add("AppBuyNow", true, this::buyNow);
		server.add("AppShoppingCartList", true, this::list);
		server.add("AppShoppingCartMod", true, this::change);
		server.add("AppShoppingCartDel", true, this::delete);
		server.add("AppOrder", true, this::quote);
		server.add("AppOrderGenerate", true, this::generate);
	}

	/** The member's trade line, or null. */
	private JSONObject trade(ShopServer.Call call, String tradeId) {
		JSONObject trade = server.find("carts", "tradeId", tradeId);
		return trade != null && trade.optString("custId").equals(call.member.optString("custId"))
				? trade : null;
	}

	/** Why the quantity of the product can't be had, or null when it can. */
	private static String refusal(JSONObject product, int quantity) {
		int stock = product.optInt("productNum");
		int limit = product.optInt("limitNum");
		if (quantity < 1) {
			return "请输入正确的商品数量";
		} else if (quantity > stock) {
			return "库存不足，库存：" + stock;
		} else if (limit > 0 && quantity > limit) {
			return "该商品限购" + limit + "份";
		}
		return null;
	}

	private JSONObject add(ShopServer.Call call) throws JSONException {
		JSONObject product = server.catalogue.product(call.param("productId"));
		if (product == null) {
			return ShopServer.reply(0, "商品不存在");
		}
		if ("1".equals(product.optString("productType"))) {
			return ShopServer.reply(0, "该商品不能加入购物车，请直接购买");
		}
		int quantity = ShopServer.number(call.param("productNum"), 0);
		JSONObject line = null;
		for (JSONObject trade : server.rows("carts", "custId", call.member.getString("custId"))) {
			if ("0".equals(trade.optString("buyNow"))
					&& trade.optString("productId").equals(product.getString("productId"))) {
				line = trade;
			}
		}
		String refusal = refusal(product, quantity < 1 ? quantity
				: quantity + (line == null ? 0 : line.optInt("productNum")));
		if (refusal != null) {
			return ShopServer.reply(0, refusal);
		}
		if (line == null) {
			line = newLine(call, product, "0", 0);
		}
		line.put("productNum", String.valueOf(line.optInt("productNum") + quantity));
		return ShopServer.reply(1, "已加入购物车");
	}

	private JSONObject newLine(ShopServer.Call call, JSONObject product, String buyNow,
			int quantity) throws JSONException {
		JSONObject line = new JSONObject();
		line.put("tradeId", server.nextId("carts", "tradeId"));
		line.put("custId", call.member.getString("custId"));
		line.put("productId", product.getString("productId"));
		line.put("productNum", String.valueOf(quantity));
		line.put("buyNow", buyNow);
		server.table("carts").put(line);
		return line;
	}

	private JSONObject buyNow(ShopServer.Call call) throws JSONException {
		JSONObject product = server.catalogue.product(call.param("productId"));
		if (product == null) {
			return ShopServer.reply(0, "商品不存在");
		}
		int quantity = ShopServer.number(call.param("productNum"), 0);
		String refusal = refusal(product, quantity);
		if (refusal != null) {
			return ShopServer.reply(0, refusal);
		}
		// A member has one buy-now line at a time.
		for (JSONObject trade : server.rows("carts", "custId", call.member.getString("custId"))) {
			if ("1".equals(trade.optString("buyNow"))) {
				server.remove("carts", trade);
			}
		}
		JSONObject line = newLine(call, product, "1", quantity);
		JSONObject reply = ShopServer.reply(1, "查询成功");
		reply.put("tradeId", line.getString("tradeId"));
		reply.put("productNum", line.getString("productNum"));
		return reply;
	}

	private JSONObject list(ShopServer.Call call) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject trade : server.rows("carts", "custId", call.member.getString("custId"))) {
			if ("0".equals(trade.optString("buyNow"))) {
				JSONObject product = server.catalogue.product(trade.getString("productId"));
				JSONObject row = ShopServer.pick(product, "productId", "productName", "productPrice",
						"saleCustName", "saleCustId", "filePath", "zhtai");
				row.put("tradeId", trade.getString("tradeId"));
				row.put("productNum", trade.getString("productNum"));
				row.put("num", product.optString("productNum"));
				row.put("limitNum", product.optString("limitNum", "0"));
				list.put(row);
			}
		}
		JSONObject reply = ShopServer.reply(1, list.length() == 0 ? "购物车是空的" : "查询成功");
		reply.put("appShoppingCartList", list);
		return reply;
	}

	private JSONObject change(ShopServer.Call call) throws JSONException {
		JSONObject trade = trade(call, call.param("tradeId"));
		if (trade == null || !"0".equals(trade.optString("buyNow"))) {
			return ShopServer.reply(0, "购物车中没有该商品");
		}
		int quantity = ShopServer.number(call.param("num"), 0);
		String refusal = refusal(server.catalogue.product(trade.getString("productId")), quantity);
		if (refusal != null) {
			return ShopServer.reply(0, refusal);
		}
		trade.put("productNum", String.valueOf(quantity));
		return ShopServer.reply(1, "修改成功");
	}

	private JSONObject delete(ShopServer.Call call) {
		List<JSONObject> trades = new ArrayList<JSONObject>();
		for (String tradeId : call.param("tradeId").split("@")) {
			JSONObject trade = trade(call, tradeId);
			if (trade == null) {
				return ShopServer.reply(0, "购物车中没有该商品");
			}
			trades.add(trade);
		}
		for (JSONObject trade : trades) {
			server.remove("carts", trade);
		}
		return ShopServer.reply(1, "删除成功");
	}

	/**
	 * Quotes cartParam ("tradeId,quantity@..."): the lines must be the member's, of one seller
	 * and in stock. Promotion: reduceAmount off a goods total of at least reduceOver. Delivery:
	 * free from freeFreightOver, else the highest defaultFreightFee of the products that don't
	 * ship free (freightType other than "0"). Throws IllegalArgumentException with the refusal.
	 */
	private Quote quoteOf(ShopServer.Call call) throws JSONException {
		Quote quote = new Quote();
		BigDecimal fee = BigDecimal.ZERO;
		for (String pair : call.param("cartParam").split("@")) {
			String[] parts = pair.split(",");
			Item item = new Item();
			item.trade = parts.length == 2 ? trade(call, parts[0]) : null;
			if (item.trade == null) {
				throw new IllegalArgumentException("结算的商品不存在，请刷新购物车");
			}
			item.product = server.catalogue.product(item.trade.getString("productId"));
			item.quantity = ShopServer.number(parts[1], 0);
			String refusal = refusal(item.product, item.quantity);
			if (refusal != null) {
				throw new IllegalArgumentException(item.product.getString("productName") + refusal);
			}
			if (!item.product.getString("saleCustId")
					.equals(quote.items.isEmpty() ? item.product.getString("saleCustId")
							: quote.items.get(0).product.getString("saleCustId"))) {
				throw new IllegalArgumentException("请按商家分别结算");
			}
			quote.items.add(item);
			quote.total = quote.total.add(price(item.product).multiply(new BigDecimal(item.quantity)));
			if (!"0".equals(item.product.optString("freightType"))) {
				fee = fee.max(ShopServer.amount(item.product.optString("defaultFreightFee", "0")));
			}
		}
		JSONObject site = server.member.site();
		quote.reduce = quote.total.compareTo(ShopServer.amount(site.getString("reduceOver"))) >= 0
				? ShopServer.amount(site.getString("reduceAmount")) : BigDecimal.ZERO;
		if (quote.total.compareTo(ShopServer.amount(site.getString("freeFreightOver"))) < 0) {
			quote.fee = fee;
		}
		for (JSONObject coupon : server.rows("coupons", "custId", call.member.getString("custId"))) {
			if (server.member.usable(coupon, quote.total, quote.reduce) && (quote.coupon == null
					|| couponAmount(coupon).compareTo(couponAmount(quote.coupon)) > 0)) {
				quote.coupon = coupon;
			}
		}
		return quote;
	}

	private static BigDecimal price(JSONObject product) {
		return ShopServer.amount(product.optString("productPrice"));
	}

	private static BigDecimal couponAmount(JSONObject coupon) {
		return ShopServer.amount(coupon.optString("couponAmount"));
	}

	private JSONObject quote(ShopServer.Call call) throws JSONException {
		Quote quote;
		JSONObject address;
		try {
			quote = quoteOf(call);
			address = call.params.containsKey("addressId")
					? server.places.address(call, call.param("addressId"))
					: server.places.defaultAddress(call);
			if (address == null && call.params.containsKey("addressId")) {
				throw new IllegalArgumentException("收货地址不存在");
			}
		} catch (IllegalArgumentException e) {
			return ShopServer.reply(0, e.getMessage());
		}
		JSONObject site = server.member.site();
		JSONObject first = quote.items.get(0).product;
		JSONObject reply = ShopServer.reply(1, "查询成功");
		if (quote.coupon != null) {
			reply.put("couponListId", quote.coupon.getString("couponId"));
			reply.put("couponAmount", ShopServer.money(couponAmount(quote.coupon)));
		}
		reply.put("point", call.member.optString("integration", "0"));
		reply.put("pointTrade", site.getString("pointTrade"));
		reply.put("saleCustId", first.getString("saleCustId"));
		reply.put("sinceType", first.optString("sinceType", "0"));
		reply.put("totalPrice", ShopServer.money(quote.total));
		reply.put("totalDeliveryFee", ShopServer.money(quote.fee));
		reply.put("totalReduceAmount", ShopServer.money(quote.reduce));
		for (String field : new String[] {"isLuwith", "oneStartTime", "oneEndTime", "twoStartTime",
				"twoEndTime"}) {
			reply.put(field, site.getString(field));
		}
		reply.put("appAddressParam", address == null ? new JSONObject().put("flag", "0")
				: server.places.addressRow(address).put("flag", "1"));
		JSONArray products = new JSONArray();
		for (Item item : quote.items) {
			JSONObject row = ShopServer.pick(item.product, "productId", "productName", "productPrice");
			row.put("tradeId", item.trade.getString("tradeId"));
			row.put("productNum", String.valueOf(item.quantity));
			products.put(row);
		}
		reply.put("appProductList", products);
		return reply;
	}

	/**
	 * Places the order: home delivery or express carry the quote's delivery fee, pickup
	 * (deliveredFlag "0") none. Points are worth 1 yuan per pointTrade and may cover at most the
	 * goods left after promotion and coupon. The order takes the stock, the coupon and the points;
	 * its trade lines leave the cart.
	 */
	private JSONObject generate(ShopServer.Call call) throws JSONException {
		Quote quote;
		try {
			quote = quoteOf(call);
		} catch (IllegalArgumentException e) {
			return ShopServer.reply(0, e.getMessage());
		}
		JSONObject member = call.member;
		JSONObject address = server.places.address(call, call.param("addressId"));
		String pssjd = call.param("pssjd");
		String delivered = call.param("deliveredFlag");
		JSONObject place = server.find("places", "placeId", call.param("selfPlaceId"));
		JSONObject coupon = null;
		if (!call.param("couponListId").isEmpty()) {
			coupon = server.find("coupons", "couponId", call.param("couponListId"));
		}
		int point = ShopServer.number(call.param("point"), -1);
		BigDecimal pointTrade = ShopServer.amount(server.member.site().getString("pointTrade"));
		BigDecimal pointValue = new BigDecimal(Math.max(point, 0)).divide(pointTrade, 2,
				RoundingMode.HALF_UP);
		BigDecimal goods = quote.total.subtract(quote.reduce)
				.subtract(coupon == null ? BigDecimal.ZERO : couponAmount(coupon));
		if (address == null) {
			return ShopServer.reply(0, "请添加收货地址");
		} else if (!"1".equals(pssjd) && !"2".equals(pssjd)) {
			return ShopServer.reply(0, "请选择配送时间段");
		} else if ("0".equals(delivered) && place == null) {
			return ShopServer.reply(0, "请添加自提点信息");
		} else if (coupon != null && (!coupon.optString("custId").equals(member.getString("custId"))
				|| !server.member.usable(coupon, quote.total, quote.reduce))) {
			return ShopServer.reply(0, "该优惠券不能使用");
		} else if (point < 0 || point > member.optInt("integration")) {
			return ShopServer.reply(0, "积分不足");
		} else if (pointValue.compareTo(goods) > 0) {
			return ShopServer.reply(0, "积分抵用金额超过商品金额");
		}
		BigDecimal fee = "0".equals(delivered) ? BigDecimal.ZERO : quote.fee;
		BigDecimal payment = quote.total.add(fee);
		BigDecimal actual = goods.subtract(pointValue).add(fee);
		JSONObject first = quote.items.get(0).product;
		JSONObject order = new JSONObject();
		String orderId = server.nextId("orders", "orderId");
		order.put("orderId", orderId);
		order.put("custId", member.getString("custId"));
		order.put("orderDate", ShopServer.now());
		order.put("paymentAmount", ShopServer.money(payment));
		order.put("actualPayment", ShopServer.money(actual));
		order.put("deliveryFee", fee.setScale(0, RoundingMode.HALF_UP).toPlainString());
		order.put("reduceAmount", ShopServer.money(quote.reduce));
		order.put("couponListId", coupon == null ? "" : coupon.getString("couponId"));
		order.put("couponAmount", coupon == null ? "" : ShopServer.money(couponAmount(coupon)));
		order.put("point", String.valueOf(point));
		order.put("invoice", "");
		order.put("invoiceTitle", "");
		order.put("saleCustId", first.getString("saleCustId"));
		order.put("saleCustName", first.getString("saleCustName"));
		order.put("selfPlaceId", place == null ? "" : place.getString("placeId"));
		order.put("selfPlaceName", place == null ? "" : place.getString("placeName"));
		order.put("deliveredFalg", delivered);
		order.put("freightState", "0");
		order.put("pssjd", pssjd);
		order.put("orderRemark", call.param("orderRemark"));
		order.put("productType", call.param("productType"));
		order.put("logisticName", "");
		order.put("logisticCode", "");
		order.put("logisticNo", "");
		order.put("appAddressParam", ShopServer.pick(address, "consignee", "phone",
				"streetAddress", "zipCode", "areaName", "areaId"));
		JSONArray products = new JSONArray();
		for (Item item : quote.items) {
			JSONObject row = ShopServer.pick(item.product, "productId", "productName",
					"productPrice", "filePath");
			row.put("productNum", String.valueOf(item.quantity));
			row.put("isEvaluation", "0");
			row.put("retFlag", "3");
			row.put("maxReturnAmount", ShopServer.money(
					price(item.product).multiply(new BigDecimal(item.quantity))));
			row.put("attachId", orderId + "_" + item.product.getString("productId"));
			row.put("freightState", "0");
			products.put(row);
			item.product.put("productNum", String.valueOf(item.product.optInt("productNum")
					- item.quantity));
			server.remove("carts", item.trade);
		}
		order.put("appProductList", products);
		server.orders.status(order, "1");
		server.table("orders").put(order);
		if (coupon != null) {
			coupon.put("useTag", "1");
		}
		member.put("integration", String.valueOf(member.optInt("integration") - point));
		JSONObject reply = ShopServer.reply(1, "订单提交成功");
		reply.put("orderId", orderId);
		// The amount to pay, as PayActivity takes it (the order list sends actualPayment).
		reply.put("paymentAmount", order.getString("actualPayment"));
		return reply;
	}
}
