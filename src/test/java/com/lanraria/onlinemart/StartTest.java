/*
 * Tests the start flow and the main screen's display constants. splashThen opens the welcome
 * screen, checks that it starts nothing at once, runs the main looper's clock forward 2000 ms and
 * returns the screen it started. On the first start that screen is the guide; the guide's start
 * button shows only on its last page and leads to the main screen. The second welcome open depends
 * on what the first pass through the guide left behind, so the steps in that test must stay in
 * this order.
 */
package com.lanraria.onlinemart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanraria.onlinemart.config.Constant;
import com.lanraria.onlinemart.services.LoginService;
import com.lanraria.onlinemart.ui.GuideActivity;
import com.lanraria.onlinemart.ui.MainActivity;
import com.lanraria.onlinemart.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

public class StartTest extends AppTest {

	private Intent splashThen(WelcomeActivity welcome) {
		ShadowActivity shadow = shadowOf(welcome);
		// Nothing may start before the delay, so the splash is shown first.
		assertTrue(shadow.getNextStartedActivity() == null);
		// idleFor runs the tasks due within 2000 ms of the looper's fake clock. A splash delay
		// longer than that leaves welcome running and fails the next assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(welcome.isFinishing());
		return shadow.getNextStartedActivity();
	}

	@Test
	public void firstStartShowsGuideThenMainAndNotAgain() {
		Intent next = splashThen(open(WelcomeActivity.class, null));
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		GuideActivity guide = open(GuideActivity.class, next);
		View start = guide.findViewById(R.id.guide_start_btn);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		// The pager has one page per album, ALBUM_COUNT in all.
		assertEquals(Constant.ALBUM_COUNT, pager.getAdapter().getCount());
		assertEquals(View.GONE, start.getVisibility());
		// Moving to the last index, ALBUM_COUNT - 1, is what must make the start button visible.
		pager.setCurrentItem(Constant.ALBUM_COUNT - 1);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// The next start skips the guide and starts the background login service.
		next = splashThen(open(WelcomeActivity.class, null));
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The login service is read from the application's shadow, not the activity's, because
		// that is where the started service is recorded.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LoginService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void mainScreenSetsDisplayScale() {
		open(MainActivity.class, null);
		// Opening the main screen must set these static values; zero means they were never
		// computed.
		assertFalse(Constant.scale == 0);
		assertFalse(Constant.gridViewColumnWidth == 0);
	}
}
