/*
 * Static helpers pick a camera id and fit Camera.Parameters to a requested preview size and frame
 * rate, while each instance holds the shutter and picture callbacks that takePicture uses. Before
 * choosing a size, setPreviewSize reports every supported preview size to NativeLib by its
 * position in the list. setPreviewFps picks an FPS range in the platform's units of frames per
 * second times 1000. These helpers only change the Parameters object passed in, so the caller must
 * still apply it to the camera.
 */
package unnamed;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.ToneGenerator;
import android.os.Build;
import android.util.Log;

import com.telrofen.nativelib.NativeLib;

import java.util.List;

public final class CameraHelper   {
	protected static final String tag = null;
	private Camera.PictureCallback pictureCallback;
	private Camera.ShutterCallback shutterCallback;
	ToneGenerator toneGenerator;
	
	/**
	 * Both callbacks receive this helper, and the same two objects are reused by every takePicture
	 * call.
	 */
	public CameraHelper() {
		pictureCallback = new JpegSaveCallback(this);
		shutterCallback = new ShutterSoundCallback(this);
	}

	/**
	 * Returns -1 when the device reports no cameras, otherwise the last camera facing the
	 * requested way, or 0 when none does; e.g. with back cameras 0 and 2 and front camera 1, false
	 * yields 2 and true yields 1.
	 */
	public static int findCameraId(boolean usingForwardCamera) {
		int num = Camera.getNumberOfCameras();
		if (num > 0) {
			Log.d(tag, "initCameraDeviceInfo() Camera Total :" + num);
			// Overwritten on each match, so the last matching index wins, not the first.
			int FirstExtCameraIdIndex = -1;
			for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					if (!usingForwardCamera) {
						FirstExtCameraIdIndex = i;
					}
					Log.d(tag, "Camera " + i + ", Facing back, Orientation "
							+ cameraInfo.orientation);
				} else {
					if (usingForwardCamera) {
						FirstExtCameraIdIndex = i;
					}

					Log.d(tag, "Camera " + i + ", Facing front, Orientation "
							+ cameraInfo.orientation);
				}
			}
			if (FirstExtCameraIdIndex != -1) {
				return FirstExtCameraIdIndex;
			} else {
				return 0;
			}
		} else {
			return -1;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void setPreviewSize(Parameters parameters, int width,
			int height) {
		// Preferred preview size for video, used as fallback
		Size preferred = parameters.getPreferredPreviewSizeForVideo();
		if (preferred != null) {
			Log.d(tag, "Camera preferred preview size for video is "
					+ preferred.width + "x" + preferred.height);
		}

		// Indexes passed to NativeLib follow the order of getSupportedPreviewSizes, starting at 0.
		int index = 0;
		boolean supported = false;
		List<Size> sizeList = parameters.getSupportedPreviewSizes();
		for (Size size : sizeList) {
			NativeLib.AddCameraSize(index, size.width, size.height);
			if (size.width == width && size.height == height) {
				supported = true;
			}
			index++;
		}

		// Only an exact width-and-height match is used; otherwise the preferred video size is set,
		// and if that is null the parameters keep their current preview size.
		if (supported) {
			parameters.setPreviewSize(width, height);
		} else {
			Log.w(tag, "Unable to set preview size to " + width + "x" + height);
			if (preferred != null) {
				parameters.setPreviewSize(preferred.width, preferred.height);
			}
		}
	}

	public static void setPreviewFps(Parameters parameters, int frameRate) {

		
		Log.d(tag, "target fps " + frameRate);
		List<int[]> listFpsRange = parameters.getSupportedPreviewFpsRange();

		int oldMin = 0;
		int oldMax = 0;

		if ((listFpsRange != null && listFpsRange.size() != 0)) {

			// Supported ranges use frames per second times 1000, so 25 becomes 25000; the else
			// branch passes the unscaled value.
			frameRate *= 1000;

			// The first listed range is kept when no range contains the target; e.g. ranges
			// [15000,15000] and [7000,30000] with target 25 select [7000,30000].
			int[] value = listFpsRange.get(0);
			int fpsMin = value[0];
			int fpsMax = value[1];
			oldMin = fpsMin;
			oldMax = fpsMax;
			// the last range containing the target fps wins
			for (int i = 0; i < listFpsRange.size(); i++) {
				value = listFpsRange.get(i);
				fpsMin = value[0];
				fpsMax = value[1];
				Log.d(tag, "fpsRange[] fpsMin " + fpsMin + " fpsMax "
						+ fpsMax);
				if ((fpsMin <= frameRate && (frameRate <= fpsMax))) {
					oldMin = fpsMin;
					oldMax = fpsMax;
				}
			}
			parameters.setPreviewFpsRange(oldMin, oldMax);

		} else {
			Log.d(tag, "getSupportedPreviewFpsRange NULL listFpsRange");
			parameters.setPreviewFrameRate(frameRate);
		}
	}

	/**
	 * The raw-data callback is null, so only the shutter event and the JPEG data are delivered.
	 */
	final void takePicture(Camera camera) {
		camera.takePicture(shutterCallback, null, pictureCallback);
	}

}
