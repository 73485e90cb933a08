/*
 * Robolectric tests for the GL capture path: the toggle's label and the renderer's recording flag,
 * the camera starting preview once the renderer's SurfaceTexture exists, and native encoder
 * messages switching recording on the HD main screen. Each test starts from a reset native shadow
 * and one back-facing camera.
 */
package com.telrofen.tvcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.widget.Button;

import com.envcat.gles.AspectFrameLayout;
import com.telrofen.nativelib.NativeLib;
import com.telrofen.nativelib.ShadowNativeLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import unnamed.GlRenderer;
import unnamed.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class CameraCaptureActivityTest {

	@Before
	public void oneCamera() {
		// ShadowNativeLib keeps its values and counters in static fields, so they are cleared
		// before each test.
		ShadowNativeLib.reset();
		monitorMainActivityTest.addCamera();
	}

	private static void awaitRecordingFlag(GlRenderer renderer, boolean expected) {
		// The flag changes on the GL thread rather than the main looper, so it is polled by
		// reflection while idleUntil idles the looper, for up to ten seconds.
		monitorMainActivityTest.idleUntil(() -> ReflectionHelpers.<Boolean>getField(renderer, "recordingEnabled") == expected);
	}

	@Test
	public void toggleButtonFlipsItsLabelAndTheRenderersFlag() {
		CameraCaptureActivity capture = Robolectric.buildActivity(CameraCaptureActivity.class).setup().get();
		assertTrue(((AspectFrameLayout) capture.findViewById(R.id.cameraPreview_afl)).getChildAt(0) instanceof GLSurfaceView);
		Button toggle = capture.findViewById(R.id.toggleRecording_button);
		assertEquals(capture.getString(R.string.start_monitor), toggle.getText().toString());
		toggle.performClick();
		assertEquals(capture.getString(R.string.stop_monitor), toggle.getText().toString());
		// The label changes on the click itself, but the renderer's flag changes only after the
		// queued task runs, hence the wait.
		awaitRecordingFlag(CameraCaptureActivity.getRenderer(capture), true);
		toggle.performClick();
		assertEquals(capture.getString(R.string.start_monitor), toggle.getText().toString());
		awaitRecordingFlag(CameraCaptureActivity.getRenderer(capture), false);
	}

	@Test
	public void theRenderersSurfaceTextureReachesTheCamera() {
		ActivityController<CameraCaptureActivity> controller = Robolectric.buildActivity(CameraCaptureActivity.class).setup();
		Object device = ReflectionHelpers.getField(ReflectionHelpers.getField(controller.get(), "cameraController"), "device");
		Camera camera = ReflectionHelpers.getField(device, "camera");
		// Nothing to show on yet: the preview waits for the renderer's texture.
		assertFalse(shadowOf(camera).isPreviewing());
		// The renderer's surface callback is called by hand with null arguments; the idle then
		// lets any main-looper work from that callback run before the preview is checked.
		CameraCaptureActivity.getRenderer(controller.get()).onSurfaceCreated(null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(camera).isPreviewing());
		controller.pause();
	}

	@Test
	public void hdMainScreenSwitchesTheRenderersRecordingByNativeMessages() {
		// HD mode is set before launch, so the main screen exposes a GlRenderer whose recording
		// flag the native encoder messages then drive.
		PrefsHelper.setHdIpcEnabled(RuntimeEnvironment.getApplication(), true);
		ActivityController<monitorMainActivity> controller = Robolectric.buildActivity(monitorMainActivity.class,
				new Intent().putExtra("from", "loading")).setup();
		GlRenderer renderer = monitorMainActivity.getRenderer(controller.get());
		NativeLib.sendMessageFromNative("", NativeLib.MSG_ENCODER_START);
		awaitRecordingFlag(renderer, true);
		NativeLib.sendMessageFromNative("", NativeLib.MSG_ENCODER_END);
		awaitRecordingFlag(renderer, false);
		controller.pause();
	}
}
