/*
 * Part of the shop backend's stand-in (see ShopServer): the catalogue. Product classes
 * (data/classes.json: top classes have parentId "0", sub-classes the id of their class), products
 * (data/products.json) and the members' appraisals of products (data/evaluations.json).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

public class Catalogue {
	private static final String[] LIST_FIELDS = {"productId", "productName", "productNum",
			"productPrice", "productType", "originalPrice", "productUnit", "filePath", "standard"};
	private static final String[] DETAIL_FIELDS = {"productName", "productNum", "productPrice",
			"originalPrice", "productUnit", "standard", "brandName", "sinceType", "freightType",
			"defaultFreightFee", "saleCustName", "promotion", "productType", "salesVolume",
			"saleSupport", "productDesc"};
	private final ShopServer server;

	Catalogue(ShopServer server) {
		this.server = server;
		server.add("AppProductClass", false, this::classes);
		server.add("AppProduct", false, this::products);
		server.add("AppProductDetail", false, this::detail);
		server.add("AppEvaluationList", false, this::appraisals);
	}

	public JSONObject product(String productId) {
		return server.find("products", "productId", productId);
	}

	/** Rows newest first by a time field (text as the shop writes it sorts by time). */
	static void newestFirst(List<JSONObject> rows, String field) {
		rows.sort(Comparator.comparing((JSONObject row) -> row.optString(field)).reversed());
	}

	private JSONObject classes(ShopServer.Call call) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject top : server.rows("classes", "parentId", "0")) {
			StringBuilder names = new StringBuilder();
			for (JSONObject sub : server.rows("classes", "parentId", top.getString("classId"))) {
				names.append(names.length() > 0 ? " " : "").append(sub.getString("className"));
			}
			JSONObject row = ShopServer.pick(top, "classId", "className", "filePath");
			row.put("secondClassName", names.toString());
			list.put(row);
		}
		JSONObject reply = ShopServer.reply(1, "查询成功");
		reply.put("appProductClassList", list);
		return reply;
	}

	/** Whether the product lies in the class or in one of its sub-classes. */
	private boolean inClass(JSONObject product, String classId) {
		JSONObject own = server.find("classes", "classId", product.optString("classId"));
		return classId.equals(product.optString("classId"))
				|| own != null && classId.equals(own.optString("parentId"));
	}

	private JSONObject products(ShopServer.Call call) throws JSONException {
		String classId = call.params.get("classId");
		String name = call.param("productName").trim().toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = server.table("products");
		for (int i = 0; i < all.length(); i++) {
			JSONObject product = all.getJSONObject(i);
			if ((classId == null || inClass(product, classId))
					&& (!"1".equals(call.param("good")) || "1".equals(product.optString("good")))
					&& (!"1".equals(call.param("commend")) || "1".equals(product.optString("commend")))
					&& product.optString("productName").toLowerCase().contains(name)) {
				found.add(product);
			}
		}
		sort(found, call.param("priceSort"), p -> ShopServer.amount(p.optString("productPrice")));
		sort(found, call.param("salesSort"), p -> p.optInt("salesVolume"));
		sort(found, call.param("timeSort"), p -> p.optString("addTime"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject product : found) {
			rows.add(ShopServer.pick(product, LIST_FIELDS));
		}
		return ShopServer.page(call, "appProductList", rows, "没有找到相关商品");
	}

	/** Sorts by the key when the direction is "asc" or "desc", else leaves the order. */
	private static <T extends Comparable<T>> void sort(List<JSONObject> rows, String direction,
			Function<JSONObject, T> key) {
		if ("asc".equals(direction)) {
			rows.sort(Comparator.comparing(key));
		} else if ("desc".equals(direction)) {
			rows.sort(Comparator.comparing(key).reversed());
		}
	}

	private JSONObject detail(ShopServer.Call call) throws JSONException {
		JSONObject product = product(call.param("productId"));
		if (product == null) {
			return ShopServer.reply(0, "商品不存在");
		}
		JSONObject reply = ShopServer.reply(1, "查询成功");
		for (String field : DETAIL_FIELDS) {
			reply.put(field, product.optString(field, ""));
		}
		reply.put("evalCount", String.valueOf(
				server.rows("evaluations", "productId", product.getString("productId")).size()));
		reply.put("filePathList", product.getJSONArray("filePathList"));
		return reply;
	}

	private JSONObject appraisals(ShopServer.Call call) throws JSONException {
		List<JSONObject> found = server.rows("evaluations", "productId", call.param("productId"));
		newestFirst(found, "addTime");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject evaluation : found) {
			JSONObject row = ShopServer.pick(evaluation, "custName", "addTime", "evaluationDesc");
			row.put("totalGrade", evaluation.getString("totalGraded"));
			rows.add(row);
		}
		return ShopServer.page(call, "appEvaluationList", rows, "暂无评价");
	}
}
