/*
 * Tests for the main monitor screen under Robolectric: the native values and banner shown on
 * launch, first-boot resets, camera preview and audio feeding the native shadow, native messages
 * updating the screen, the upgrade download from a local HTTP server, the exit confirmation, boot
 * start and teardown. Each test resets ShadowNativeLib, opens the screen through open(), and
 * leaves the controller for the @After hook to pause.
 */
package com.telrofen.tvcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.envcat.gles.AspectFrameLayout;
import com.qq.e.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.telrofen.nativelib.NativeLib;
import com.telrofen.nativelib.ShadowNativeLib;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class monitorMainActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private ActivityController<monitorMainActivity> controller;

	@Before
	public void seedNative() {
		ShadowNativeLib.reset();
	}

	/** Pausing ends the audio thread that each resume starts. */
	@After
	public void pause() {
		// Skipped when the screen is already finishing, as in the exit, boot-run-off and destroy
		// tests, which pause or destroy it themselves.
		if (controller != null && !controller.get().isFinishing()) {
			controller.pause();
		}
	}

	private monitorMainActivity open(Intent intent) {
		controller = Robolectric.buildActivity(monitorMainActivity.class, intent).setup();
		// idle runs the work that setup posted, so the screen is complete before the test reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private monitorMainActivity open(String from) {
		return open(new Intent().putExtra("from", from));
	}

	/**
	 * Registers one back-facing camera with id 0; it is package-private so
	 * CameraCaptureActivityTest can use it too. Without it the screen finds no camera.
	 */
	static void addCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
	}

	private static String text(android.app.Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Polls for up to ten seconds, idling the main looper and yielding so that work on other
	 * threads can advance; the final assert fails the test if the condition never held.
	 */
	static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		assertTrue(done.getAsBoolean());
	}

	private static Camera camera(monitorMainActivity main) {
		// Reads the device and then its camera by reflection on each call, so after a resume the
		// camera the device currently holds is returned.
		Object device = ReflectionHelpers.getField(monitorMainActivity.getVideoCapture(main), "device");
		return ReflectionHelpers.getField(device, "camera");
	}

	@Test
	public void showsTheNativeInfoTheTrialBannerAndTheNoCameraTip() {
		// No camera is registered here, so the no-camera tips show; the other texts come from the
		// values ShadowNativeLib.reset seeds.
		monitorMainActivity main = open("loading");
		assertEquals("客厅摄像头", text(main, R.id.my_camera_name_id));
		assertEquals(NativeLib.GetKeyStringValue("internal_address"), text(main, R.id.visit_address_id));
		assertEquals("0个用户登录", text(main, R.id.visit_counts_id));
		assertEquals("NAT等待", text(main, R.id.nat_info_id));
		assertEquals("试用版", text(main, R.id.app_week_id));
		assertEquals("ID 100001", text(main, R.id.app_time_id));
		ImageView status = main.findViewById(R.id.my_camera_status_img);
		// The status image is checked by the resource it was created from: sun1 here, and sun2
		// once the connected state turns true.
		assertEquals(R.drawable.sun1, shadowOf(status.getDrawable()).getCreatedFromResId());
		assertTrue(((android.view.ViewGroup) main.findViewById(R.id.bannercontainer)).getChildAt(0) instanceof AdView);
		// The banner view is added even though its load fails here, and the screen logs that
		// failure under its own tag.
		assertTrue(ShadowLog.getLogsForTag("monitorMainActivity").stream().anyMatch(l -> l.msg.equals("Banner AD LoadFail")));
		assertEquals(main.getString(R.string.tip_nocamera_info), text(main, R.id.tvCameraTip1));
		assertEquals(main.getString(R.string.tip_dev_busy_info), text(main, R.id.tvCameraTip2));
		assertEquals(View.VISIBLE, main.findViewById(R.id.noCameraTip).getVisibility());
	}

	@Test
	public void firstBootTurnsBootRunAndHdOff() {
		// Both preferences are turned on before the firstboot launch, so the test shows that the
		// launch turns them off rather than leaving their defaults.
		PrefsHelper.setAutoBootRun(app, true);
		PrefsHelper.setHdIpcEnabled(app, true);
		open("firstboot");
		assertFalse(PrefsHelper.isAutoBootRun(app));
		assertFalse(PrefsHelper.isHdIpcEnabled(app));
	}

	@Test
	public void cameraPreviewFramesAndAudioReachTheEncoderWhileTheScreenIsUp() {
		addCamera();
		monitorMainActivity main = open("loading");
		AspectFrameLayout container = main.findViewById(R.id.CameraPreviewerContainer);
		assertTrue(container.getChildAt(0) instanceof V4L2CaptureDevice$PreviewView);
		// The container keeps the 640x480 ratio, 640/480 = 1.333, within 0.01.
		assertEquals(640.0 / 480, (double) container.getWidth() / container.getHeight(), 0.01);
		assertEquals(main.getString(R.string.tip_record_running), text(main, R.id.monitor_close_tip));
		Camera camera = camera(main);
		assertTrue(shadowOf(camera).isPreviewing());
		// A buffer of 640*480*3/2 = 460800 bytes goes through the camera's preview callback and is
		// counted as one video frame.
		shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
		assertEquals(1, ShadowNativeLib.videoFrames);
		// Audio comes from a thread started on resume, so its count is polled rather than read at
		// once.
		idleUntil(() -> ShadowNativeLib.pcmFrames > 0);

		controller.pause();
		assertFalse(shadowOf(camera).isPreviewing());
		// After pause the audio count must not grow, even with the looper idled, which shows that
		// the thread has ended.
		int pcmFrames = ShadowNativeLib.pcmFrames;
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pcmFrames, ShadowNativeLib.pcmFrames);
		controller.resume();
		// Resume opens the camera again; camera() is read afresh because the device may now hold a
		// different Camera object.
		assertTrue(shadowOf(camera(main)).isPreviewing());
	}

	@Test
	public void frontCameraSettingPicksTheCameraFacingTheUser() {
		addCamera();
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
		open("loading");
		// With the front camera setting off, the back camera with id 0 opens; after it is turned
		// on, a new screen opens id 1, the front-facing one.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		// The first screen is paused so its camera is closed before the second screen opens one.
		controller.pause();
		PrefsHelper.setUsingForwardCamera(app, true);
		open("main");
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}

	@Test
	public void recordButtonShowsTheRefusalWhileUnlicensed() {
		monitorMainActivity main = open("loading");
		main.findViewById(R.id.ll_monitor_control).performClick();
		// While unlicensed, the record control only shows the refusal toast and keeps its start
		// label.
		assertEquals("录像启动失败，请查证软件是否已经授权。", ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.start_monitor), text(main, R.id.monitor_control));
	}

	@Test
	public void nativeEventsUpdateTheScreen() {
		addCamera();
		monitorMainActivity main = open("loading");
		// Native messages reach the screen through the main looper, so each send is followed by
		// idle before the screen is read.
		NativeLib.sendMessageFromNative("", NativeLib.MSG_RECODING_START);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.stop_monitor), text(main, R.id.monitor_control));
		assertEquals("录像启动成功", ShadowToast.getTextOfLatestToast());
		NativeLib.sendMessageFromNative("", NativeLib.MSG_RECODING_STOPED);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.start_monitor), text(main, R.id.monitor_control));
		assertEquals("录像已经停止", ShadowToast.getTextOfLatestToast());

		// The values are set first, and MSG_UPDATE_VIEW then makes the screen read them again: two
		// users, NAT success and the connected sun2 icon.
		NativeLib.SetKeyStringValue("login_users", "2");
		NativeLib.SetKeyStringValue("nat_state", "true");
		NativeLib.SetKeyStringValue("connected_state", "true");
		NativeLib.sendMessageFromNative("", NativeLib.MSG_UPDATE_VIEW);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2个用户登录", text(main, R.id.visit_counts_id));
		assertEquals("NAT成功", text(main, R.id.nat_info_id));
		ImageView status = main.findViewById(R.id.my_camera_status_img);
		assertEquals(R.drawable.sun2, shadowOf(status.getDrawable()).getCreatedFromResId());

		// sendMessage takes only the code; MSG_NO_CAMERA removes the preview view and switches the
		// second tip.
		NativeLib.sendMessage(NativeLib.MSG_NO_CAMERA);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((AspectFrameLayout) main.findViewById(R.id.CameraPreviewerContainer)).getChildCount());
		assertEquals(main.getString(R.string.tip_insert_dev_info), text(main, R.id.tvCameraTip2));

		// A camera that fails to open reaches the screen as capture message 1, then as 19.
		main.handleVideoCaptureMessage(android.os.Message.obtain(null, 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("启动摄像机失败", ShadowToast.getTextOfLatestToast());
		assertEquals(main.getString(R.string.tip_preview_fail), text(main, R.id.tvCameraTip1));
	}

	/**
	 * Walks the upgrade flow: the native message brings a confirm prompt, OK opens the download
	 * dialog, and its button starts downloading from url.
	 */
	private Dialog upgradeTo(String url) {
		NativeLib.sendMessageFromNative(url, NativeLib.MSG_NEW_VERSION_FOUND);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定需要更新到当前的软件版本吗?", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog download = ShadowDialog.getLatestDialog();
		download.findViewById(R.id.down_bt).performClick();
		return download;
	}

	@Test
	public void upgradeDownloadsWithProgressThenInstallsAndAFailureToasts() throws Exception {
		// A 5000-byte body lets progress be checked exactly: the bar ends at 5000, the number of
		// bytes received.
		byte[] apk = new byte[5000];
		// Port 0 lets the system pick a free port, which is read back to build the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			monitorMainActivity main = open("loading");
			Dialog download = upgradeTo(base + "/app.apk");
			Button button = download.findViewById(R.id.down_bt);
			// The download runs off the main thread, so the test waits until the button shows its
			// finished install label.
			idleUntil(() -> button.getText().toString().equals("安装"));
			assertEquals("已下载：100%", ((TextView) download.findViewById(R.id.down_tv)).getText().toString());
			assertEquals(apk.length, ((android.widget.ProgressBar) download.findViewById(R.id.down_pb)).getProgress());
			button.performClick();
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The install intent points at the downloaded file, whose name ends the same way as
			// the URL path.
			assertTrue(install.getData().getPath().endsWith("/app.apk"));

			// The server has no context for this path and answers 404, so the download ends in the
			// failure toast.
			upgradeTo(base + "/missing.apk");
			idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Stopped in finally so that a failing assert does not leave the port bound.
			server.stop(0);
		}
	}

	@Test
	public void backAsksFirstThenCancelStaysAndOkStopsAndExits() {
		addCamera();
		monitorMainActivity main = open("loading");
		// The first Back only asks for confirmation, and Cancel keeps the screen open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("此操作将会执行退出监控服务", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The camera is read before OK, because the exit tears the capture down.
		Camera camera = camera(main);
		// OK stops monitoring and calls System.exit; Exits keeps the JVM alive, and afterwards the
		// screen is finishing and the preview has stopped.
		Exits.assertExits(() -> {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
		assertTrue(main.isFinishing());
		assertFalse(shadowOf(camera).isPreviewing());
		controller.pause();
	}

	@Test
	public void settingsAndHelpButtonsOpenTheirScreensFromMain() {
		monitorMainActivity main = open("loading");
		main.findViewById(R.id.btn_setting_id).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("main", next.getStringExtra("from"));
		main.findViewById(R.id.btn_monitor_help).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(monitorHelperActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("main", next.getStringExtra("from"));
	}

	@Test
	public void bootStartsTheMainScreenWhichStaysOnlyWithBootRunOn() {
		for (boolean bootRun : new boolean[] {false, true}) {
			PrefsHelper.setAutoBootRun(app, bootRun);
			// The boot broadcast is limited to this package; in both cases its receiver starts the
			// main screen as a new task with from=autoboot.
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
			shadowOf(Looper.getMainLooper()).idle();
			Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals("autoboot", launch.getStringExtra("from"));
			assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			if (bootRun) {
				assertEquals("客厅摄像头", text(open(launch), R.id.my_camera_name_id));
			} else {
				// With boot run off, create alone shows the screen finishing itself, and destroy
				// then cleans it up since no resume ran.
				controller = Robolectric.buildActivity(monitorMainActivity.class, launch).create();
				assertTrue(controller.get().isFinishing());
				controller.destroy();
			}
		}
	}

	@Test
	public void hdWithoutACameraStillPausesAndResumes() {
		// HD mode with no camera registered: a pause followed by a resume must neither crash nor
		// finish the screen.
		PrefsHelper.setHdIpcEnabled(app, true);
		open("main");
		controller.pause().resume();
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void anInterruptedWaitWhenDestroyedPrintsOnceAndReturns() {
		addCamera();
		// The screen is finished and paused first, so destroy is the only lifecycle step left.
		open("loading").finish();
		controller.pause();
		PrintStream err = System.err;
		int[] printed = {0};
		// System.err is wrapped to count InterruptedException prints and to fail on the second
		// one.
		System.setErr(new PrintStream(err) {
			@Override
			public void println(Object x) {
				assertFalse("the stack trace repeats", x instanceof InterruptedException && printed[0]++ > 0);
				super.println(x);
			}
		});
		try {
			// With the thread interrupted, the wait inside destroy throws at once; destroy must
			// print that once and return.
			Thread.currentThread().interrupt();
			controller.destroy();
		} finally {
			System.setErr(err);
			// Clears the interrupt flag so that it does not carry into later tests.
			Thread.interrupted();
		}
		assertEquals(1, printed[0]);
	}

	@Test
	public void aspectFrameLayoutKeepsItsRatioInsideTheGivenSpace() {
		AspectFrameLayout layout = new AspectFrameLayout(app);
		layout.setAspectRatio(640.0 / 480);
		int exactly = View.MeasureSpec.EXACTLY;
		// 1000x600 is wider than 4:3, so the height stays 600 and the width becomes 600*640/480 =
		// 800.
		layout.measure(View.MeasureSpec.makeMeasureSpec(1000, exactly), View.MeasureSpec.makeMeasureSpec(600, exactly));
		assertEquals(800, layout.getMeasuredWidth());
		assertEquals(600, layout.getMeasuredHeight());
		// 400x600 is taller than 4:3, so the width stays 400 and the height becomes 400*480/640 =
		// 300.
		layout.measure(View.MeasureSpec.makeMeasureSpec(400, exactly), View.MeasureSpec.makeMeasureSpec(600, exactly));
		assertEquals(400, layout.getMeasuredWidth());
		assertEquals(300, layout.getMeasuredHeight());
	}
}
