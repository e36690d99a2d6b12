/*
 * Robolectric tests of the account screens against a stub backend. They cover login with wrong and
 * right passwords, remembered credentials, background login by LoginService, registration with a
 * texted code, local input checks, and password changes. Each test types into views and clicks,
 * then waits for a toast or for Constant.loginState before it asserts stored preferences or server
 * data. The open, type, click, waitFor and waitForToast helpers and the server field come from
 * AppTest.
 */
package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.services.LoginService;
import com.lanraria.onlinemart.ui.LoginActivity;
import com.lanraria.onlinemart.ui.ModifyPasswordActivity;
import com.lanraria.onlinemart.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	/**
	 * Reads the same SharedPreferences file in which the app stores the member and the saved
	 * credentials.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.DATASTORE,
				Context.MODE_PRIVATE);
	}

	@Test
	public void loginSavesMemberAndRememberFillsTheFormNextTime() {
		LoginActivity login = open(LoginActivity.class, null);
		// Login always sets auto-login: the check box would be a control that does nothing.
		assertEquals(View.GONE, login.findViewById(R.id.l_auto_login).getVisibility());
		type(login, R.id.l_login_accounts, "13800000001");
		type(login, R.id.l_login_password, "wrong_1");
		// A wrong password must leave the screen open and the login flag unset.
		click(login, R.id.l_login_btn);
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertFalse(Constant.loginState);

		type(login, R.id.l_login_password, "abc_12");
		click(login, R.id.l_login_btn);
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertTrue(Constant.loginState);
		// A successful login stores the member's id, name and balance as strings.
		assertEquals("1", prefs().getString(Constant.CUSTID, null));
		assertEquals("张三", prefs().getString(Constant.CUSTNAME, null));
		assertEquals("500.00", prefs().getString(Constant.CUSTAMOUNT, null));

		// A fresh login screen must read the saved account and password back into its fields.
		LoginActivity again = open(LoginActivity.class, null);
		assertEquals("13800000001",
				((EditText) again.findViewById(R.id.l_login_accounts)).getText().toString());
		assertEquals("abc_12",
				((EditText) again.findViewById(R.id.l_login_password)).getText().toString());
	}

	@Test
	public void backgroundLoginSavesMemberAndBroadcasts() {
		// Saved credentials with auto-login on let the service log in as soon as it is created,
		// with no screen involved.
		prefs().edit().putString(Constant.USERNAME, "13800000002")
				.putString(Constant.PASSWORD, "abc_34")
				.putBoolean(Constant.IS_AUTOLOGIN, true).commit();
		Robolectric.buildService(LoginService.class).create();
		// The login runs asynchronously, so the test polls the flag.
		waitFor(() -> Constant.loginState);
		assertEquals("李四", prefs().getString(Constant.CUSTNAME, null));
		Application app = RuntimeEnvironment.getApplication();
		// The first broadcast the app sent must carry the login-success action.
		assertEquals("com.lanraria.onlinemart.loginsuc",
				shadowOf(app).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void registrationNeedsTheTextedCodeAndLogsIn() {
		RegisterActivity register = open(RegisterActivity.class, null);
		type(register, R.id.r_register_accounts, "13900000009");
		click(register, R.id.r_get_code);
		waitForToast("验证码已发送");
		Button codeButton = (Button) register.findViewById(R.id.r_get_code);
		// Once the code is sent, the countdown has disabled the button and shows seconds.
		assertFalse(codeButton.isEnabled());
		assertTrue(codeButton.getText().toString().endsWith("秒"));

		type(register, R.id.r_register_password, "new_pw1");
		type(register, R.id.r_register_password_again, "new_pw1");
		// Chooses a code that is certain to differ from the one the stub issued for this number.
		type(register, R.id.r_register_code, "000000".equals(server.account.codeFor("13900000009"))
				? "111111" : "000000");
		click(register, R.id.r_register_btn);
		waitForToast("验证码错误");
		assertFalse(register.isFinishing());

		type(register, R.id.r_register_code, server.account.codeFor("13900000009"));
		click(register, R.id.r_register_btn);
		waitForToast("注册成功");
		assertTrue(register.isFinishing());
		// Result code 2 and the stored auto-login flag go with the service restart checked below.
		assertEquals(2, shadowOf(register).getResultCode());
		assertTrue(prefs().getBoolean(Constant.IS_AUTOLOGIN, false));

		// The restarted service logs the new member in.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The started service intent is replayed into a built service so that its login can be
		// observed.
		assertEquals(LoginService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(LoginService.class, service).create();
		waitFor(() -> Constant.loginState);
		// A newly registered member's name is checked to equal the phone number.
		assertEquals("13900000009", prefs().getString(Constant.CUSTNAME, null));
	}

	@Test
	public void registrationInputChecksStopBeforeTheServer() {
		RegisterActivity register = open(RegisterActivity.class, null);
		// Each row holds the account, password, repeated password and expected toast. These checks
		// finish inside the click, so the latest toast is read at once, with no wait for the
		// server.
		String[][] cases = {
				{ "", "abc_12", "abc_12", "手机号码不能为空" },
				{ "1390000", "abc_12", "abc_12", "手机号码必须是11位" },
				{ "13900000009", "", "", "密码不能为空" },
				{ "13900000009", "abc_12", "abc_13", "两次密码输入不一致" },
				{ "13900000009-", "abc_12", "abc_12", "用户名由6-20位字母、数字、下划线组成" },
				{ "13900000009", "abc-12", "abc-12", "密码由6-12位字母、数字、下划线组成" } };
		for (String[] c : cases) {
			type(register, R.id.r_register_accounts, c[0]);
			type(register, R.id.r_register_password, c[1]);
			type(register, R.id.r_register_password_again, c[2]);
			click(register, R.id.r_register_btn);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(register.isFinishing());
	}

	/**
	 * Runs one password change on a fresh screen, and with pay set it first selects the
	 * payment-password option.
	 */
	private void changePassword(boolean pay, String oldPassword, String newPassword,
			String toast) {
		ModifyPasswordActivity screen = open(ModifyPasswordActivity.class, null);
		if (pay) {
			click(screen, R.id.m_radio_pay);
		}
		type(screen, R.id.r_register_accounts, "13800000001");
		click(screen, R.id.m_btn_code);
		waitForToast("验证码已发送");
		// The countdown must have started after the code was sent.
		assertFalse(screen.findViewById(R.id.m_btn_code).isEnabled());
		type(screen, R.id.m_edit_code, server.account.codeFor("13800000001"));
		type(screen, R.id.m_original_password_ed, oldPassword);
		type(screen, R.id.m_new_password_ed, newPassword);
		type(screen, R.id.m_new_password_again_ed, newPassword);
		click(screen, R.id.m_change_psw_btn);
		waitForToast(toast);
	}

	@Test
	public void passwordChangesNeedTheOldPasswordAndACode() {
		// The changes run in order and share server state: a wrong old password is refused, the
		// login password is changed, then the pay password, and the new login password is proven
		// by logging in.
		changePassword(false, "abc_99", "new_12", "原密码错误");
		changePassword(false, "abc_12", "new_12", "密码修改成功");
		changePassword(true, "pay_12", "pay_99", "密码修改成功");
		assertEquals("pay_99", server.account.memberById("1").optString("payPassword"));

		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.l_login_accounts, "13800000001");
		type(login, R.id.l_login_password, "new_12");
		click(login, R.id.l_login_btn);
		waitForToast("登录成功");
	}

	@Test
	public void refusedCodeLeavesTheButtonFree() {
		ModifyPasswordActivity screen = open(ModifyPasswordActivity.class, null);
		type(screen, R.id.r_register_accounts, "13900000009");
		click(screen, R.id.m_btn_code);
		waitForToast("该手机号码尚未注册");
		// A refused code request must not start the countdown.
		assertTrue(screen.findViewById(R.id.m_btn_code).isEnabled());
	}
}
