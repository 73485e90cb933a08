/*
 * Holds only the activity and reads both the renderer and the recording flag through
 * CameraCaptureActivity's static accessors when run, so two quick toggles queued together both
 * apply the latest flag.
 */
package unnamed;

import com.telrofen.tvcamera.CameraCaptureActivity;

/**
 * Turns the renderer's recording on or off as the activity's flag now says. Runs on the GL thread.
 */
public final class ToggleRecordingTask implements Runnable {

    private CameraCaptureActivity activity;

	public ToggleRecordingTask(CameraCaptureActivity activ) {
		this.activity = activ;
	}

	@Override
	final public void run() {
		CameraCaptureActivity.getRenderer(activity).setRecordingEnabled(CameraCaptureActivity.isRecording(activity));
	}
}
