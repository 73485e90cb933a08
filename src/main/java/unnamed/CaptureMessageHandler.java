/*
 * Runs on the looper it was created on and turns capture messages into calls on
 * CameraCaptureActivity. The renderer's SurfaceTexture is passed to the activity, and a failed
 * camera open shows a short toast. The activity is held weakly, so a missing activity makes every
 * case a logged no-op.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.telrofen.nativelib.NativeLib;
import com.telrofen.tvcamera.CameraCaptureActivity;

import java.lang.ref.WeakReference;

public final class CaptureMessageHandler extends Handler {

	/**
	 * The weak reference lets the activity be collected while messages are still queued.
	 */
	private WeakReference<CameraCaptureActivity> activityRef;

	public CaptureMessageHandler(CameraCaptureActivity activ) {
		activityRef = new WeakReference<CameraCaptureActivity>(activ);
	}

	/**
	 * After this call, every later message is logged and ignored.
	 */
	final public void release() {
		activityRef.clear();
	}

	@Override
	final public void handleMessage(Message inputMessage) {
		CameraCaptureActivity activity = activityRef.get();
		if (activity == null) {
			Log.w("CaptureMessageHandler", "activity is null, what=" + inputMessage.what);
			return;
		}
		// Any other what value matches no case and is ignored.
		switch (inputMessage.what) {
		case NativeLib.MSG_SET_SURFACE_TEXTURE:
			// This message carries the renderer's SurfaceTexture in obj.
			CameraCaptureActivity.attachSurfaceTexture(activity, (SurfaceTexture) inputMessage.obj);
			break;
		case NativeLib.MSG_CAMERA_OPEN_FAILED:
			Toast.makeText(activity, "启动摄像机失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
