/*
 * Copies the activity's current preview width and height into the renderer, which uses them as the
 * frame size the next time onDrawFrame starts the encoder.
 */
package unnamed;

import com.telrofen.tvcamera.CameraCaptureActivity;

/**
 * Passes the activity's preview size to the renderer. Runs on the GL thread.
 */
public final class ResumeRenderTask implements Runnable {

    private CameraCaptureActivity activity;

	public ResumeRenderTask(CameraCaptureActivity activ) {
		this.activity = activ;
	}

	@Override
	final public void run() {
		CameraCaptureActivity.getRenderer(activity).setPreviewSize(CameraCaptureActivity.getPreviewWidth(activity), CameraCaptureActivity.getPreviewHeight(activity));
	}
}
