/*
 * Shutter callback that plays a beep through the music stream at full volume. The ToneGenerator
 * lives on the CameraHelper; it is created on the first shutter and reused for later shots.
 */
package unnamed;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.util.Log;

final class ShutterSoundCallback implements Camera.ShutterCallback {
	
    private CameraHelper host;
 	
    ShutterSoundCallback(CameraHelper helper){
    	host = helper;
    }

	@Override
	final public void onShutter() {
		Log.d(null, "onShutter called");

		if (host.toneGenerator == null) {
			host.toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC,
					ToneGenerator.MAX_VOLUME);
		}
		host.toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2);
	}
}
