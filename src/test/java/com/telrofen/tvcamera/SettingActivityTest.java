/*
 * Tests for the settings screen opened from the main screen: its toggles, the two reset
 * confirmations, the privacy pages and the site row. Toggle states are read back through
 * PrefsHelper and, where the native side keeps a copy, through the key store that ShadowNativeLib
 * holds.
 */
package com.telrofen.tvcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telrofen.nativelib.NativeLib;
import com.telrofen.nativelib.ShadowNativeLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void seedNative() {
		ShadowNativeLib.reset();
	}

	private SettingActivity open() {
		// Opened with from=main, the same extra the main screen's settings button sends.
		return Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("from", "main")).setup().get();
	}

	@Test
	public void togglesStartFromTheStoredValueAndStoreTheNewOne() {
		PrefsHelper.setAutoBootRun(app, true);
		PrefsHelper.setUsingSsl(app, true);
		SettingActivity settings = open();
		// The four arrays run in step: index i picks a toggle, its native key or null, its stored
		// starting value and the PrefsHelper getter that reads it.
		int[] ids = {R.id.enable_boot_run_id, R.id.enable_hdipc_id, R.id.use_front_camera, R.id.enable_http_ssl_id};
		String[] nativeKeys = {null, "use_gles_encoder", "front_camera", "use_ssl"};
		// Boot run and SSL were stored as true above; HD and front camera keep their defaults,
		// which these values expect to be false.
		boolean[] stored = {true, false, false, true};
		List<Predicate<Context>> reads = Arrays.asList(PrefsHelper::isAutoBootRun, PrefsHelper::isHdIpcEnabled,
				PrefsHelper::isUsingForwardCamera, PrefsHelper::isUsingSsl);
		for (int i = 0; i < ids.length; i++) {
			ToggleButton toggle = settings.findViewById(ids[i]);
			// Each toggle starts from the stored preference, then one click flips both the
			// preference and any native key that mirrors it.
			assertEquals(stored[i], toggle.isChecked());
			toggle.performClick();
			assertEquals(!stored[i], reads.get(i).test(app));
			if (nativeKeys[i] != null) {
				// The native key holds the new state as 0 or 1: a toggle stored true is clicked to
				// false, so its key reads 0.
				assertEquals(stored[i] ? 0 : 1, NativeLib.GetKeyIntValue(nativeKeys[i]));
			}
		}
	}

	/** Clicks a control, checks the confirm dialog and answers it. */
	private static void answer(SettingActivity settings, int id, String title, int button) {
		// Both controls of a pair open the same confirm dialog, and its title is checked before
		// the chosen button is pressed.
		settings.findViewById(id).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(confirm).getTitle().toString());
		confirm.getButton(button).performClick();
		// idle runs the work the dialog button posted, before the caller checks the native store
		// and the toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void resetsConfirmFirstAndOkResetsTheNativeStore() {
		SettingActivity settings = open();
		// Each row holds a header and a button that trigger the same reset, so both are run
		// through Cancel and then OK.
		int[][] controls = {{R.id.config_reset_header, R.id.system_button}, {R.id.passwd_reset_header, R.id.pw_button}};
		String[] titles = {"恢复默认设置请求", "重置密码请求"};
		String[] results = {"恢复默认设置成功", "重置密码成功"};
		for (int i = 0; i < controls.length; i++) {
			for (int id : controls[i]) {
				// camera_name is set to a marker before each round so the reset can be seen:
				// Cancel leaves the marker, and OK brings back the value ShadowNativeLib.reset
				// seeds.
				NativeLib.SetKeyStringValue("camera_name", "changed");
				answer(settings, id, titles[i], DialogInterface.BUTTON_NEGATIVE);
				assertEquals("changed", NativeLib.GetKeyStringValue("camera_name"));
				answer(settings, id, titles[i], DialogInterface.BUTTON_POSITIVE);
				assertEquals("客厅摄像头", NativeLib.GetKeyStringValue("camera_name"));
				assertEquals(results[i], ShadowToast.getTextOfLatestToast());
			}
		}
	}

	@Test
	public void privacyAndDisclaimerOpenThePrivacyPageInTheLocalesLanguage() {
		SettingActivity settings = open();
		// Each pair is a locale tag and the asset it should load: zh-TW gives the CN page and
		// en-US gives the EN page.
		String[][] cases = {{"zh-TW", "PrivacyPolicyCN.html"}, {"en-US", "PrivacyPolicyEN.html"}};
		for (int id : new int[] {R.id.priv_button, R.id.btn_mzsm_header}) {
			for (String[] c : cases) {
				// Changing the JVM default between clicks is enough, because the page is chosen
				// from the default locale when the click happens.
				Locale.setDefault(Locale.forLanguageTag(c[0]));
				settings.findViewById(id).performClick();
				// The intent each click starts is checked, then used to launch the privacy screen
				// and see which asset file it loads.
				Intent intent = shadowOf(settings).getNextStartedActivity();
				assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
				PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
				WebView page = privacy.findViewById(R.id.privacy_webview);
				assertEquals("file:///android_asset/" + c[1], shadowOf(page).getLastLoadedUrl());
				// Back on the privacy screen finishes it.
				privacy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				assertTrue(privacy.isFinishing());
			}
		}
	}

	@Test
	public void siteRowOpensTheReportedAddressAndTheMagicIsShown() {
		SettingActivity settings = open();
		// The magic label shows the value the native shadow seeds, unchanged.
		assertEquals("8F3A-21C7", ((TextView) settings.findViewById(R.id.id_current_magic)).getText().toString());
		settings.findViewById(R.id.btn_site_header).performClick();
		Intent browser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The expected URL is built from the same native key, so the check follows whatever
		// address the shadow seeds.
		assertEquals("http://" + NativeLib.GetKeyStringValue("internal_address"), browser.getDataString());
	}
}
