/*
 * Tests for the splash screen launched the way the launcher does: the saved locale, where the
 * first and later launches go, each network case (Wi-Fi, none, and mobile data answered with OK,
 * Cancel or Back) and the single native load. Every test starts on Wi-Fi unless it sets another
 * network before launching.
 */
package com.telrofen.tvcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.telrofen.nativelib.NativeLib;
import com.telrofen.nativelib.ShadowNativeLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/**
	 * The Robolectric application, used for preferences, the connectivity service and the cast to
	 * MyApplication.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void onWifi() {
		network(ConnectivityManager.TYPE_WIFI);
	}

	private void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A negative type means no network, so the active NetworkInfo is set to null; any other
		// value gives a connected network of that type, for example TYPE_MOBILE.
		NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	/** Launches the splash as the launcher does, and lets its posted network check run. */
	private LoadingActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
		// runToEndOfTasks also runs delayed tasks, so the splash's posted check has already run by
		// the time the test looks at toasts, dialogs or the next intent.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		return splash;
	}

	@Test
	public void savedLocaleBecomesTheDefault() {
		// Each pair is the saved tag and the expected default locale: zh-TW stays whole, while
		// fr-CA comes out as plain fr.
		String[][] cases = {{"zh-TW", "zh-TW"}, {"fr-CA", "fr"}};
		for (String[] c : cases) {
			// After the tag is saved, the running application's onCreate is called again so that
			// it reads the new value and sets the default locale.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString("set_locale", c[0]).commit();
			((MyApplication) app).onCreate();
			assertEquals(Locale.forLanguageTag(c[1]), Locale.getDefault());
		}
	}

	@Test
	public void firstLaunchOpensTheGuideAndLaterLaunchesTheMainScreen() {
		LoadingActivity splash = launch();
		assertEquals("Version-1.0", ((TextView) splash.findViewById(R.id.app_version)).getText().toString());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(monitorHelperActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("loading", next.getStringExtra("from"));
		// The first launch clears the first-enter flag, so the second launch() later in this same
		// test goes to the main screen instead of the guide.
		assertFalse(PrefsHelper.isFirstEnter(app));
		assertTrue(splash.isFinishing());

		next = shadowOf(launch()).getNextStartedActivity();
		assertEquals(monitorMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("loading", next.getStringExtra("from"));
	}

	@Test
	public void offlineShowsAToastAndGoesOn() {
		network(-1);
		LoadingActivity splash = launch();
		// Without a network the splash only shows a toast and still moves on; it goes to the guide
		// because first-enter is still set in this test.
		assertEquals("没有连接到互联网，请检查您的网络。", ShadowToast.getTextOfLatestToast());
		assertEquals(monitorHelperActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mobileDataWarnsAndOkGoesOn() {
		network(ConnectivityManager.TYPE_MOBILE);
		LoadingActivity splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("移动网络"));
		// While the mobile-data dialog is up, nothing is started and the splash stays open, so the
		// user's answer alone decides what happens next.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs the work the OK button posted, after which the guide has been started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(monitorHelperActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mobileDataCancelAndBackEndTheApp() {
		network(ConnectivityManager.TYPE_MOBILE);
		LoadingActivity splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel ends the process through System.exit; Exits turns that into an exception so the
		// test JVM keeps running.
		Exits.assertExits(() -> {
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
		assertTrue(splash.isFinishing());

		// A second splash in the same test shows the dialog again; Back sent to the splash's own
		// key handler also exits and finishes it.
		LoadingActivity again = launch();
		Exits.assertExits(() -> again.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(again.isFinishing());
	}

	@Test
	public void nativeInitRunsOnceOnTheWayOn() {
		// The static lib_loaded flag is cleared so that this test counts a load even if an earlier
		// test already loaded the library.
		ShadowNativeLib.reset();
		ReflectionHelpers.setStaticField(NativeLib.class, "lib_loaded", false);
		launch();
		launch();
		// The second launch finds the library already loaded and does not load it again, so the
		// count stays at one.
		assertEquals(1, ShadowNativeLib.webServiceLoads);
	}
}
