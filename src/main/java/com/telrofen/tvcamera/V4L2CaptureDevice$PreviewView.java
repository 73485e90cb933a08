/*
 * Surface callbacks for a camera preview SurfaceView tied to one CameraCaptureDevice. Every
 * callback logs. surfaceChanged also reports the pixel format and, on its first call, sets the
 * device's public surfaceAttached field, which is state shared with the capture device.
 */
package com.telrofen.tvcamera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.CameraCaptureDevice;

public final class V4L2CaptureDevice$PreviewView extends SurfaceView implements SurfaceHolder.Callback {
    
	private CameraCaptureDevice captureDevice;

    public V4L2CaptureDevice$PreviewView(CameraCaptureDevice captureDevice, Context context) {
        super(context);
        this.captureDevice = captureDevice;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Log.d("AndroidCaptureDevice", "preview camera surface changed, holder:" + holder + "; format:" + format + "; w:" + w + "; h:" + h);
        // The format int is compared against both PixelFormat and ImageFormat constants; the chain
        // only picks a log message and changes nothing.
        if (format == PixelFormat.RGBX_8888) {
            Log.d("AndroidCaptureDevice", "Pixel format is RGBX_8888");
        } else if (format == PixelFormat.RGB_565) { 
            Log.d("AndroidCaptureDevice", "Pixel format is RGB_565");
        } else if (format == ImageFormat.YV12) {
        	Log.d("AndroidCaptureDevice", "Pixel format is YV12 width: " + w + " height:" + h);
        } else {
            Log.d("AndroidCaptureDevice", "Pixel format is other/unknown");
        }

        // mark the surface as attached the first time it changes
        if (captureDevice.surfaceAttached == false) {
            Log.d("AndroidCaptureDevice", "surfaceChanged attch window");
            captureDevice.surfaceAttached = true;

        }

    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.d("AndroidCaptureDevice", "preview camera surfaceCreated");
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("AndroidCaptureDevice", "preview camera surfaceDestroyed");
    }
}
