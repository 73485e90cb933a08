/*
 * Routes messages by their what code to a SharedEglConfig held through a weak reference, so
 * pending messages don't keep it alive; once it is collected, messages are logged and dropped.
 * Code 0 passes an encode request, 1 a release, 2 a float matrix with a timestamp, 3 a texture id,
 * 4 an EGL context, and 5 stops this thread's Looper.
 */
package unnamed;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

final class EncoderHandler extends Handler {
	private WeakReference<SharedEglConfig> encoderRef;

	/**
	 * Constructor.
	 */
	public EncoderHandler(SharedEglConfig encoder) {
		encoderRef = new WeakReference<SharedEglConfig>(encoder);
	}

	@Override
	public void handleMessage(Message inputMessage) {
		int what = inputMessage.what;
		Object obj = inputMessage.obj;

		SharedEglConfig encoder = encoderRef.get();
		if (encoder == null) {
			Log.w("TextureMovieEncoder", "EncoderHandler.handleMessage: encoder is null");
			return;
		}

		switch (what) {

		case 0:
			encoder.handleEncode((EncodeRequest) obj);
			break;

		case 1:
			encoder.handleRelease();
			break;

		case 5:
			Looper.myLooper().quit();
			break;

		case 2:
			// The 64-bit timestamp arrives split into arg1 (high 32 bits) and arg2 (low 32 bits);
			// masking arg2 stops its sign from filling the high half.
			long timestamp = (((long) inputMessage.arg1) << 32)
					| (((long) inputMessage.arg2) & 0xffffffffL);
			encoder.handleFrame((float[]) obj, timestamp);
			break;

		case 4:
			encoder.handleSetContext((EGLContext) inputMessage.obj);
			break;

		case 3:
			encoder.textureId = inputMessage.arg1;
			break;

		default:
			ErrorReporter.report();
			// Any code not listed above ends handling with an exception.
			throw new RuntimeException("Unhandled msg what=" + what);
		}
	}

}
