/*
 * Part of the shop backend's stand-in (see ShopServer): what follows an order. Evaluations
 * (data/evaluations.json), return and exchange requests (data/returns.json) with their pictures
 * (data/pictures.json: paths under the order line's attachId; uploaded files are kept in memory,
 * seeded ones are files under data/ at their path, and both are served at their path), refund
 * requests (refunds) and delivery-fee refund requests (freightRefunds). The shop's review of
 * requests is not rebuilt: states change only in the data.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AfterSale {
	private static final List<String> TYPES = Arrays.asList("退货", "换货");
	private static final List<String> STATES = Arrays.asList("待审核", "审核通过", "审核不通过", "已退款");
	private static final List<String> REASONS = Arrays.asList("包装受损", "商品质量问题", "少件",
			"商品种类错误", "重量不符", "其他");
	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
	private final ShopServer server;
	/** Uploaded pictures by path. */
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

	AfterSale(ShopServer server) {
		this.server = server;
		server.add("AppCustGrading", true, this::evaluate);
		server.add("AppCustGradingList", true, this::evaluations);
		server.add("AppReturnInfo", true, this::requestReturn);
		// The upload goes to its own address, which may not carry the session: attachId links it.
		server.add("AppUploadImg", false, this::upload);
		server.add("AppReturnList", true, this::returns);
		server.add("AppReturnDetail", true, this::returnDetail);
		server.add("AppRefund", true, this::refund);
		server.add("AppReFreight", true, this::refundFreight);
	}

	void reset() {
		pictures.clear();
	}

	/** A picture by its path: uploaded, or listed by the seed and read from data/; else null. */
	public byte[] picture(String path) {
		File seeded = new File(server.dataDir, path);
		if (!pictures.containsKey(path) && server.find("pictures", "image", path) != null
				&& seeded.isFile()) {
			try {
				pictures.put(path, Files.readAllBytes(seeded.toPath()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return pictures.get(path);
	}

	private JSONObject evaluate(ShopServer.Call call) throws JSONException {
		JSONObject order = server.orders.order(call);
		JSONObject item = order == null ? null : server.orders.item(order, call.param("productId"));
		int grade = ShopServer.number(call.param("totalGraded"), 0);
		if (item == null) {
			return ShopServer.reply(0, "订单中没有该商品");
		} else if (!"7".equals(order.getString("orderStatus"))) {
			return ShopServer.reply(0, "确认收货后才能评价");
		} else if (!"0".equals(item.optString("isEvaluation"))) {
			return ShopServer.reply(0, "该商品已评价");
		} else if (grade < 1 || grade > 5) {
			return ShopServer.reply(0, "请选择评分");
		}
		JSONObject evaluation = new JSONObject();
		evaluation.put("evaluationId", server.nextId("evaluations", "evaluationId"));
		evaluation.put("orderId", order.getString("orderId"));
		evaluation.put("productId", item.getString("productId"));
		evaluation.put("productName", item.getString("productName"));
		evaluation.put("custId", call.member.getString("custId"));
		evaluation.put("custName", call.member.getString("custName"));
		evaluation.put("forCustName", order.getString("saleCustName"));
		evaluation.put("totalGraded", String.valueOf(grade));
		evaluation.put("evaluationDesc", call.param("evaluationDesc"));
		evaluation.put("replyDesc", "");
		evaluation.put("addTime", ShopServer.now());
		server.table("evaluations").put(evaluation);
		item.put("isEvaluation", "1");
		return ShopServer.reply(1, "评价成功");
	}

	private JSONObject evaluations(ShopServer.Call call) throws JSONException {
		List<JSONObject> found = server.rows("evaluations", "custId", call.member.getString("custId"));
		Catalogue.newestFirst(found, "addTime");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject evaluation : found) {
			JSONObject row = ShopServer.pick(evaluation, "orderId", "totalGraded", "productName",
					"forCustName", "replyDesc", "evaluationDesc");
			row.put("addDate", evaluation.getString("addTime"));
			rows.add(row);
		}
		return ShopServer.page(call, "appCustGradingList", rows, "您还没有评价");
	}

	/** A return (type "0") or exchange ("1") of one line of a shipped or received order. */
	private JSONObject requestReturn(ShopServer.Call call) throws JSONException {
		JSONObject order = server.orders.order(call);
		JSONObject item = order == null ? null : server.orders.item(order, call.param("productId"));
		String status = order == null ? "" : order.getString("orderStatus");
		BigDecimal amount = ShopServer.amount(call.param("returnAmount"));
		int reason = ShopServer.number(call.param("returnFlag"), 0);
		if (item == null) {
			return ShopServer.reply(0, "订单中没有该商品");
		} else if (!("3".equals(status) || "7".equals(status)) || !"3".equals(item.optString("retFlag"))
				|| !item.getString("attachId").equals(call.param("attachId"))) {
			return ShopServer.reply(0, "该商品不能退换货");
		} else if (!"0".equals(call.param("type")) && !"1".equals(call.param("type"))) {
			return ShopServer.reply(0, "请选择退换货类型");
		} else if (reason < 1 || reason > REASONS.size()) {
			return ShopServer.reply(0, "请选择退换货原因");
		} else if (amount == null || amount.signum() < 0
				|| amount.compareTo(ShopServer.amount(item.getString("maxReturnAmount"))) > 0) {
			return ShopServer.reply(0, "退款金额不正确");
		} else if (call.param("remark").trim().isEmpty()) {
			return ShopServer.reply(0, "请填写问题描述");
		}
		JSONObject request = new JSONObject();
		request.put("returnId", server.nextId("returns", "returnId"));
		request.put("custId", call.member.getString("custId"));
		request.put("orderId", order.getString("orderId"));
		request.put("productId", item.getString("productId"));
		request.put("type", call.param("type"));
		request.put("reasonFlag", String.valueOf(reason));
		request.put("returnAmount", ShopServer.money(amount));
		request.put("actAmount", "0.00");
		request.put("remark", call.param("remark"));
		request.put("attachId", item.getString("attachId"));
		request.put("state", "0");
		request.put("addTime", ShopServer.now());
		request.put("operTime", "");
		request.put("saleCustName", order.getString("saleCustName"));
		server.table("returns").put(request);
		item.put("retFlag", "1");
		return ShopServer.reply(1, "退换货申请已提交，请等待审核");
	}

	/** Stores the multipart part "pic" under the text part "attachId" of a known order line. */
	private JSONObject upload(ShopServer.Call call) throws JSONException {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		Map<String, String> fileNames = new HashMap<String, String>();
		multipart(call, parts, fileNames);
		String attachId = parts.containsKey("attachId")
				? new String(parts.get("attachId"), StandardCharsets.UTF_8).trim() : "";
		if (!parts.containsKey("pic") || parts.get("pic").length == 0) {
			return ShopServer.reply(0, "请选择图片");
		} else if (attachId.isEmpty() || !knownAttachId(attachId)) {
			return ShopServer.reply(0, "附件编号不存在");
		}
		String name = fileNames.get("pic");
		String type = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase()
				: ".jpg";
		String path = "upload/return/" + attachId + "/"
				+ (server.rows("pictures", "attachId", attachId).size() + 1) + type;
		pictures.put(path, parts.get("pic"));
		JSONObject picture = new JSONObject();
		picture.put("attachId", attachId);
		picture.put("image", path);
		server.table("pictures").put(picture);
		JSONObject reply = ShopServer.reply(1, "上传成功");
		reply.put("filePath", path);
		return reply;
	}

	private boolean knownAttachId(String attachId) throws JSONException {
		JSONArray orders = server.table("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONArray products = orders.getJSONObject(i).getJSONArray("appProductList");
			for (int k = 0; k < products.length(); k++) {
				if (attachId.equals(products.getJSONObject(k).optString("attachId"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Splits a multipart/form-data body into its parts by name (and file names). */
	private static void multipart(ShopServer.Call call, Map<String, byte[]> parts,
			Map<String, String> fileNames) {
		String type = call.contentType == null ? "" : call.contentType;
		int at = type.indexOf("boundary=");
		if (!type.startsWith("multipart/form-data") || at < 0) {
			return;
		}
		String boundary = "--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim();
		// ISO-8859-1 keeps every byte as one char, so the file bytes come back unchanged.
		String body = new String(call.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			Matcher name = NAME.matcher(head);
			if (!name.find()) {
				continue;
			}
			String content = part.substring(end + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
			Matcher file = FILE_NAME.matcher(head);
			fileNames.put(name.group(1), file.find() ? file.group(1) : "");
		}
	}

	private JSONObject returns(ShopServer.Call call) throws JSONException {
		List<JSONObject> found = server.rows("returns", "custId", call.member.getString("custId"));
		Catalogue.newestFirst(found, "addTime");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject request : found) {
			rows.add(ShopServer.pick(request, "returnId", "orderId", "type", "addTime", "state",
					"reasonFlag"));
		}
		return ShopServer.page(call, "appReturnList", rows, "您还没有退换货记录");
	}

	private JSONObject returnDetail(ShopServer.Call call) throws JSONException {
		JSONObject request = server.find("returns", "returnId", call.param("returnId"));
		if (request == null || !request.optString("custId").equals(call.member.getString("custId"))) {
			return ShopServer.reply(0, "退换货记录不存在");
		}
		JSONObject reply = ShopServer.reply(1, "查询成功");
		for (String field : new String[] {"orderId", "addTime", "operTime", "saleCustName",
				"actAmount", "returnAmount", "remark"}) {
			reply.put(field, request.optString(field, ""));
		}
		reply.put("typeName", TYPES.get(request.optInt("type")));
		reply.put("stateName", STATES.get(request.optInt("state")));
		reply.put("reason", REASONS.get(request.optInt("reasonFlag") - 1));
		List<JSONObject> stored = server.rows("pictures", "attachId", request.optString("attachId"));
		reply.put("filePathList", stored.isEmpty() ? new JSONArray() : new JSONArray().put(
				new JSONObject().put("image", stored.get(stored.size() - 1).getString("image"))));
		JSONArray products = new JSONArray();
		JSONObject order = server.find("orders", "orderId", request.getString("orderId"));
		JSONObject item = order == null ? null
				: server.orders.item(order, request.getString("productId"));
		if (item != null) {
			products.put(ShopServer.pick(item, "productId", "productName", "productNum",
					"productPrice", "filePath"));
		}
		reply.put("appProductList", products);
		return reply;
	}

	/** A refund request for a paid order: it moves to status 6 (申请退款). */
	private JSONObject refund(ShopServer.Call call) throws JSONException {
		JSONObject order = server.orders.order(call);
		BigDecimal amount = ShopServer.amount(call.param("refundAmount"));
		if (order == null) {
			return ShopServer.reply(0, "订单不存在");
		} else if (!"2".equals(order.getString("orderStatus"))) {
			return ShopServer.reply(0, "只有已付款的订单可以申请退款");
		} else if (amount == null || amount.signum() <= 0
				|| amount.compareTo(ShopServer.amount(order.getString("actualPayment"))) > 0) {
			return ShopServer.reply(0, "退款金额不正确");
		} else if (call.param("remark").trim().isEmpty()) {
			return ShopServer.reply(0, "请填写退款说明");
		}
		JSONObject request = new JSONObject();
		request.put("refundId", server.nextId("refunds", "refundId"));
		request.put("orderId", order.getString("orderId"));
		request.put("custId", call.member.getString("custId"));
		request.put("refundAmount", ShopServer.money(amount));
		request.put("returnReason", call.param("returnReason"));
		request.put("remark", call.param("remark"));
		request.put("state", "0");
		request.put("addTime", ShopServer.now());
		server.table("refunds").put(request);
		server.orders.status(order, "6");
		return ShopServer.reply(1, "退款申请已提交");
	}

	/** A delivery-fee refund request for a paid order with a fee: status 5, freightState "1". */
	private JSONObject refundFreight(ShopServer.Call call) throws JSONException {
		JSONObject order = server.orders.order(call);
		int reason = ShopServer.number(call.param("returnReason"), -1);
		if (order == null) {
			return ShopServer.reply(0, "订单不存在");
		} else if (!"2".equals(order.getString("orderStatus")) || order.optInt("deliveryFee") <= 0) {
			return ShopServer.reply(0, "该订单不能申请退运费");
		} else if (reason < 0 || reason > 3) {
			return ShopServer.reply(0, "请选择退运费原因");
		} else if (call.param("remark").trim().isEmpty()) {
			return ShopServer.reply(0, "请填写退运费说明");
		}
		JSONObject request = new JSONObject();
		request.put("orderId", order.getString("orderId"));
		request.put("custId", call.member.getString("custId"));
		request.put("returnReason", String.valueOf(reason));
		request.put("remark", call.param("remark"));
		request.put("status", call.param("status"));
		request.put("addTime", ShopServer.now());
		server.table("freightRefunds").put(request);
		order.put("freightState", "1");
		JSONArray products = order.getJSONArray("appProductList");
		for (int i = 0; i < products.length(); i++) {
			products.getJSONObject(i).put("freightState", "1");
		}
		server.orders.status(order, "5");
		return ShopServer.reply(1, "运费退款申请已提交");
	}
}
