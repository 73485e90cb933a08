/*
 * Reads and writes app settings in one private SharedPreferences file and logs exceptions. Setters
 * for SSL, the HD IPC option and the front camera also push the value into NativeLib as a 0/1
 * integer key. This keeps the native key and the stored preference in step whenever a setter runs,
 * while the getters only read the file. Each getter returns its own default when the key is
 * missing: false, except FirstEnter, which defaults to true.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telrofen.nativelib.NativeLib;

public class PrefsHelper {
	
	private static final String TAG = PrefsHelper.class.getSimpleName();
	
	/**
	 * Logs the cause, the message and each stack frame as separate error lines, with both cause
	 * and message under the "cause:" label; a null exception logs nothing.
	 */
	public static void logException(Exception e) {
		if (e == null) {
			return;
		}
		StackTraceElement[] elements =  e.getStackTrace();
		Log.e(TAG, "...............exception,  .................begin.........");
		if (e.getCause() != null) {
			Log.e(TAG, "cause:" + e.getCause());
		}
		if (e.getMessage() != null) {
			Log.e(TAG, "cause:" + e.getMessage());
		}
		for (StackTraceElement st : elements) {
			Log.e(TAG, "\t" + st);
		}
		Log.e(TAG, "...............exception, ....................end.........");
	}

	public static boolean isAutoBootRun(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("com.telrofen.tvcamera.preferences",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("AutoBootRun", false);
	}
	
	public static void setAutoBootRun(Context context, boolean isRun) {
		SharedPreferences preferences = context.getSharedPreferences("com.telrofen.tvcamera.preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("AutoBootRun", isRun);
		// commit writes to storage synchronously, so the value is persisted by the time this
		// method returns.
		editor.commit();
	}
	
	public static boolean isUsingSsl(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("com.telrofen.tvcamera.preferences",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("USING_SSL", false);
	}
	
	public static void setUsingSsl(Context context, boolean sslOn) {
		// NativeLib is updated before the preference is stored, unlike setUsingForwardCamera,
		// which stores first.
		NativeLib.SetKeyIntValue("use_ssl", sslOn ? 1 : 0);
		SharedPreferences preferences = context.getSharedPreferences("com.telrofen.tvcamera.preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("USING_SSL", sslOn);
		editor.commit();
	}
	
	public static boolean isHdIpcEnabled(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("com.telrofen.tvcamera.preferences",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("enableHDIPC", false);
	}
	
	public static void setHdIpcEnabled(Context context, boolean on) {
		// The stored key is enableHDIPC while the native key is use_gles_encoder; both receive the
		// same flag.
		NativeLib.SetKeyIntValue("use_gles_encoder", on ? 1 : 0);
		SharedPreferences preferences = context.getSharedPreferences("com.telrofen.tvcamera.preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("enableHDIPC", on);
		editor.commit();
	}
	
	/**
	 * Always returns false.
	 */
	public static boolean isFeatureOff() {
		return false;
	}
	
	public static boolean isFirstEnter(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("com.telrofen.tvcamera.preferences",
				Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install counts as a first entry until clearFirstEnter runs.
		return preferences.getBoolean("FirstEnter", true);
	}
	
	public static void clearFirstEnter(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("com.telrofen.tvcamera.preferences",
				Context.MODE_PRIVATE);
		// Writes only while the flag is still true, so repeated calls skip the commit.
		if (preferences.getBoolean("FirstEnter", true)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("FirstEnter", false);
			editor.commit();
		}
	}
	
	public static void setUsingForwardCamera(Context context, boolean forwardOn) {
		SharedPreferences preferences = context.getSharedPreferences("com.telrofen.tvcamera.preferences",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("USING_FORWARD_CAMERA", forwardOn);
		editor.commit();
		NativeLib.SetKeyIntValue("front_camera", forwardOn ? 1 : 0);
	}
	
	public static boolean isUsingForwardCamera(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("com.telrofen.tvcamera.preferences",
				Context.MODE_PRIVATE);
		return preferences.getBoolean("USING_FORWARD_CAMERA", false);
	}

}
