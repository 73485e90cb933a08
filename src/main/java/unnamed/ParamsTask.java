/*
 * Runnable that copies the main activity's preview width and height into its renderer. Both values
 * are read when the task runs, not when it is built.
 */
package unnamed;

import com.telrofen.tvcamera.monitorMainActivity;

/**
 * Passes the activity's preview size to the renderer
 */
public final class ParamsTask implements Runnable {

    private monitorMainActivity activity;
	public ParamsTask(monitorMainActivity activ) {
		this.activity = activ;
	}

	@Override
	final public void run() {
		monitorMainActivity.getRenderer(activity).setPreviewSize(monitorMainActivity.getPreviewWidth(activity), monitorMainActivity.getPreviewHeight(activity));
	}
}
