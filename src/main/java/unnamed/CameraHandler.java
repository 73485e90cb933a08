/*
 * Dispatches messages from the native camera layer to the main activity on the handler's thread,
 * switching on each message's what code. The activity is held only weakly, so a message that
 * arrives after the activity is collected, or after clearActivity, is logged and dropped. Each
 * case calls back into the activity to change recording state, preview views, toasts or encoding.
 * A code with no case throws.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telrofen.nativelib.NativeLib;
import com.telrofen.tvcamera.monitorMainActivity;

import java.lang.ref.WeakReference;

public final class CameraHandler extends Handler {

	/**
	 * The reference is weak so that queued messages do not keep a destroyed activity alive.
	 */
	private WeakReference<monitorMainActivity> activityRef;

	public CameraHandler(monitorMainActivity activ) {
		activityRef = new WeakReference<monitorMainActivity>(activ);
	}

	/**
	 * Call this when the activity goes away; afterwards handleMessage returns early for every
	 * message.
	 */
	final public void clearActivity() {
		activityRef.clear();
	}

	@Override
	final public void handleMessage(Message inputMessage) {
		int what = inputMessage.what;
		Log.d(monitorMainActivity.getTag(), "CameraHandler [" + this + "]: what=" + what);

		monitorMainActivity activity = activityRef.get();
		if (activity == null) {
			Log.w(monitorMainActivity.getTag(), "CameraHandler.handleMessage: activity is null");
			return;
		}
		switch (what) {
		case NativeLib.MSG_SET_SURFACE_TEXTURE:
			// This message carries the SurfaceTexture in obj.
			SurfaceTexture st = (SurfaceTexture) inputMessage.obj;
			monitorMainActivity.attachPreviewTexture(activity, st);
			break;
		case NativeLib.MSG_RECODING_START:
			activity.setRecordingState(true);
			activity.showToast("录像启动成功");
			break;
		case NativeLib.MSG_RECODING_STOPED:
			activity.setRecordingState(false);
			activity.showToast("录像已经停止");
			break;
		case NativeLib.MSG_ENCODER_END:
			monitorMainActivity.queueCameraEvent(activity, false);
			activity.showToast("停止编码");
			break;
		case NativeLib.MSG_ENCODER_START:
			monitorMainActivity.queueCameraEvent(activity, true);
			activity.showToast("启动编码");
			break;
		case NativeLib.MSG_NO_CAMERA:
			// The tear-down runs only if a preview had started. It stops the preview, removes the
			// container's child views, resets the preview view to null and shows the no-camera
			// tip.
			if (activity.previewStarted) {
				monitorMainActivity.stopPreviewFromActivity(activity);
				if (monitorMainActivity.getCameraPreviewContainer(activity).getChildCount() > 0) {
					monitorMainActivity.getCameraPreviewContainer(activity)
							.removeAllViews();
				}
				monitorMainActivity.clearPreviewView(activity, null);
				monitorMainActivity.showNoCameraTip(activity, true);
			}
			break;
		case NativeLib.MSG_UPDATE_VIEW:
			monitorMainActivity.refreshInfo(activity);
			break;
		// MSG_V4L2_ERROR is accepted but does nothing, so it avoids the unknown-message exception.
		case NativeLib.MSG_V4L2_ERROR:
			break;
		case NativeLib.MSG_CAMERA_START_PREVIEW:
			activity.startLocalPreview();
			break;
		case NativeLib.MSG_NEW_VERSION_FOUND:
			activity.showToast("发现软件新版本");
			activity.promptUpgrade();
			break;
		case NativeLib.MSG_CAMERA_OPEN_FAILED:
			activity.showToast("启动摄像机失败");
			Log.d(monitorMainActivity.getTag(), "Start view failed");
			monitorMainActivity.showPreviewFailure(activity, true);
			break;
		case NativeLib.MSG_MOTION_DETECTION_EVENT:
			monitorMainActivity.getVideoCapture(activity).stop();
			activity.showToast("发现运动物体");
			break;
		default:
			// An unknown code throws on the handler's thread, so any new native message needs a
			// case here.
			throw new RuntimeException("unknown msg " + what);
		}
	}
}
