package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.telrofen.tvcamera.monitorMainActivity;

import java.lang.ref.WeakReference;

public final class CameraHandler extends Handler {

	/**
	 * The weak reference lets the activity be collected while messages are still queued. Messages
	 * arriving after that are logged and dropped.
	 */
	private WeakReference<monitorMainActivity> activityRef;

	public CameraHandler(monitorMainActivity activ) {
		activityRef = new WeakReference<monitorMainActivity>(activ);
	}

	/**
	 * After this call, every later message is logged and ignored.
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
		case 0:
			// Message 0 carries the SurfaceTexture in obj.
			SurfaceTexture st = (SurfaceTexture) inputMessage.obj;
			monitorMainActivity.attachPreviewTexture(activity, st);
			break;
		case 24:
			activity.setRecordingState(true);
			activity.showToast("录像启动成功");
			break;
		case 23:
			activity.setRecordingState(false);
			activity.showToast("录像已经停止");
			break;
		case 5:
			monitorMainActivity.queueCameraEvent(activity, false);
			activity.showToast("停止编码");
			break;
		case 4:
			monitorMainActivity.queueCameraEvent(activity, true);
			activity.showToast("启动编码");
			break;
		case 6:
			// Teardown is skipped unless preview has started.
			if (activity.previewStarted) {
				monitorMainActivity.stopPreviewFromActivity(activity);
				if (monitorMainActivity.getCameraPreviewContainer(activity).getChildCount() > 0) {
					monitorMainActivity.getCameraPreviewContainer(activity)
							.removeAllViews();
				}
				monitorMainActivity.clearPreviewView(activity,
						(SurfaceView) null);
				monitorMainActivity.showNoCameraTip(activity, true);
			}
			break;
		case 32:
			monitorMainActivity.refreshInfo(activity);
			break;
		// Message 1 is accepted but does nothing, so it avoids the unknown-message exception.
		case 1:
			break;
		case 3:
			activity.startLocalPreview();
			break;
		case 31:
			activity.showToast("发现软件新版本");
			activity.promptUpgrade();
			break;
		case 19:
			activity.showToast("启动摄像机失败");
			Log.d(monitorMainActivity.getTag(), "Start view failed");
			monitorMainActivity.showPreviewFailure(activity, true);
			break;
		case 21:
			monitorMainActivity.getVideoCapture(activity).stop();
			activity.showToast("发现运动物体");
			break;
		default:
			// Any what value not listed throws, so a new message code must get its own case here.
			throw new RuntimeException("unknown msg " + what);
		}
	}
}
