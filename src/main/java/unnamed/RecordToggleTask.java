/*
 * Runnable that sets the renderer's recording flag to the value fixed at construction. One
 * instance always applies the same value, and the renderer is looked up when it runs.
 */
package unnamed;

import com.telrofen.tvcamera.monitorMainActivity;

/**
 * Turns the renderer's recording on or off
 */
public final class RecordToggleTask implements Runnable {

    private monitorMainActivity activity;
	private final boolean enabled;

	public RecordToggleTask(monitorMainActivity activ, boolean enable) {
		this.activity = activ;
		this.enabled = enable;
	}

	@Override
	final public void run() {
		monitorMainActivity.getRenderer(activity).setRecordingEnabled(enabled);
	}
}
