/*
 * Calls go in this order: attach, then prepare to pick the camera and record the wanted size, rate
 * and quality, then a preview target, then open. open configures the camera, reports the size
 * actually set to native, and starts the preview if a target is already there; a texture set later
 * starts it then. Any failure releases the camera and notifies the listener.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.telrofen.nativelib.NativeLib;

import java.io.IOException;

/**
 * The camera a capture drives. The preview goes to a SurfaceHolder, whose frames are handed to
 * the native encoder, or to a SurfaceTexture. A camera that cannot be opened is reported to the
 * listener as message 1.
 */
public final class CameraCaptureDevice implements Camera.PreviewCallback {

	private static final String TAG = "AndroidCaptureDevice";

	public boolean surfaceAttached = false;

	private VideoCaptureListener listener;
	private Handler handler;
	private Camera camera;
	/**
	 * -1 means no usable camera, and open then does nothing.
	 */
	private int cameraId = -1;
	private int width, height, fps, quality;
	private SurfaceHolder previewHolder;
	private SurfaceTexture previewTexture;

	void attach(VideoCaptureListener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}

	/**
	 * Picks the camera by the front-camera setting; false when the device has none.
	 */
	boolean prepare(boolean usingForwardCamera, FrameRate frameRate, int width, int height, int quality) {
		cameraId = CameraHelper.findCameraId(usingForwardCamera);
		this.width = width;
		this.height = height;
		this.fps = frameRate.getFps();
		this.quality = quality;
		return cameraId >= 0;
	}

	void setPreviewDisplay(SurfaceHolder holder) {
		previewHolder = holder;
	}

	void setPreviewTexture(SurfaceTexture st) {
		previewTexture = st;
		if (camera != null) {
			try {
				startPreview();
			} catch (IOException e) {
				fail(e);
			}
		}
	}

	void open() {
		// Returning when a camera is already held makes a second open harmless.
		if (cameraId < 0 || camera != null) {
			return;
		}
		try {
			camera = Camera.open(cameraId);
			Camera.Parameters parameters = camera.getParameters();
			CameraHelper.setPreviewSize(parameters, width, height);
			CameraHelper.setPreviewFps(parameters, fps);
			camera.setParameters(parameters);
			// The size is read back from the parameters, so the width and height passed to native
			// and to each frame are whatever CameraHelper set, not just what was asked for.
			Camera.Size size = parameters.getPreviewSize();
			width = size.width;
			height = size.height;
			NativeLib.SetCameraParams(width, height, parameters.getPreviewFormat(), quality, fps, 0);
			startPreview();
		} catch (IOException | RuntimeException e) {
			fail(e);
		}
	}

	/**
	 * Starts the preview once it has somewhere to go; a texture comes later from the renderer.
	 */
	private void startPreview() throws IOException {
		// A holder wins over a texture. Only the holder path registers this object for frames, so
		// with a texture nothing reaches nativeEncodingVideo from here.
		if (previewHolder != null) {
			camera.setPreviewDisplay(previewHolder);
			camera.setPreviewCallback(this);
		} else if (previewTexture != null) {
			camera.setPreviewTexture(previewTexture);
		} else {
			return;
		}
		camera.startPreview();
		Log.d(TAG, "preview started " + width + "x" + height + " @" + fps);
	}

	private void fail(Exception e) {
		PrefsHelper.logException(e);
		close();
		if (listener != null) {
			// The message is built on the attached handler but handed to the listener directly,
			// not queued.
			listener.handleVideoCaptureMessage(Message.obtain(handler, 1));
		}
	}

	void close() {
		if (camera != null) {
			// The callback is cleared before stopPreview and release, so no frame reaches this
			// object after the camera is gone.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * After this the camera is not opened again until the next prepare.
	 */
	void forget() {
		cameraId = -1;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		NativeLib.nativeEncodingVideo(data, width, height);
	}
}
