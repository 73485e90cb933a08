/*
 * Callback registered through VideoCapture.attach, together with the Handler passed alongside it.
 */
package unnamed;

import android.os.Message;

/**
 * Told by a capture what happens to its camera; message 1 means the camera could not be opened.
 */
public interface VideoCaptureListener {
	void handleVideoCaptureMessage(Message msg);
}
