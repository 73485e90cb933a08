/*
 * Shows a 640x480 GLES camera preview and toggles recording. onCreate builds a GLSurfaceView from
 * the capture controller, gives it a GLES 2.0 renderer that draws only on request, and places it
 * in an aspect-ratio layout. Once attachSurfaceTexture runs, each new camera frame calls
 * requestRender. On resume the controller and GL view restart before a resume task is queued on
 * the GL thread; on pause the pause task is queued before the GL view stops. Static getters give
 * helper classes the renderer, the recording flag and the preview size.
 */
package com.telrofen.tvcamera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.envcat.gles.AspectFrameLayout;
import com.telrofen.nativelib.NativeLib;

import unnamed.GlesVideoCapture;
import unnamed.VideoCaptureListener;
import unnamed.SharedEglConfig;
import unnamed.VideoCapture;
import unnamed.ResumeRenderTask;
import unnamed.PauseRenderTask;
import unnamed.ToggleRecordingTask;
import unnamed.CaptureMessageHandler;
import unnamed.GlRenderer;
import unnamed.FrameRate;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraCaptureActivity extends Activity implements SurfaceTexture.OnFrameAvailableListener,VideoCaptureListener{

	private GLSurfaceView glView;
	private GlRenderer renderer;
	private CaptureMessageHandler messageHandler;
	/**
	 * Static, so the EGL settings object, which seeds the recording flag, outlives any single
	 * instance of this activity.
	 */
	private static SharedEglConfig settings = new SharedEglConfig();
	/**
	 * Seeded from settings in onCreate and flipped only by clickToggleRecording; isRecording
	 * exposes it to other classes.
	 */
	private boolean recording ;
	private int previewWidth;
	private int previewHeight;
	private AspectFrameLayout previewLayout;
	private VideoCapture cameraController = null;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_camera_capture);
		
		cameraController = new GlesVideoCapture();
		TextView tv = (TextView) findViewById(R.id.cameraOutputFile_text);
		tv.setText("录像");
		
		messageHandler = new CaptureMessageHandler(this);
		previewWidth = 640;
		previewHeight = 480;
		// The preview size must be set before this call because it is passed in here; the returned
		// view is cast to GLSurfaceView.
		glView = (GLSurfaceView)cameraController.createPreview(this, true, FrameRate.fps15, previewWidth, previewHeight, 0);
		cameraController.attach(this, messageHandler);
		
		// Must come before setRenderer, since GLSurfaceView needs the client version before the
		// renderer starts its GL thread.
		glView.setEGLContextClientVersion(2);     // select GLES 2.0
		renderer = new GlRenderer(messageHandler, settings);
		glView.setRenderer(renderer);
		// In this mode a frame is drawn only when requestRender is called, which here happens in
		// onFrameAvailable.
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		 
		recording = settings.isRecordingEnabled();
		previewLayout = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
		previewLayout.addView(glView);
		// 640 / 480 gives about 1.333; the double cast prevents integer division, which would give
		// 1.
		previewLayout.setAspectRatio((double) previewWidth / previewHeight);
		Log.d("MainActivity", "onCreate complete: " + this);
	}
	
	@Override
	protected void onResume() {
		Log.d("MainActivity", "onResume -- acquiring camera");
		super.onResume();
		updateToggleButton();
		Log.d("MainActivity", "Preview Width " + previewWidth + " Height " + previewHeight);
		
		cameraController.resume();
		glView.onResume();
        // Queued after glView.onResume, so the task runs on a GL thread that has already been
        // restarted.
        glView.queueEvent(new ResumeRenderTask(this));
        Log.d("MainActivity", "onResume complete: " + this);
    }

    @Override
    protected void onPause() {
        Log.d("MainActivity", "onPause -- releasing camera");
        super.onPause();
        
        cameraController.pause();
        // Queued before glView.onPause, which pauses the GL thread that runs the task.
        glView.queueEvent(new PauseRenderTask(this));
        glView.onPause();
        Log.d("MainActivity", "onPause complete"); 
    }
    
    @Override
    protected void onDestroy() {
        Log.d("MainActivity", "onDestroy");
        super.onDestroy();
        
        cameraController.stop();
        messageHandler.release();
    }
    
    public void clickToggleRecording(View unused) {
        // Flips the flag on the UI thread and queues a task that runs on the GL thread, then
        // refreshes the button label.
        recording = !recording;
        glView.queueEvent(new ToggleRecordingTask(this));
        updateToggleButton();
    }
 
    private void updateToggleButton() {
        Button toggleButton = (Button) findViewById(R.id.toggleRecording_button);
        int id = recording ? R.string.stop_monitor : R.string.start_monitor;
        toggleButton.setText(id);
    }
    
	/**
	 * Without this listener, onFrameAvailable never fires, and because that is the only place here
	 * that requests a render, the preview would stay still.
	 */
	public static void attachSurfaceTexture(CameraCaptureActivity instance, SurfaceTexture st) {
		st.setOnFrameAvailableListener(instance);
		instance.cameraController.setSurfaceTexture(st);
	}
	 
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		glView.requestRender();
	}
	
	@Override
	public final void handleVideoCaptureMessage(Message message)
	{
		Log.v("MainActivity", "handleVideoCaptureMessage:" + message.what);
		Message sendMessage = messageHandler.obtainMessage();
        // Only code 1 is forwarded, as NativeLib.MSG_CAMERA_OPEN_FAILED.
        // Other codes are ignored.
        switch (message.what) {
            case 1:
            	// forward the capture failure to the UI handler
            	sendMessage.what = NativeLib.MSG_CAMERA_OPEN_FAILED;
            	
            	messageHandler.sendMessage(sendMessage);
                break;
        
            default:
                break;
        }
	}
	
	public static GlRenderer getRenderer(CameraCaptureActivity instance) {		
		return instance.renderer;
	}
	
	public static boolean isRecording(CameraCaptureActivity instance) {
		return instance.recording;
	}

	public static int getPreviewWidth(CameraCaptureActivity instance){
		return instance.previewWidth;
	}
	

	public static int getPreviewHeight(CameraCaptureActivity instance){
		return instance.previewHeight;
	}
}
