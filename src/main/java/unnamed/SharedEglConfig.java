/*
 * Owns a Looper thread that encodes frames drawn from a texture shared with the renderer.
 * startRecording spawns the thread, blocks until its handler exists, then queues message 0 with
 * the request. Every other call only queues a message, so all EGL and encoder work runs on that
 * thread in arrival order. The lock guards only the ready and running flags.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Looper;
import android.util.Log;

import com.envcat.gles.TextureProgram;

import java.io.IOException;

/**
 * Runs the video encoder on its own thread. The renderer starts and stops it, and passes it the
 * texture id and each frame; the thread draws that texture, on an EGL context shared with the
 * renderer's, into the encoder's input surface.
 */
public final class SharedEglConfig implements Runnable {

	private static final String TAG = "TextureMovieEncoder";
	// EGL_RECORDABLE_ANDROID: the config must be able to feed a MediaCodec input surface.
	private static final int EGL_RECORDABLE_ANDROID = 0x3142;

	/**
	 * Guards ready and running, and is the monitor that startRecording waits on until run signals.
	 */
	private final Object lock = new Object();
	private EncoderHandler handler;
	private boolean ready;
	/**
	 * Set from startRecording until the looper ends. The renderer reads it to tell whether an
	 * encoder outlived a pause.
	 */
	private boolean running;

	/** The external texture to draw, set by message 3. */
	int textureId;

	private VideoEncoder videoEncoder;
	private TextureProgram program;
	private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
	private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
	private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

	/**
	 * Starts the encoder thread and waits until it takes messages, then asks it to start encoding.
	 */
	public void startRecording(EncodeRequest request) {
		synchronized (lock) {
			if (running) {
				Log.w(TAG, "encoder thread already running");
				return;
			}
			running = true;
			new Thread(this, TAG).start();
			// ready is rechecked after every wakeup, and interrupts are swallowed, so the method
			// never reaches the send before handler exists.
			while (!ready) {
				try {
					lock.wait();
				} catch (InterruptedException ie) {
					// keep waiting for the thread
				}
			}
		}
		handler.sendMessage(handler.obtainMessage(0, request));
	}

	/**
	 * Asks the encoder to finish and its thread to end.
	 */
	public void stopRecording() {
		handler.sendMessage(handler.obtainMessage(1));
		handler.sendMessage(handler.obtainMessage(5));
	}

	public boolean isRecordingEnabled() {
		synchronized (lock) {
			return running;
		}
	}

	public void updateSharedContext(EGLContext sharedContext) {
		handler.sendMessage(handler.obtainMessage(4, sharedContext));
	}

	public void setTextureId(int id) {
		synchronized (lock) {
			if (!ready) {
				return;
			}
		}
		// The id travels in arg1; arg2 and obj are unused.
		handler.sendMessage(handler.obtainMessage(3, id, 0, null));
	}

	/**
	 * Passes a frame on with its transform; the 64-bit timestamp travels split over arg1/arg2.
	 */
	public void frameAvailable(SurfaceTexture st) {
		synchronized (lock) {
			if (!ready) {
				return;
			}
		}
		// A fresh array is used per frame because the message is handled later on the encoder
		// thread.
		float[] transform = new float[16];
		st.getTransformMatrix(transform);
		long timestamp = st.getTimestamp();
		// Example: timestamp 0x0000000500000001 gives arg1 = 5 and arg2 = 1. The receiver must
		// rebuild it as arg1 shifted left 32 bits plus arg2 taken as unsigned, since the cast can
		// make the low half negative.
		handler.sendMessage(handler.obtainMessage(2, (int) (timestamp >> 32), (int) timestamp, transform));
	}

	@Override
	public void run() {
		// prepare must come before the handler is created so the handler binds to this thread's
		// looper. The notify then releases startRecording.
		Looper.prepare();
		synchronized (lock) {
			handler = new EncoderHandler(this);
			ready = true;
			lock.notify();
		}
		// Blocks here, processing messages, until the looper quits. Clearing both flags afterwards
		// lets a later startRecording spawn a fresh thread.
		Looper.loop();
		synchronized (lock) {
			ready = running = false;
		}
	}

	void handleEncode(EncodeRequest request) {
		try {
			videoEncoder = new VideoEncoder(request.width, request.height, request.bitRate);
		} catch (IOException e) {
			ErrorReporter.report();
			throw new RuntimeException(e);
		}
		// makeCurrent reads videoEncoder's input surface, so the encoder must exist before this
		// call.
		makeCurrent(request.sharedContext);
	}

	void handleFrame(float[] transform, long timestamp) {
		Log.v(TAG, "frame at " + timestamp);
		if (videoEncoder == null) {
			return;
		}
		// Pending output is drained before each new frame is drawn, without signalling end of
		// stream.
		videoEncoder.drainEncoder(false);
		program.draw(textureId, transform);
		// The camera timestamp is attached to the surface before the swap submits the frame to the
		// encoder's input.
		EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, timestamp);
		EGL14.eglSwapBuffers(eglDisplay, eglSurface);
	}

	void handleRelease() {
		if (videoEncoder != null) {
			// Draining with true finishes the stream before the encoder is released.
			videoEncoder.drainEncoder(true);
			videoEncoder.release();
			videoEncoder = null;
		}
		releaseEgl();
	}

	/**
	 * The renderer's EGL context was remade (its view paused and resumed): share the new one.
	 */
	void handleSetContext(EGLContext sharedContext) {
		releaseEgl();
		makeCurrent(sharedContext);
	}

	private void makeCurrent(EGLContext sharedContext) {
		eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
				EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
		// version receives the EGL major and minor numbers. A failed init, or no matching config,
		// logs the stack and throws.
		if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)
				|| !EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
			ErrorReporter.report();
			throw new RuntimeException("no EGL config for the encoder");
		}
		eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], sharedContext,
				new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
		eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], videoEncoder.getInputSurface(),
				new int[] {EGL14.EGL_NONE}, 0);
		if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
			ErrorReporter.report();
			throw new RuntimeException("eglMakeCurrent failed");
		}
		// Built after eglMakeCurrent because the GL calls in the constructor need this context
		// current.
		program = new TextureProgram();
	}

	private void releaseEgl() {
		// Returns early when no display is held. Resetting the display at the end makes a second
		// call do nothing.
		if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
			return;
		}
		program.release();
		EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
		EGL14.eglDestroySurface(eglDisplay, eglSurface);
		EGL14.eglDestroyContext(eglDisplay, eglContext);
		EGL14.eglReleaseThread();
		EGL14.eglTerminate(eglDisplay);
		eglDisplay = EGL14.EGL_NO_DISPLAY;
	}
}
