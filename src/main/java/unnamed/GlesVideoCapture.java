/*
 * Supplies a GLSurfaceView as the preview view that the VideoCapture base asks for; everything
 * else is inherited.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

/**
 * Shows the camera through a GLSurfaceView: the camera streams into the SurfaceTexture that the
 * GlRenderer makes, and the renderer hands the frames on to the encoder.
 */
public final class GlesVideoCapture extends VideoCapture {

	@Override
	protected SurfaceView makePreviewView(Context context) {
		return new GLSurfaceView(context);
	}
}
