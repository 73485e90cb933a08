/*
 * Links the app to a native camera library and relays its events to the UI. A static block loads
 * an iomx library chosen by SDK level, then the camera-mintor library. The native methods cover
 * driver setup, key/value settings, encoding and frame drawing. sendMessageFromNative takes a
 * description and a code, keeps the description in a static field for some codes, and forwards the
 * code to the Handler set by SetMessageHandler. UI code can then read the stored path or URL
 * through the getters. Init does the one-time asset and web-service loading.
 */
package com.telrofen.nativelib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.nio.ByteBuffer;

public class NativeLib {

	/**
	 * Static, so once Init has run for the process, later Init calls do nothing.
	 */
	static boolean lib_loaded = false;
	
	/**
	 * Codes sent to the Handler as Message.what; the values are not contiguous, and
	 * sendMessageFromNative forwards only some of them.
	 */
	public final static int MSG_V4L2_ERROR 				= 1;
	public final static int MSG_SET_SURFACE_TEXTURE		= 0;
	public final static int MSG_CAMERA_START_PREVIEW 	= 3;
	public final static int MSG_ENCODER_START			= 4;
	public final static int MSG_ENCODER_END				= 5;
	public final static int MSG_NO_CAMERA				= 6;
	public final static int MSG_CAMERA_OPEN_FAILED		= 19;
	public final static int MSG_MOTION_DETECTION_WARN	= 20;
	public final static int MSG_MOTION_DETECTION_EVENT	= 21;
	public final static int MSG_MOTION_DETECTION_MAIL	= 22;
	public final static int MSG_RECODING_STOPED			= 23;
	public final static int MSG_RECODING_START			= 24;	
	public final static int MSG_NEW_VERSION_FOUND		= 31;
	public final static int MSG_UPDATE_VIEW				= 32;

	private static final String TAG = NativeLib.class.getSimpleName();
	
	static final int VIDEO_DRIVER_NONE 	= 0;
	static final int VIDEO_DRIVER_WINDOWS = 1;	
	public final static int VIDEO_DRIVER_V4L2 = 2;
	public final static int VIDEO_DRIVER_ANDROID = 3;
	public final static int VIDEO_DRIVER_GLES = 4;

	/**
	 * Shared static state: the Handler target, plus the last picture path and update URL received;
	 * each matching event overwrites the stored value.
	 */
	private static Handler  staticHandler = null;
	private static String staticPictureFile = null;
	private static String staticUpdateUrl = null;
	
