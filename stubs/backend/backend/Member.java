/*
 * Part of the shop backend's stand-in (see ShopServer): the member centre. Member data, the site
 * parameters (data/siteparams.json, one row), coupons (data/coupons.json: a member's coupons have
 * their custId, the pool that shakes draw from has custId ""), prepaid cards (data/cards.json) and
 * the balance movements (data/payments.json).
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Member {
	private static final String[] INFO_FIELDS = {"cellphone", "email", "custName", "integration",
			"levelName"};
	private static final String[] COUPON_FIELDS = {"couponId", "custName", "couponAmount",
			"satisfyAmount", "startDate", "endDate", "useTag"};
	private final ShopServer server;
	/** Shakes per member since the last reset, and the pool coupon each member was last offered. */
	private final Map<String, Integer> draws = new HashMap<String, Integer>();
	private final Map<String, String> offers = new HashMap<String, String>();

	Member(ShopServer server) {
		this.server = server;
		server.add("AppUserInfo", true, call -> server.account.memberReply(call.member, "查询成功"));
		server.add("AppModifyInfo", true, this::modifyInfo);
		// Logging off always succeeds, so that a client whose session is gone can finish.
		server.add("AppLogOff", false, call -> {
			server.logout(call);
			return ShopServer.reply(1, "已退出登录");
		});
		server.add("AppSiteParam", false, this::siteParam);
		server.add("AppCouponList", true, this::coupons);
		server.add("AppCouponReceive", true, this::receive);
		server.add("AppCustomerAmount", true, this::balance);
		server.add("AppRecharge", true, this::recharge);
		server.add("AppPaymentDetail", true, this::payments);
	}

	void reset() {
		draws.clear();
		offers.clear();
	}

	/** The site parameters. */
	public JSONObject site() {
		return server.table("siteparams").optJSONObject(0);
	}

	/**
	 * Whether a coupon can be used on goods of this total: unused (useTag "0"), within its dates,
	 * the total reaches satisfyAmount and the coupon is no more than the total after promotion.
	 */
	public boolean usable(JSONObject coupon, BigDecimal total, BigDecimal reduce) {
		String now = ShopServer.now();
		BigDecimal amount = ShopServer.amount(coupon.optString("couponAmount"));
		return "0".equals(coupon.optString("useTag"))
				&& coupon.optString("startDate").compareTo(now) <= 0
				&& coupon.optString("endDate").compareTo(now) >= 0
				&& ShopServer.amount(coupon.optString("satisfyAmount")).compareTo(total) <= 0
				&& amount.compareTo(total.subtract(reduce)) <= 0;
	}

	/** Changes the member's balance and records the movement. */
	public void move(JSONObject member, String orderId, BigDecimal change, String type,
			String comment) throws JSONException {
		BigDecimal balance = ShopServer.amount(member.getString("custAmount")).add(change);
		member.put("custAmount", ShopServer.money(balance));
		JSONObject movement = new JSONObject();
		movement.put("paymentId", server.nextId("payments", "paymentId"));
		movement.put("custId", member.getString("custId"));
		movement.put("custName", member.getString("custName"));
		movement.put("operCust", member.getString("custName"));
		movement.put("orderId", orderId);
		movement.put("balanceAmount", ShopServer.money(balance));
		movement.put("transaction_amount", ShopServer.money(change));
		movement.put("type", type);
		movement.put("comment", comment);
		movement.put("addTime", ShopServer.now());
		server.table("payments").put(movement);
	}

	/** Type "0" reads the member's data, type "1" changes phone and e-mail (empty keeps them). */
	private JSONObject modifyInfo(ShopServer.Call call) throws JSONException {
		String type = call.param("type");
		String phone = call.param("cellphone").trim();
		String email = call.param("email").trim();
		JSONObject reply;
		if ("0".equals(type)) {
			reply = ShopServer.reply(1, "查询成功");
		} else if (!"1".equals(type)) {
			return ShopServer.reply(0, "操作类型有误");
		} else if (!phone.isEmpty() && !phone.matches("1\\d{10}")) {
			return ShopServer.reply(0, "手机号码格式不正确");
		} else if (!email.isEmpty() && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return ShopServer.reply(0, "邮箱格式不正确");
		} else {
			if (!phone.isEmpty()) {
				call.member.put("cellphone", phone);
			}
			if (!email.isEmpty()) {
				call.member.put("email", email);
			}
			reply = ShopServer.reply(1, "修改成功");
		}
		for (String field : INFO_FIELDS) {
			reply.put(field, call.member.optString(field, ""));
		}
		return reply;
	}

	private JSONObject siteParam(ShopServer.Call call) throws JSONException {
		JSONObject reply = ShopServer.reply(1, "查询成功");
		reply.put("copyright", site().getString("copyright"));
		reply.put("serviceTel", site().getString("serviceTel"));
		return reply;
	}

	private JSONObject coupons(ShopServer.Call call) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject coupon : server.rows("coupons", "custId", call.member.getString("custId"))) {
			rows.add(ShopServer.pick(coupon, COUPON_FIELDS));
		}
		return ShopServer.page(call, "appCouponList", rows, "您还没有优惠券");
	}

	/**
	 * receiveParam "0" draws: every third shake of a member draws nothing, the others offer the
	 * pool's unclaimed, unexpired coupons in turn. "1" claims the coupon last offered.
	 */
	private JSONObject receive(ShopServer.Call call) throws JSONException {
		String custId = call.member.getString("custId");
		if ("1".equals(call.param("receiveParam"))) {
			JSONObject coupon = server.find("coupons", "couponId", call.param("couponId"));
			if (!call.param("couponId").equals(offers.get(custId))) {
				return ShopServer.reply(0, "请先摇一摇");
			} else if (coupon == null || !coupon.optString("custId").isEmpty()) {
				return ShopServer.reply(0, "该优惠券已被领取");
			}
			coupon.put("custId", custId);
			coupon.put("useTag", "0");
			offers.remove(custId);
			return ShopServer.reply(1, "领取成功，已放入您的优惠券");
		}
		int draw = draws.merge(custId, 1, Integer::sum);
		List<JSONObject> pool = new ArrayList<JSONObject>();
		for (JSONObject coupon : server.rows("coupons", "custId", "")) {
			if (coupon.optString("endDate").compareTo(ShopServer.now()) >= 0) {
				pool.add(coupon);
			}
		}
		if (draw % 3 == 0) {
			return ShopServer.reply(0, "很遗憾，没有摇到优惠券，再摇一次吧");
		} else if (pool.isEmpty()) {
			return ShopServer.reply(0, "优惠券已被领完");
		}
		JSONObject coupon = pool.get((draw - 1) % pool.size());
		offers.put(custId, coupon.getString("couponId"));
		JSONObject reply = ShopServer.reply(1, "恭喜您摇到一张优惠券");
		for (String field : COUPON_FIELDS) {
			reply.put(field, coupon.optString(field, ""));
		}
		return reply;
	}

	private JSONObject balance(ShopServer.Call call) throws JSONException {
		JSONObject reply = ShopServer.reply(1, "查询成功");
		reply.put("custAmount", call.member.getString("custAmount"));
		return reply;
	}

	/** A prepaid card's amount goes to the balance once. */
	private JSONObject recharge(ShopServer.Call call) throws JSONException {
		JSONObject card = server.find("cards", "cardNo", call.param("cardNo").trim());
		if (card == null || !card.getString("password").equals(call.param("cardPassword").trim())
				|| !"0".equals(card.optString("used"))) {
			return ShopServer.reply(0, "卡密码出错或者已充值");
		}
		BigDecimal amount = ShopServer.amount(card.getString("amount"));
		card.put("used", "1");
		move(call.member, "", amount, "充值", "充值卡" + card.getString("cardNo"));
		return ShopServer.reply(1, "充值成功，充值金额" + ShopServer.money(amount) + "元");
	}

	private JSONObject payments(ShopServer.Call call) throws JSONException {
		List<JSONObject> found = server.rows("payments", "custId", call.member.getString("custId"));
		found.sort((a, b) -> Long.compare(b.optLong("paymentId"), a.optLong("paymentId")));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject movement : found) {
			rows.add(ShopServer.pick(movement, "orderId", "balanceAmount", "comment", "custId",
					"custName", "operCust", "addTime", "transaction_amount", "type"));
		}
		return ShopServer.page(call, "appPaymentDetailList", rows, "暂无收支明细");
	}
}
