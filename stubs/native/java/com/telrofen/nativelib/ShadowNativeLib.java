/*
 * Stand-in for the native core "camera-mintor" (a V4L2 driver, an encoder, a streaming web server
 * and a licence store), which can't be had here. This Robolectric shadow, named in
 * robolectric.properties, gives NativeLib's static native methods plain Java bodies; NativeLib's
 * Java half stays real. It keeps a key/value store seeded with what the screens read, never holds
 * a licence, and counts the frames and bytes handed to its encoders.
 * FactorySetting(0) restores the defaults and FactorySetting(1) resets the password: here both put
 * the store back to its seed.
 */
package com.telrofen.nativelib;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Implements(NativeLib.class)
public class ShadowNativeLib {

	private static final Map<String, String> strings = new HashMap<>();
	private static final Map<String, Integer> ints = new HashMap<>();
	private static boolean recording;

	public static volatile int webServiceLoads;
	public static volatile int videoFrames, pcmFrames, streamFrames;
	public static volatile long videoBytes, pcmBytes, streamBytes;

	static {
		reset();
	}

	/** Back to the seed with no counts; Robolectric does not reset a custom shadow, so tests call this. */
	public static void reset() {
		seed();
		recording = false;
		webServiceLoads = videoFrames = pcmFrames = streamFrames = 0;
		videoBytes = pcmBytes = streamBytes = 0;
	}

	private static void seed() {
		strings.clear();
		ints.clear();
		strings.put("camera_id", "100001");
		strings.put("camera_name", "客厅摄像头");
		strings.put("camera_magic", "8F3A-21C7");
		strings.put("internal_address", localAddress());
		strings.put("login_users", "0");
		strings.put("nat_state", "false");
		strings.put("connected_state", "false");
		strings.put("license_state", "false");
		strings.put("license_expire", "");
		ints.put("video_width", 640);
		ints.put("video_height", 480);
		ints.put("framerate", 15);
	}

	/** This machine's first IPv4 address that is not loopback, else loopback. */
	private static String localAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// fall through to loopback
		}
		return InetAddress.getLoopbackAddress().getHostAddress();
	}

	@Implementation
	protected static int MainLoad() {
		return 1;
	}

	@Implementation
	protected static int SetScreenMetrics(int width, int height, int density) {
		return 1;
	}

	@Implementation
	protected static boolean LoadAssetFiles(AssetManager assets) {
		return true;
	}

	@Implementation
	protected static boolean LoadWebService() {
		webServiceLoads++;
		return true;
	}

	@Implementation
	protected static int AddCameraSize(int width, int height, int colorFormat) {
		return 1;
	}

	@Implementation
	protected static int SetCameraParams(int width, int height, int colorFormat, int quality,
			int framePerSecond, int motionDetection) {
		return 1;
	}

	@Implementation
	protected static int UnLoadV4L2Driver() {
		return 1;
	}

	/** Recording needs a licence, and this store never holds one. */
	@Implementation
	protected static int EventOp(String event, String desc) {
		if (event.equals("start_storage") && strings.get("license_state").equals("true")) {
			recording = true;
			return 1;
		}
		if (event.equals("stop_storage") && recording) {
			recording = false;
			return 1;
		}
		return 0;
	}

	/** license_state stays "false" whatever is set. */
	@Implementation
	protected static int SetKeyStringValue(String key, String value) {
		if (key.equals("license_state")) {
			return 0;
		}
		strings.put(key, value);
		return 1;
	}

	@Implementation
	protected static int SetKeyIntValue(String key, int value) {
		ints.put(key, value);
		return 1;
	}

	@Implementation
	protected static String GetKeyStringValue(String key) {
		return strings.containsKey(key) ? strings.get(key) : "";
	}

	@Implementation
	protected static int GetKeyIntValue(String key) {
		return ints.containsKey(key) ? ints.get(key) : -1;
	}

	@Implementation
	protected static int FactorySetting(int what) {
		seed();
		return 1;
	}

	@Implementation
	protected static int nativeEncodingVideo(byte[] data, int width, int height) {
		videoFrames++;
		videoBytes += data.length;
		return data.length;
	}

	@Implementation
	protected static int nativeEncodingPCM(byte[] data, int length) {
		pcmFrames++;
		pcmBytes += length;
		return length;
	}

	@Implementation
	protected static int nativeSendVideoStream(ByteBuffer buffer, int size, int flags, long time) {
		streamFrames++;
		streamBytes += size;
		return size;
	}
}
