/*
 * Wraps a MediaCodec H.264 encoder fed through an input Surface and forwards its output to
 * NativeLib.nativeSendVideoStream. The constructor reads the frame rate from NativeLib's
 * "framerate" key, then configures and starts the codec. The caller draws into getInputSurface,
 * calls drainEncoder(false) after frames and drainEncoder(true) at the end, then calls release. On
 * the format change, SPS and PPS are joined into one buffer and sent as codec config, and later
 * codec-config buffers are skipped. Every other output buffer is sent with its flags and
 * presentation time.
 */
package unnamed;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import com.telrofen.nativelib.NativeLib;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class VideoEncoder {

	private MediaCodec codec;
	private MediaCodec.BufferInfo bufferInfo;
	private Surface inputSurface;

	private boolean formatReceived;

	/**
	 * Static, so every instance shares it and each constructor overwrites it with the native
	 * framerate value.
	 */
	private static int frameRate = 25;

	private ByteBuffer configBuffer = null;
	private boolean needsHeader = true;

	public VideoEncoder(int width, int height, int bitRate) throws IOException {

		frameRate = NativeLib.GetKeyIntValue("framerate");
		
		Environment.getExternalStorageDirectory().toString();

		this.bufferInfo = new MediaCodec.BufferInfo();
		MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc",
				width, height);
		mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
				MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

		mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
		mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
		// Requests one key frame per second.
		mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
		codec = MediaCodec.createEncoderByType("video/avc");
		codec.configure(mediaFormat, null, null,
				MediaCodec.CONFIGURE_FLAG_ENCODE);
		inputSurface = codec.createInputSurface();
		// The input surface is created after configure and before start, the order MediaCodec
		// requires.
		codec.start();

		this.formatReceived = false;

	}

	public Surface getInputSurface() {
		return inputSurface;
	}

	public void release() {
		if (codec != null) {
			codec.stop();
			codec.release();
			codec = null;
		}
	}

	/**
	 * With false it returns as soon as the codec has no output ready within the timeout; with true
	 * it first signals end of input and keeps looping until a buffer flagged end-of-stream
	 * appears.
	 */
	public void drainEncoder(boolean endOfStream) {
		if (endOfStream) {
			codec.signalEndOfInputStream();
		}

		while (true) {

			ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
			while (true) {
				// The timeout is in microseconds, so 10000 waits 10 ms.
				int index = codec.dequeueOutputBuffer(this.bufferInfo, 10000L);
				if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
					if (!endOfStream) {
						return;
					}
				} else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					// The codec may replace its output buffer array, so the cached array is
					// refreshed before the next index is used.
					encoderOutputBuffers = codec.getOutputBuffers();
				} else {
					if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

						if (this.formatReceived) {
							ErrorReporter.report();
							throw new RuntimeException("format changed twice");
						}
						MediaFormat newFormat = codec.getOutputFormat();

						// SPS and PPS of the stream
						ByteBuffer spsBuffer = newFormat.getByteBuffer("csd-0");
						ByteBuffer ppsBuffer = newFormat.getByteBuffer("csd-1");
						// Combined size of csd-0 and csd-1; e.g. a 20-byte SPS and an 8-byte PPS
						// give 28 bytes, with the PPS copied at offset 20.
						int size = spsBuffer.capacity() + ppsBuffer.capacity();

						if (needsHeader) {
							configBuffer = ByteBuffer.allocateDirect(size);
							
							Log.d("VideoEncoderCore", "sps cap = " + spsBuffer.capacity() +", pps cap = " + ppsBuffer.capacity());

							byte[] spsBytes = spsBuffer.array();
							byte[] ppsBytes = ppsBuffer.array();

							System.arraycopy(spsBytes, 0,
									configBuffer.array(), 0,
									spsBuffer.capacity());
							
							System.arraycopy(ppsBytes, 0,
									configBuffer.array(),
									spsBuffer.capacity(), ppsBuffer.capacity());

							
							NativeLib.nativeSendVideoStream(configBuffer,
									size, MediaCodec.BUFFER_FLAG_CODEC_CONFIG, 0);
							
							Log.d("VideoEncoderCore", "encoder send header, format: " + newFormat);
						}
						// Set even when no header is sent; data buffers throw until this is true.
						this.formatReceived = true;

					} else {
						if (index < 0) {
							Log.w("VideoEncoderCore",
									"unexpected result from encoder.dequeueOutputBuffer: "
											+ index);
						} else {
							ByteBuffer encodedBuffer = encoderOutputBuffers[index];

							if (encodedBuffer == null) {
								ErrorReporter.report();
								throw new RuntimeException(
										"encoderOutputBuffer " + index
												+ " was null");
							}
							encodedBuffer.position(this.bufferInfo.offset);
							encodedBuffer.limit(this.bufferInfo.offset
									+ this.bufferInfo.size);

							// Config output is dropped only when a header was already built from
							// the format, so it is not sent twice.
							if (((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
									&& configBuffer != null) {
								Log.d("VideoEncoderCore",
										"ignoring BUFFER_FLAG_CODEC_CONFIG");
								// A size of zero means the buffer is released without being sent.
								this.bufferInfo.size = 0;
							}

							if (this.bufferInfo.size != 0) {
								if (!this.formatReceived) {
									ErrorReporter.report();
									throw new RuntimeException(
											"muxer hasn't started");
								}

								NativeLib.nativeSendVideoStream(encodedBuffer,
										this.bufferInfo.size, bufferInfo.flags, bufferInfo.presentationTimeUs);
							}

							// Every dequeued buffer goes back to the codec, sent or not, so the
							// encoder doesn't run out of output buffers.
							this.codec.releaseOutputBuffer(index, false);
							// The loop stops at end of stream either way, with a warning when it
							// was not requested.
							if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
								if (endOfStream) {
									return;
								}
								Log.w("VideoEncoderCore",
										"reached end of stream unexpectedly");
								return;
							}
						}
					}
				}
			}
		}
	}

}