	static{
		try{ 
			 // SDK 10 or lower loads iomx-gingerbread, 11 to 13 loads iomx-hc, and 14 to 17 loads
			 // iomx-ics (e.g. SDK 16); from 18 on, only camera-mintor is loaded.
			 if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){ 
				 System.loadLibrary("iomx-gingerbread"); 
			 }else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2){ 
				 System.loadLibrary("iomx-hc"); 
			 }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){ 
				 Log.w(TAG, "load the iomx-ics library. "); 
				 System.loadLibrary("iomx-ics"); 
			 } 
			 Log.d("NativeLib","Calling Load Jni func.."); 
			 System.loadLibrary("camera-mintor"); 
			 	
		}catch (Throwable e) { 
			 Log.w(TAG, "Unable to load the iomx library: " + e); 
		} 
	}	
	
	public static native int 	MainLoad();
	public static native int 	SetScreenMetrics(int nScreenWidth, int nScreenHeight, int nDensity ); 
	public static native int 	EventOp(String nEvent, String nDesc );
	public static native boolean LoadAssetFiles(AssetManager pMgr);
	public static native boolean     LoadWebService();
	public static native int 	LoadV4L2Driver(int width, int height, String colorFormat);
	public static native int 	AddCameraSize(int width, int height, int colorFormat);
	public static native int 	SetCameraParams(int width, int height, int colorFormat, int quality, int framePerSecond, int motionDetection);
	public static native int 	UnLoadV4L2Driver();
	public static native int 	SetKeyStringValue(String key, String value);
	public static native int 	SetKeyIntValue(String key, int value);
	public static native String GetKeyStringValue(String key);
	public static native int    GetKeyIntValue(String key);
	public static native int 	FactorySetting(int i);	
	public static native int  	nativeSendVideoStream(ByteBuffer byteBuffer, int frameStreamSize, int flags, long milSecond);
	public static native int    nativeEncodingVideo(byte[] data ,int encodingWidth, int encodingHeight);
	public static native int    nativeEncodingPCM(byte[] data ,int encodingWidth);
	public static native void   DrawCurrentFrameBuffer(Bitmap pBitmap);
	
	public static NativeLib getInstance() {
		if (instance == null) {
			instance = new NativeLib();
		}
		return instance;
	}
	
	/**
	 * The handler is stored before MainLoad runs, so any sendMessage made during or after it
	 * reaches this handler instead of only being logged.
	 */
	public static void SetMessageHandler(Handler handler) {
		staticHandler = handler;
	
		NativeLib.MainLoad();
	}
	
	public static String GetPicturePath() {
		 return staticPictureFile;
	}
	
	public static String GetUpdateUrl() {
		 return staticUpdateUrl;
	}
	
	/**
	 * Sends an empty message that carries only what; with no handler registered the code is
	 * dropped after a debug log.
	 */
	public static void sendMessage(int msg){
		if (staticHandler == null)
			Log.d(TAG,"sendMessage failed");
	    else
	    	staticHandler.sendEmptyMessage(msg);
	}
	
	/**
	 * For example, code 31 with a URL stores the URL and then posts 31, so the handler can read it
	 * through GetUpdateUrl; code 21 stores a picture path for GetPicturePath. Codes such as 1, 6
	 * or 19 fall to default and are only logged. Always returns 0.
	 */
	public static int sendMessageFromNative(String pDesc, int msg) {
		switch(msg)
		{
			case MSG_NEW_VERSION_FOUND:
				staticUpdateUrl = pDesc;
				Log.d(TAG, "Updater url " + pDesc);
				sendMessage(MSG_NEW_VERSION_FOUND);
				break;
				
			case MSG_MOTION_DETECTION_EVENT:
				staticPictureFile = pDesc;
				sendMessage(MSG_MOTION_DETECTION_EVENT);
				break;
			
			case MSG_MOTION_DETECTION_WARN:
	            sendMessage(MSG_MOTION_DETECTION_WARN);
	            break;
	            
			case MSG_ENCODER_START:
	            sendMessage(MSG_ENCODER_START);
	            break;
	            
			case MSG_ENCODER_END:
				Log.d(TAG, "calling MSG_ENCODER_END ");
				sendMessage(MSG_ENCODER_END);
	            break;
	        
	        case MSG_UPDATE_VIEW:
	        	sendMessage(MSG_UPDATE_VIEW);
	        	break;
	        	
	        case MSG_RECODING_STOPED:
	        	sendMessage(MSG_RECODING_STOPED);
	        	break;
	        	
	        case MSG_RECODING_START:
	        	sendMessage(MSG_RECODING_START);
	        	break;
	        	
	        default :
	        	Log.d(TAG, "Native Event " + msg + ", Desc:" + pDesc);
	        	break;
		}
			
        return 0;
	}
	
	private void loadLibs()
	{
	}
	

	// Singleton
	private NativeLib()
	{
		loadLibs();
	}
	
	/**
	 * A null AssetManager skips only the asset step, and the flag is set whatever the two native
	 * calls return.
	 */
	public void Init(AssetManager pMgr){
		if (!lib_loaded) {
				if ( pMgr != null)
				       LoadAssetFiles(pMgr);
				
				LoadWebService();
				lib_loaded = true;
		}
	}

	private static NativeLib instance = null;
}
