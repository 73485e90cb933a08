/*
 * Base class that owns one CameraCaptureDevice per capture and forwards the screen's lifecycle
 * calls to it; subclasses decide only which preview view the camera draws into.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceView;

/**
 * A camera capture as the screens drive it: createPreview picks the camera and makes the view it
 * shows in, resume opens the camera and pause closes it again; stop closes it for good.
 */
public abstract class VideoCapture {

	/**
	 * Created with the capture and shared with subclasses, which bind their preview view to it
	 * inside makePreviewView.
	 */
	protected final CameraCaptureDevice device = new CameraCaptureDevice();

	/**
	 * Picks the camera by the front-camera setting and returns the view its preview shows in, or
	 * null when there is no camera to open.
	 */
	public final SurfaceView createPreview(Context context, boolean usingForwardCamera,
			FrameRate frameRate, int width, int height, int quality) {
		// makePreviewView runs only after prepare succeeds, so a subclass always receives a
		// prepared device.
		if (!device.prepare(usingForwardCamera, frameRate, width, height, quality)) {
			return null;
		}
		return makePreviewView(context);
	}

	protected abstract SurfaceView makePreviewView(Context context);

	public final void attach(VideoCaptureListener listener, Handler handler) {
		device.attach(listener, handler);
	}

	public final void resume() {
		device.open();
	}

	public final void pause() {
		device.close();
	}

	public final void stop() {
		device.close();
		device.forget();
	}

	/**
	 * The path that uses a renderer's texture instead of a preview view; CameraCaptureActivityTest
	 * shows the preview starting only once this texture has arrived.
	 */
	public final void setSurfaceTexture(SurfaceTexture st) {
		device.setPreviewTexture(st);
	}
}
