/*
 * Records 8 kHz mono 16-bit PCM from the microphone on a worker thread and passes each filled
 * chunk to NativeLib.nativeEncodingPCM. start builds the recorder and the thread, run loops until
 * the running flag drops, and stop clears the flag, joins the thread and frees the recorder. The
 * thread field makes repeated start or stop calls return at once.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.telrofen.nativelib.NativeLib;

/**
 * Reads the microphone on its own thread and hands each buffer to the native encoder.
 */
public final class AudioCapture implements Runnable {

	private static final String TAG = AudioCapture.class.getSimpleName();
	private static final int SAMPLE_RATE = 8000;

	private AudioRecord audioRecord;
	private Thread thread;
	/**
	 * volatile, so the reading thread sees the write made by stop.
	 */
	private volatile boolean running = false;
	private int bufferSize;

	public void start() {
		if (thread != null) {
			return;
		}
		// A box without a microphone gives an error size or an uninitialised recorder: no audio then.
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (bufferSize > 0) {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
			if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				running = true;
				thread = new Thread(this, TAG);
				thread.start();
				return;
			}
			audioRecord.release();
			audioRecord = null;
		}
		Log.e(TAG, "microphone not available");
	}

	@Override
	public void run() {
		byte[] buffer = new byte[bufferSize];
		audioRecord.startRecording();
		while (running) {
			int read = audioRecord.read(buffer, 0, buffer.length);
			// A read of zero or a negative error code is skipped, and only the bytes actually read
			// go to native.
			if (read > 0) {
				NativeLib.nativeEncodingPCM(buffer, read);
			}
		}
		audioRecord.stop();
	}

	/**
	 * Ends the reading thread and releases the microphone.
	 */
	public void stop() {
		if (thread == null) {
			return;
		}
		running = false;
		try {
			// Joining first means run has finished reading and called audioRecord.stop before
			// release frees the recorder.
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		thread = null;
		audioRecord.release();
		audioRecord = null;
	}
}
