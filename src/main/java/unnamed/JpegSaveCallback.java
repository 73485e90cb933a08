/*
 * Camera picture callback that writes the JPEG bytes to a path from the native library, after
 * checking that external storage has room for them, and then restarts the preview.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.telrofen.nativelib.NativeLib;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class JpegSaveCallback implements Camera.PictureCallback {

	JpegSaveCallback(CameraHelper helper) {
	}

	@Override
	final public void onPictureTaken(byte[] data, Camera camera) {
		Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String path = Environment.getExternalStorageDirectory().toString();
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are the block size times the available blocks. For example, 4096-byte blocks
		// with 1000 free give 4,096,000 bytes, so any larger picture is dropped without being
		// saved.
		long avail = blockSize * availableBlocks;
		if (avail < data.length) {
			return;
			}

		FileOutputStream outStream = null;
		try {
			String fullPath = NativeLib.GetPicturePath();
			// A null path skips saving and also skips restarting the preview.
			if (fullPath == null)
				return;
			outStream = new FileOutputStream(fullPath);

			outStream.write(data);
			outStream.close();
			Log.d(null, "onPictureTaken - wrote bytes: " + data.length);

			camera.startPreview();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				outStream.close();
			} catch (IOException ignored) {
			}
		}

		Log.d(null, "onPictureTaken - jpeg");
	}
}
