/*
 * Looks up the activity's renderer through a static accessor and calls release, which frees the
 * SurfaceTexture and deletes the shader program.
 */
package unnamed;

import com.telrofen.tvcamera.CameraCaptureActivity;

/**
 * Releases the renderer's texture and program as the GL view pauses. Runs on the GL thread.
 */
public final class PauseRenderTask implements Runnable {

    private CameraCaptureActivity activity;

	public PauseRenderTask(CameraCaptureActivity activ) {
		this.activity = activ;
	}

	@Override
	final public void run() {
		CameraCaptureActivity.getRenderer(activity).release();
	}
}
