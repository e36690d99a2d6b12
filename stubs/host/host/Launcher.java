/*
 * Stand-in for the Android device that hosts the app: starts the shop backend's replacement on
 * 127.0.0.1, launches WelcomeActivity under Robolectric and then does what the system would do,
 * opening each screen the app starts and creating each service it starts, printing which screen
 * opens and the texts it shows. It stops where a screen waits for the user.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanraria.onlinemart.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import backend.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
	private static final ShopServer server;

	static {
		try {
			server = new ShopServer(Integer.getInteger("port", 8080), new File("stubs/backend/data"));
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
		server.start();
		System.setProperty("onlinemart.url", "http://127.0.0.1:" + server.port() + "/");
	}

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, WelcomeActivity.class);
		while (intent != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class
					.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			// Let the screen's timers and network requests run for three seconds.
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(30);
			}
			System.out.println("screen: " + screen.getSimpleName());
			print(activity.getWindow().getDecorView(), "  ");
			for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
				System.out.println("service: " + service.getComponent().getShortClassName());
				Robolectric.buildService(Class.forName(service.getComponent().getClassName())
						.asSubclass(android.app.Service.class), service).create();
			}
			intent = shadowOf(activity).getNextStartedActivity();
		}
		System.out.println("waiting for the user");
		server.stop();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
