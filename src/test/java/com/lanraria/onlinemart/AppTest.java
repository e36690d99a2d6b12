/*
 * Tests the app's screens under Robolectric against one shared ShopServer. The static initializer
 * builds the server over the stub data directory with port 0, starts it, and puts its address into
 * a system property, once per JVM. Before each test the server's data is reset and the login flag
 * is cleared, and after each test Volley's queue is stopped. The helpers open screens, type, click
 * and read views. waitFor runs the main looper and polls a condition while Volley answers on its
 * own threads, so tests wait for a condition rather than sleeping a fixed time.
 */
package com.lanraria.onlinemart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.lanraria.onlinemart.app.MyVolley;
import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.ShopServer;

/** Runs the app under Robolectric against the backend replacement from stubs/ on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final ShopServer server;

	static {
		try {
			// The URL below takes its port from server.port(), not from this 0.
			server = new ShopServer(0, new File("stubs/backend/data"));
		} catch (Exception e) {
			// A static initializer can't throw a checked exception, so the failure is wrapped. The
			// class then fails to load, and so does every subclass.
			throw new ExceptionInInitializerError(e);
		}
		server.start();
		// Set before any test method runs, so anything that reads this property during a test gets
		// the local server's address.
		System.setProperty("onlinemart.url", "http://127.0.0.1:" + server.port() + "/");
	}

	@Before
	public void resetBackend() {
		server.reset();
		// Cleared so that a login from an earlier test can't leak into the next one. The
		// logged-out tests rely on this.
		Constant.loginState = false;
	}

	@After
	public void stopQueue() {
		MyVolley.getRequestQueue().stop();
	}

	/** Runs the main looper until the condition holds, while Volley answers on its threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// Polls for up to 20 seconds. Each round runs the queued main-thread work, where Volley
		// delivers its responses, then checks the condition, then sleeps 25 ms so the network
		// threads can progress.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// Reached only when the deadline passes without the condition ever holding.
		fail("timed out");
	}

	/** Runs the main looper until Volley holds no request: every reply sent for has been handled. */
	protected static void settle() throws Exception {
		// Volley's set of in-flight requests is private, so it is read by reflection. The check
		// locks the set because the network threads remove requests from it.
		Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
		field.setAccessible(true);
		Set<?> requests = (Set<?>) field.get(MyVolley.getRequestQueue());
		waitFor(() -> {
			synchronized (requests) {
				return requests.isEmpty();
			}
		});
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Pulls a pull-to-refresh list up at its end, as a member does: its refresh listener runs. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected static void pull(PullToRefreshBase list) throws Exception {
		// The listener field is private in the library, so it is read by reflection and called
		// directly, which skips the touch gesture. A list with no listener set would throw
		// NullPointerException here.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
	}

	protected static void pull(Activity screen, int id) throws Exception {
		pull((PullToRefreshBase<?>) screen.findViewById(id));
	}

	/** Logs in through the login screen, as a member does. */
	protected static void logIn(String phone, String password) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.l_login_accounts, phone);
		type(login, R.id.l_login_password, password);
		click(login, R.id.l_login_btn);
		// The login screen finishing itself is taken as the sign that login worked. A refused
		// login times out here instead.
		waitFor(() -> login.isFinishing());
	}
}
