/*
 * Part of the shop backend's stand-in (see ShopServer): the area tree (data/areas.json: root
 * 1001001000, districts with 15-character ids, communities below them whose ids start with their
 * district's), the members' addresses (data/addresses.json) and the pickup places
 * (data/places.json), each in a community.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Places {
	private static final String ROOT = "1001001000";
	private static final String[] ADDRESS_FIELDS = {"addressId", "areaId", "areaName", "consignee",
			"streetAddress", "zipCode", "phone", "isDefault"};
	private final ShopServer server;

	Places(ShopServer server) {
		this.server = server;
		server.add("AppAddressList", true, this::addresses);
		server.add("AppAddress", true, this::saveAddress);
		server.add("AppAreaList", false, this::areas);
		server.add("AppSinceReminding", false, this::reminding);
		server.add("AppSelfPlace", false, this::selfPlaces);
	}

	/** The member's address, or null. */
	public JSONObject address(ShopServer.Call call, String addressId) {
		JSONObject address = server.find("addresses", "addressId", addressId);
		return address != null
				&& address.optString("custId").equals(call.member.optString("custId")) ? address : null;
	}

	/** The member's default address (isDefault "0"), or null. */
	public JSONObject defaultAddress(ShopServer.Call call) throws JSONException {
		for (JSONObject address : server.rows("addresses", "custId", call.member.getString("custId"))) {
			if ("0".equals(address.optString("isDefault"))) {
				return address;
			}
		}
		return null;
	}

	public JSONObject addressRow(JSONObject address) throws JSONException {
		return ShopServer.pick(address, ADDRESS_FIELDS);
	}

	private boolean isLeaf(JSONObject area) throws JSONException {
		return server.rows("areas", "parentId", area.getString("areaId")).isEmpty();
	}

	/** An area's full name as the address screens write it, e.g. "安徽省合肥市蜀山区 南七花园". */
	private String fullName(JSONObject area) {
		StringBuilder above = new StringBuilder();
		for (JSONObject up = server.find("areas", "areaId", area.optString("parentId")); up != null;
				up = server.find("areas", "areaId", up.optString("parentId"))) {
			above.insert(0, up.optString("areaName"));
		}
		return above + " " + area.optString("areaName");
	}

	private JSONObject addresses(ShopServer.Call call) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject address : server.rows("addresses", "custId", call.member.getString("custId"))) {
			rows.add("0".equals(address.optString("isDefault")) ? 0 : rows.size(), addressRow(address));
		}
		return ShopServer.page(call, "appAddressList", rows, "您还没有收货地址");
	}

	/**
	 * Adds (type "0") or edits (type "1") an address in a community. isDefault "0" makes it the
	 * default, and a member's only address is always the default.
	 */
	private JSONObject saveAddress(ShopServer.Call call) throws JSONException {
		String type = call.param("type");
		JSONObject address = "1".equals(type) ? address(call, call.param("addressId")) : null;
		JSONObject area = server.find("areas", "areaId", call.param("areaId"));
		if (!"0".equals(type) && address == null) {
			return ShopServer.reply(0, "收货地址不存在");
		} else if (area == null || !isLeaf(area)) {
			return ShopServer.reply(0, "请选择所在小区");
		} else if (call.param("consignee").trim().isEmpty()) {
			return ShopServer.reply(0, "请填写收货人姓名");
		} else if (!call.param("phone").matches("1\\d{10}")) {
			return ShopServer.reply(0, "请填写正确的手机号码");
		}
		List<JSONObject> mine = server.rows("addresses", "custId", call.member.getString("custId"));
		if (address == null) {
			address = new JSONObject();
			address.put("addressId", server.nextId("addresses", "addressId"));
			address.put("custId", call.member.getString("custId"));
			server.table("addresses").put(address);
		}
		mine.remove(address);
		boolean isDefault = "0".equals(call.param("isDefault")) || mine.isEmpty();
		if (isDefault) {
			for (JSONObject other : mine) {
				other.put("isDefault", "1");
			}
		}
		address.put("areaId", area.getString("areaId"));
		address.put("areaName", fullName(area));
		address.put("consignee", call.param("consignee").trim());
		address.put("streetAddress", call.param("streetAddress"));
		address.put("zipCode", call.param("zipCode"));
		address.put("phone", call.param("phone"));
		address.put("isDefault", isDefault ? "0" : "1");
		return ShopServer.reply(1, "0".equals(type) ? "收货地址添加成功" : "收货地址修改成功");
	}

	/** An area's children, or with communityName the communities below it whose name holds it. */
	private JSONObject areas(ShopServer.Call call) throws JSONException {
		String areaId = call.param("areaId").isEmpty() ? ROOT : call.param("areaId");
		String name = call.param("communityName").trim();
		JSONArray list = new JSONArray();
		JSONArray all = server.table("areas");
		for (int i = 0; i < all.length(); i++) {
			JSONObject area = all.getJSONObject(i);
			String id = area.getString("areaId");
			if (name.isEmpty() ? areaId.equals(area.optString("parentId"))
					: id.startsWith(areaId) && !id.equals(areaId) && isLeaf(area)
							&& area.optString("areaName").contains(name)) {
				list.put(ShopServer.pick(area, "areaId", "areaName"));
			}
		}
		JSONObject reply = ShopServer.reply(1, list.length() == 0 ? "没有找到相关小区" : "查询成功");
		reply.put("counter", list.length());
		reply.put("appAreaList", list);
		return reply;
	}

	/** Places in an area (a district's are those of its communities), or by name anywhere. */
	private List<JSONObject> places(String areaId, String name) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = server.table("places");
		for (int i = 0; i < all.length(); i++) {
			JSONObject place = all.optJSONObject(i);
			if (place.optString("areaId").startsWith(areaId)
					&& place.optString("placeName").contains(name)) {
				found.add(place);
			}
		}
		return found;
	}

	private JSONObject reminding(ShopServer.Call call) throws JSONException {
		String areaId = call.param("areaId");
		JSONArray list = new JSONArray();
		for (JSONObject place : places("1".equals(areaId) ? "" : areaId,
				call.param("placeName").trim())) {
			list.put(ShopServer.pick(place, "placeId", "placeName", "placePhone", "placeAddress"));
		}
		JSONObject reply = ShopServer.reply(1, list.length() == 0 ? "没有找到自提点" : "查询成功");
		reply.put("counter", list.length());
		reply.put("appSelfPlaceList", list);
		return reply;
	}

	private JSONObject selfPlaces(ShopServer.Call call) throws JSONException {
		if (call.param("areaId").isEmpty()) {
			return ShopServer.reply(0, "请添加收货地址");
		}
		JSONArray list = new JSONArray();
		for (JSONObject place : places(call.param("areaId"), "")) {
			list.put(ShopServer.pick(place, "placeId", "placeName", "placePhone", "placeAddress"));
		}
		JSONObject reply = ShopServer.reply(1, list.length() == 0 ? "您小区没有自提点" : "查询成功");
		reply.put("appSelfPlaceList", list);
		return reply;
	}
}
