/*
 * Part of the shop backend's stand-in (see ShopServer): members, log-in sessions and the phone
 * codes that the text-message gateway would send. Each code is kept and printed instead.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Account {
	private final ShopServer server;
	private final SecureRandom random = new SecureRandom();
	/** Phone number to the last code issued for it. */
	private final Map<String, String> codes = new HashMap<String, String>();

	Account(ShopServer server) {
		this.server = server;
		server.add("AppLogin", false, this::login);
		server.add("AppPhoneCode", false, call -> sendCode(call, false));
		server.add("AppModifyPhoneCode", false, call -> sendCode(call, true));
		server.add("AppRegister", false, this::register);
		server.add("AppModifyPassword", false, call -> changePassword(call, "password"));
		server.add("AppModifyPayPassword", false, call -> changePassword(call, "payPassword"));
	}

	void reset() {
		codes.clear();
	}

	public JSONObject memberById(String custId) {
		return server.find("members", "custId", custId);
	}

	/** The code last sent to the phone number, as its owner would read it. */
	public String codeFor(String phone) {
		return codes.get(phone);
	}

	/** Login reply fields that describe the member (also used by the member centre). */
	public JSONObject memberReply(JSONObject member, String info) throws JSONException {
		JSONObject reply = ShopServer.reply(1, info);
		reply.put("custId", member.getString("custId"));
		reply.put("custName", member.getString("custName"));
		reply.put("levelName", member.getString("levelName"));
		reply.put("couponCount", String.valueOf(couponCount(member)));
		reply.put("custAmount", member.getString("custAmount"));
		reply.put("integration", member.getString("integration"));
		return reply;
	}

	/** The member's coupons that are not used yet. */
	int couponCount(JSONObject member) {
		int count = 0;
		org.json.JSONArray coupons = server.table("coupons");
		for (int i = 0; i < coupons.length(); i++) {
			JSONObject coupon = coupons.optJSONObject(i);
			if (member.optString("custId").equals(coupon.optString("custId"))
					&& "0".equals(coupon.optString("useTag"))) {
				count++;
			}
		}
		return count;
	}

	private JSONObject login(ShopServer.Call call) throws JSONException {
		JSONObject member = server.find("members", "username", call.param("username"));
		if (member == null || !member.getString("password").equals(call.param("password"))) {
			return ShopServer.reply(0, "用户名或密码错误");
		}
		server.login(call, member);
		return memberReply(member, "登录成功");
	}

	private JSONObject sendCode(ShopServer.Call call, boolean mustExist) {
		String phone = call.param("username");
		if (!phone.matches("\\d{11}")) {
			return ShopServer.reply(0, "手机号码格式不正确");
		}
		boolean exists = server.find("members", "username", phone) != null;
		if (mustExist && !exists) {
			return ShopServer.reply(0, "该手机号码尚未注册");
		}
		if (!mustExist && exists) {
			return ShopServer.reply(0, "该手机号码已注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		System.out.println("[text message to " + phone + "] 验证码 " + code);
		return ShopServer.reply(1, "验证码已发送");
	}

	/** Checks the code sent to the phone and uses it up. */
	private boolean takeCode(String phone, String code) {
		if (code.isEmpty() || !code.equals(codes.get(phone))) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	private JSONObject register(ShopServer.Call call) throws JSONException {
		String phone = call.param("username");
		if (server.find("members", "username", phone) != null) {
			return ShopServer.reply(0, "该手机号码已注册");
		}
		if (!takeCode(phone, call.param("phoneCode"))) {
			return ShopServer.reply(0, "验证码错误");
		}
		JSONObject member = new JSONObject();
		member.put("custId", server.nextId("members", "custId"));
		member.put("username", phone);
		member.put("password", call.param("password"));
		// A new member's pay password starts as the login password, until the password screen
		// changes it.
		member.put("payPassword", call.param("password"));
		member.put("custName", phone);
		member.put("cellphone", phone);
		member.put("email", call.param("email"));
		member.put("levelName", "普通会员");
		member.put("integration", "0");
		member.put("custAmount", "0.00");
		server.table("members").put(member);
		JSONObject reply = ShopServer.reply(1, "注册成功");
		reply.put("custId", member.getString("custId"));
		reply.put("custName", member.getString("custName"));
		reply.put("levelName", member.getString("levelName"));
		return reply;
	}

	private JSONObject changePassword(ShopServer.Call call, String field) throws JSONException {
		String phone = call.param("username");
		JSONObject member = server.find("members", "username", phone);
		if (member == null) {
			return ShopServer.reply(0, "该手机号码尚未注册");
		}
		if (!member.getString(field).equals(call.param("oldPassword"))) {
			return ShopServer.reply(0, "原密码错误");
		}
		if (!takeCode(phone, call.param("phoneCode"))) {
			return ShopServer.reply(0, "验证码错误");
		}
		member.put(field, call.param("password"));
		return ShopServer.reply(1, "密码修改成功");
	}
}
