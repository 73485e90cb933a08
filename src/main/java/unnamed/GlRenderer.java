/*
 * GL-thread renderer for the preview view. onSurfaceCreated builds the shader program, an external
 * texture and its SurfaceTexture, and posts the SurfaceTexture to the handler. Each onDrawFrame
 * latches the newest camera image, moves the encoder state to follow the recording flag, passes
 * the texture and the frame on, then draws the image with the same transform.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.envcat.gles.TextureProgram;
import com.telrofen.nativelib.NativeLib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's SurfaceTexture on the GL thread and feeds each frame to the encoder while
 * recording is on.
 */
public final class GlRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = GlRenderer.class.getSimpleName();
	private static final int BIT_RATE = 1000000;

	private static final int RECORDING_OFF = 0;
	private static final int RECORDING_ON = 1;
	private static final int RECORDING_RESUMED = 2;

	private final Handler handler;
	private final SharedEglConfig encoder;
	private final float[] transform = new float[16];
	private TextureProgram program;
	private int textureId = -1;
	private SurfaceTexture surfaceTexture;
	/**
	 * volatile, so a write from another thread is seen by the next onDrawFrame.
	 */
	private volatile boolean recordingEnabled;
	/**
	 * Used only on the GL thread. RESUMED means an encoder outlived the old surface and still
	 * needs the new context.
	 */
	private int recordingStatus;
	/**
	 * The encode size used until setPreviewSize is called.
	 */
	private int previewWidth = 640;
	private int previewHeight = 480;

	public GlRenderer(Handler handler, SharedEglConfig encoder) {
		this.handler = handler;
		this.encoder = encoder;
		recordingEnabled = encoder.isRecordingEnabled();
	}

	public void setRecordingEnabled(boolean enabled) {
		Log.d(TAG, "recording enabled: " + enabled);
		recordingEnabled = enabled;
	}

	public void setPreviewSize(int width, int height) {
		previewWidth = width;
		previewHeight = height;
	}

	/**
	 * Frees the texture and program as the GL view pauses; the next surface makes new ones.
	 */
	public void release() {
		if (surfaceTexture != null) {
			surfaceTexture.release();
			surfaceTexture = null;
		}
		if (program != null) {
			program.release();
			program = null;
		}
	}

	/**
	 * Makes the external texture and its SurfaceTexture, and sends that to the handler as
	 * MSG_SET_SURFACE_TEXTURE for the capture to stream the camera into.
	 */
	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		// An encoder still running from before the pause only needs the new EGL context.
		recordingStatus = encoder.isRecordingEnabled() ? RECORDING_RESUMED : RECORDING_OFF;
		program = new TextureProgram();
		textureId = TextureProgram.createTexture();
		surfaceTexture = new SurfaceTexture(textureId);
		handler.sendMessage(handler.obtainMessage(NativeLib.MSG_SET_SURFACE_TEXTURE, surfaceTexture));
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		// updateTexImage must run on the thread whose context owns the texture, so it is called
		// here, before anything reads the frame.
		surfaceTexture.updateTexImage();
		if (recordingEnabled) {
			// Example: when recording is switched on with status OFF, the encoder is started with
			// the current context. After a pause, status starts as RESUMED, so only the context is
			// swapped. Either way status becomes ON, and later frames send nothing extra.
			if (recordingStatus == RECORDING_OFF) {
				encoder.startRecording(new EncodeRequest(previewWidth, previewHeight, BIT_RATE,
						EGL14.eglGetCurrentContext()));
			} else if (recordingStatus == RECORDING_RESUMED) {
				encoder.updateSharedContext(EGL14.eglGetCurrentContext());
			}
			recordingStatus = RECORDING_ON;
		} else if (recordingStatus != RECORDING_OFF) {
			encoder.stopRecording();
			recordingStatus = RECORDING_OFF;
		}
		// Sent every frame; SharedEglConfig drops both while its thread is not ready.
		encoder.setTextureId(textureId);
		encoder.frameAvailable(surfaceTexture);

		surfaceTexture.getTransformMatrix(transform);
		program.draw(textureId, transform);
	}
}
