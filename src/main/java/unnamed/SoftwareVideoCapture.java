/*
 * Supplies VideoCapture's preview view: a V4L2CaptureDevice$PreviewView bound to the shared device
 * and registered as its own holder's callback, with the device told to draw its preview onto that
 * holder.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

import com.telrofen.tvcamera.V4L2CaptureDevice$PreviewView;

/**
 * Shows the camera in a plain SurfaceView and hands each preview frame to the native encoder.
 */
public final class SoftwareVideoCapture extends VideoCapture {

	@Override
	protected SurfaceView makePreviewView(Context context) {
		V4L2CaptureDevice$PreviewView view = new V4L2CaptureDevice$PreviewView(device, context);
		view.getHolder().addCallback(view);
		device.setPreviewDisplay(view.getHolder());
		return view;
	}
}
