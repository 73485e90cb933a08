/*
 * Immutable value that the renderer builds and the encoder thread reads. The fields are
 * package-private finals read by SharedEglConfig.handleEncode.
 */
package unnamed;

import android.opengl.EGLContext;

/**
 * What the encoder needs to start: the frame size, the bit rate and the renderer's EGL context,
 * which the encoder's context shares.
 */
public final class EncodeRequest {
	final int width;
	final int height;
	final int bitRate;
	final EGLContext sharedContext;

	public EncodeRequest(int width, int height, int bitRate, EGLContext sharedContext) {
		this.width = width;
		this.height = height;
		this.bitRate = bitRate;
		this.sharedContext = sharedContext;
	}
}
