/*
 * Tests for the guide screen: paging by D-pad and fling, the start layout appearing on the last
 * page, the start button leading to the main screen, and Back or Enter closing it. The "from"
 * extra decides whether leaving the guide starts the main screen or only closes it.
 */
package com.telrofen.tvcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class monitorHelperActivityTest {

	private monitorHelperActivity open(String from) {
		return Robolectric.buildActivity(monitorHelperActivity.class, new Intent().putExtra("from", from))
				.setup().get();
	}

	/**
	 * Sends a key down to the guide's handler, then advances the clock one second so page
	 * animations and posted steps finish.
	 */
	private static void key(monitorHelperActivity guide, int keyCode) {
		guide.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Builds a down and an up event at the same time and height; velocity is ±1000 by direction,
	 * so a fling from 500 to 350 moves left with a velocity of -1000.
	 */
	private static void fling(monitorHelperActivity guide, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		guide.onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0),
				MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0), toX > fromX ? 1000 : -1000, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void pagesWithDpadAndFlingsAndStartOpensTheMainScreenFromTheSplash() {
		monitorHelperActivity guide = open("loading");
		View startLayout = guide.findViewById(R.id.startLayout);
		// After two D-pad rights and one leftward fling the start layout shows, and a rightward
		// fling back one page hides it again.
		key(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
		fling(guide, 500, 350);
		assertEquals(View.VISIBLE, startLayout.getVisibility());
		fling(guide, 350, 500);
		assertEquals(View.GONE, startLayout.getVisibility());
		// From one page before the last, left and then two rights return to the last page, where
		// the start layout shows again.
		key(guide, KeyEvent.KEYCODE_DPAD_LEFT);
		key(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(View.VISIBLE, startLayout.getVisibility());
		// After a fling back, D-pad right slides the page in from the right again.
		ImageSwitcher switcher = guide.findViewById(R.id.help_switcher);
		assertSame(ReflectionHelpers.getField(guide, "slideInFromRight"), switcher.getInAnimation());

		// Opened from loading, the start button shows a toast, starts the main screen with
		// from=firstboot and finishes the guide.
		guide.findViewById(R.id.start_use).performClick();
		assertEquals(guide.getString(R.string.loading_homepage), ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(monitorMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("firstboot", next.getStringExtra("from"));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void backAndEnterLeaveAndFromTheMainScreenItOnlyCloses() {
		// Both keys go through the same check: opened from main, the guide only finishes and
		// starts nothing.
		for (int keyCode : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ENTER}) {
			monitorHelperActivity guide = open("main");
			key(guide, keyCode);
			assertTrue(guide.isFinishing());
			assertNull(shadowOf(guide).getNextStartedActivity());
		}
	}
}
