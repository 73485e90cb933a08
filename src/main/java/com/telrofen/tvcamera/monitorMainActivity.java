/*
 * Runs the main monitoring screen. onCreate picks a GL or a software video capture path once,
 * startLocalPreview builds the camera preview inside an aspect-ratio container, and updateInfo
 * shows the camera name, address, login count, NAT state and connection state read from the native
 * library. Lifecycle calls drive capture: onResume resumes video capture, the GL thread and audio,
 * onPause pauses them, and onDestroy stops the preview and releases the static sound pool. Static
 * accessor methods let the listener, task and handler classes reach private state, and a
 * CameraHandler registered with the native library carries its messages back here. Recording is
 * switched through native storage events, and both the Back key and a repeated preview start open
 * an exit dialog.
 */
package com.telrofen.tvcamera;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.envcat.gles.AspectFrameLayout;
import com.telrofen.nativelib.NativeLib;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AudioCapture;
import unnamed.BannerAdListener;
import unnamed.CameraHandler;
import unnamed.CancelClickListener;
import unnamed.CancelUpgradeClickListener;
import unnamed.DownloadClickListener;
import unnamed.ExitClickListener;
import unnamed.FrameRate;
import unnamed.GlRenderer;
import unnamed.GlesVideoCapture;
import unnamed.HelperStartClickListener;
import unnamed.MainBroadcastReceiver;
import unnamed.MainServiceConnection;
import unnamed.ParamsTask;
import unnamed.PrefsHelper;
import unnamed.RecordClickListener;
import unnamed.RecordToggleTask;
import unnamed.SettingClickListener;
import unnamed.SharedEglConfig;
import unnamed.SoftwareVideoCapture;
import unnamed.SoundLoadListener;
import unnamed.StopTask;
import unnamed.VideoCapture;
import unnamed.VideoCaptureListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class monitorMainActivity extends BaseActivity
		implements SurfaceTexture.OnFrameAvailableListener,
		SurfaceHolder.Callback,
		View.OnClickListener,
		AdapterView.OnItemSelectedListener, VideoCaptureListener {

	public srvRegisterService registerService;

	/**
	 * Created in onCreate and set back to null by stopLocalPreview, so onPause and onResume check
	 * for null before stopping or starting it.
	 */
	private AudioCapture audioCapture = null;

	private static final String TAG = monitorMainActivity.class
			.getSimpleName();

	/**
	 * Set only after startLocalPreview adds a preview view, and cleared by stopCapture.
	 */
	public boolean previewStarted = false;

	private RelativeLayout bannerContainer;
	private  RelativeLayout noCameraTipLayout;
	private  RelativeLayout  monitorTipLayout;
	private  AdView adView;

	private TextView cameraTip1View;
	private TextView cameraTip2View;

	private TextView visitCountView;
	private TextView cameraNameView;
	private TextView addressView;
	private TextView natInfoView;
	private ImageView statusImage;

	/**
	 * Overwritten from the forward-camera preference on every preview start and passed to
	 * createPreview.
	 */
	private boolean flipPreview = true;
	private ImageView weekIcon;
	private TextView statusView = null;
	private SurfaceView cameraPreviewView = null;
	private Button settingButton;
	private Button helpButton;
	private LinearLayout controlLayout;
	private AspectFrameLayout cameraPreviewContainer;
	private GLSurfaceView glSurfaceView;
	private GlRenderer renderer;
	/**
	 * Read from the native video_width and video_height keys. Their ratio sets the preview
	 * container's aspect ratio, and the GL renderer reads them through the static getters.
	 */
	private int previewWidth, previewHeight;
	private boolean glRenderEnabled = false;
	/**
	 * Static, so the first GL preview creates it and every later GlRenderer in the same process
	 * reuses it.
	 */
	private static SharedEglConfig sharedEglConfig = null;
	private TextView monitorControlView;
	/**
	 * Mirrors the native storage state as last confirmed by EventOp. toggleRecording flips it only
	 * on a positive result.
	 */
	private boolean recording = false;
	private TextView closeTipView;
	private  CameraHandler handler;

	/**
	 * Static and replaced on each onCreate. onDestroy releases it and sets it to null.
	 */
	private static SoundPool soundPool;
	/**
	 * Maps a sound name to the id returned by SoundPool.load. Only "dida" is loaded.
	 */
	private static Map<String, Integer> soundIds;

	public monitorMainActivity() {
		new MainBroadcastReceiver(this);
		new MainServiceConnection(this);
	}

	/**
	 * Static accessors like this one let helper classes outside the activity read its private
	 * fields.
	 */
	public static int getPreviewWidth(monitorMainActivity mainActivity) {
		return mainActivity.previewWidth;
	}

	public static int getPreviewHeight(monitorMainActivity mainActivity) {
		return mainActivity.previewHeight;
	}

	public static TextView getTipView(monitorMainActivity mainActivity) {
		return null;
	}

	public static String getTag() {
		return TAG;
	}

	public static void clearPreviewView(monitorMainActivity mainActivity, SurfaceView surfaceView) {
		mainActivity.cameraPreviewView = null;
	}

	public static AspectFrameLayout getCameraPreviewContainer(monitorMainActivity mainActivity) {
		return mainActivity.cameraPreviewContainer;
	}

	public static GlRenderer getRenderer(monitorMainActivity mainActivity) {
		return mainActivity.renderer;
	}

	/**
	 * Runs RecordToggleTask on the GL thread. It does nothing when the software capture path is in
	 * use, or when no GL view could be made.
	 */
	public static void queueCameraEvent(monitorMainActivity mainActivity, boolean enable) {
		if (mainActivity.glRenderEnabled && mainActivity.glSurfaceView != null) {
			mainActivity.glSurfaceView.queueEvent(
					new RecordToggleTask(mainActivity, enable));
		}
	}

	/**
	 * Order matters. Enabling resumes the GL thread before queueing ParamsTask. Disabling queues
	 * StopTask before onPause, so the stop is already in the GL queue when the thread pauses. Does
	 * nothing unless GL rendering was chosen in onCreate and its view could be made.
	 */
	private void setGlRendering(boolean enable) {
		if (glRenderEnabled && glSurfaceView != null) {
			if (enable) {
				glSurfaceView.onResume();
				glSurfaceView.queueEvent(new ParamsTask(this));
			} else {
				glSurfaceView.queueEvent(new StopTask(this));
				glSurfaceView.onPause();
			}
		}
	}

	/**
	 * Chosen in onCreate as GlesVideoCapture or SoftwareVideoCapture. The lifecycle methods call
	 * it without a null check, so onCreate assigns it before the launch-mode checks that may
	 * finish early.
	 */
	private VideoCapture videoCapture = null;

	public static VideoCapture getVideoCapture(monitorMainActivity mainActivity) {
		return mainActivity.videoCapture;
	}

	/**
	 * Only capture message 1 is acted on; it is forwarded to the handler as MSG_CAMERA_OPEN_FAILED.
	 * Other codes are logged and dropped.
	 */
	@Override
	public final void handleVideoCaptureMessage(Message msg) {
		Log.v(TAG, "handleVideoCaptureMessage:" + msg.what);
		Message m = handler.obtainMessage();
		switch (msg.what) {
			case 1:
				m.what = NativeLib.MSG_CAMERA_OPEN_FAILED;
				handler.sendMessage(m);
				break;
			default:
				break;
		}
	}

	/**
	 * Only sets the flag and the control label text and never touches native storage, so callers
	 * pass the state the native side already holds.
	 */
	public  final void setRecordingState(boolean record) {
		recording = record;
		if (record) {
			monitorControlView.setText(R.string.stop_monitor);

		} else {
			monitorControlView.setText(R.string.start_monitor);
		}
	}

	/**
	 * toggle recording from UI button tap.
	 */
	public static void toggleRecording(monitorMainActivity mainActivity) {
		// A positive EventOp result counts as success. For example, a start that returns 0 leaves
		// recording false and shows the failure toast.
		if (!mainActivity.recording) {
			if (NativeLib.EventOp("start_storage", "flv") > 0) {
				mainActivity.setRecordingState(true);
			} else {
				mainActivity.showToast("录像启动失败，请查证软件是否已经授权。");
			}
		} else {
			if (NativeLib.EventOp("stop_storage", "none") > 0) {
				mainActivity.setRecordingState(false);
			} else {
				mainActivity.showToast("录像停止失败");
			}
		}
	}

	public static void refreshInfo(monitorMainActivity mainActivity) {
		mainActivity.updateInfo();
	}

	/**
	 * Each status value is read by key from the native library as a string. nat_state and
	 * connected_state count as set only for the exact text "true", and any other value shows the
	 * waiting text or the sun1 image.
	 */
	private void updateInfo(){
		// nat login_users connected license_expire
		String local_ip = NativeLib.GetKeyStringValue("internal_address");
		String camera_name = NativeLib.GetKeyStringValue("camera_name");
		String is_nat = NativeLib.GetKeyStringValue("nat_state");
		String is_connected = NativeLib.GetKeyStringValue("connected_state");
		String login_users = NativeLib.GetKeyStringValue("login_users");
		NativeLib.GetKeyStringValue("license_expire");
		cameraNameView.setText(camera_name);
		addressView.setText(local_ip);
		visitCountView.setText(login_users+"个用户登录");

		if(is_nat.equals("true")){
			natInfoView.setText("NAT成功");
		}else{
			natInfoView.setText("NAT等待");
		}

		if(is_connected.equals("true")){
			statusImage.setImageResource(R.drawable.sun2);
		}else{
			statusImage.setImageResource(R.drawable.sun1);
		}
	}


	/**
	 * Resets the close tip and previewStarted, unloads the native driver and stops video capture.
	 * It then finishes the activity and ends the whole process with System.exit, so no caller code
	 * after this call runs.
	 */
	public final void stopCapture() {
		if (previewStarted) {
			closeTipView.setText(R.string.tip_monitor_close);
			previewStarted = false;
		}
		NativeLib.UnLoadV4L2Driver();
		Log.i(TAG, "stopCapture ...");
		videoCapture.stop();
		Log.i(TAG, "stopCapture OK...");
		finish();
		System.exit(0);
	}

     /**
      * The ExitClickListener and CancelClickListener passed here decide what each dialog button
      * does.
      */
     private void confirmExit() {

          showDialog("此操作将会执行退出监控服务", "退出监控服务",
                  new ExitClickListener(this), new CancelClickListener(this));
	 }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and opens the exit dialog instead of closing the
		// activity. Other keys get the default handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键
			confirmExit();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, which follows below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Every findViewById lookup comes after this line because the lookups need the inflated
		// layout.
		setContentView(R.layout.activity_main);
        //在界面创建初始化
		handler =  new CameraHandler(this);

		// GL capture needs API 18 or later plus the HD preference. glRenderEnabled is set only
		// here, and every later use of glSurfaceView is gated on it and on the view being made.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
				&& PrefsHelper.isHdIpcEnabled(this)) {
			videoCapture = new GlesVideoCapture();
			Log.d(TAG, "gles render !!!");
			glRenderEnabled = true;
		} else {
			PrefsHelper.isFeatureOff();
			videoCapture = new SoftwareVideoCapture();
			Log.d(TAG, "SOFTWARE render !!!");
		}

		// The "from" extra selects the launch mode: autoboot may finish at once, firstboot writes
		// default preferences, and any other value is only logged.
		Intent intent = this.getIntent();
		String fireFrom = intent.getStringExtra("from");
		// With auto-run off, the return skips all the setup below. videoCapture and handler are
		// already assigned at that point, which onDestroy relies on.
		if (fireFrom.equals("autoboot")) {
			boolean ifAutoRun = PrefsHelper.isAutoBootRun(this);
			if (!ifAutoRun) {
				Log.i(TAG, "auto boot run disabled.");
				finish();
				return;
			}
		} else if(fireFrom.equals("firstboot")) {
			Log.i(TAG, "first run got.");
			//首次启动时默认关闭开机启动
			PrefsHelper.setAutoBootRun(this, false);
			//首次启动时默认关闭HD组合
			PrefsHelper.setHdIpcEnabled(this, false);

		}else{
			Log.i(TAG, "main run got: "+fireFrom);
		}
		//打开APP时消息初始化
		 NativeLib.SetMessageHandler(handler);

		this.bannerContainer = ((RelativeLayout) this.findViewById(R.id.bannercontainer));

		this.noCameraTipLayout = ((RelativeLayout) this.findViewById(R.id.noCameraTip));
		this.monitorTipLayout = ((RelativeLayout) this.findViewById(R.id.id_monitor_tip));
         //摄像头提示
		this.cameraTip1View = ((TextView) this.findViewById(R.id.tvCameraTip1));
		this.cameraTip2View = ((TextView) this.findViewById(R.id.tvCameraTip2));
		this.closeTipView = ((TextView) this.findViewById(R.id.monitor_close_tip)); //监控关闭提示
		this.cameraPreviewContainer = (AspectFrameLayout) findViewById(R.id.CameraPreviewerContainer);
		this.weekIcon = (ImageView) findViewById(R.id.app_week_icon);
		// This setAlpha overload takes 0 to 255, so 180 leaves the icon partly transparent.
		this.weekIcon.setAlpha(180);
		findViewById(R.id.app_title);

		//标题部分
		findViewById(R.id.tip_right_title);
		findViewById(R.id.right_detail);
		this.monitorControlView = (TextView) findViewById(R.id.monitor_control);
		this.settingButton = (Button) findViewById(R.id.btn_setting_id);
		this.statusImage = (ImageView) findViewById(R.id.my_camera_status_img);
		this.cameraNameView = (TextView) findViewById(R.id.my_camera_name_id);
		this.addressView = (TextView) findViewById(R.id.visit_address_id);
		this.visitCountView = (TextView) findViewById(R.id.visit_counts_id);
		this.natInfoView = (TextView) findViewById(R.id.nat_info_id);

		settingButton.setOnClickListener(new SettingClickListener(this));

		this.helpButton = (Button) findViewById(R.id.btn_monitor_help);
		helpButton.setOnClickListener(new HelperStartClickListener(this));
		this.controlLayout = (LinearLayout) findViewById(R.id.ll_monitor_control);
		controlLayout.setOnClickListener(new RecordClickListener(this));
		// Runs only after every view it writes to (container, tip texts, close tip, tip layouts)
		// has been looked up, because it updates them on both success and failure.
		startLocalPreview();
		PrefsHelper.isAutoBootRun(this);
		audioCapture = new AudioCapture();
		// 声音提示
		soundIds = new HashMap<String, Integer>();
		// Allows up to three streams at once on the music audio stream.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		soundIds.put("dida", soundPool.load(this, R.raw.dida, 1));
		// Completion of the asynchronous load is reported to SoundLoadListener.
		soundPool
				.setOnLoadCompleteListener(new SoundLoadListener(this));

		// Labels and status are filled here once. Other classes refresh them later through
		// refreshInfo.
		this.updateLabels();
		this.updateInfo();

	}


	/**
	 * Replaces the monitoring tip with the preview-failure text and the report text.
	 */
	public static void showPreviewFailure(monitorMainActivity mainActivity, boolean show) {
		mainActivity.cameraTip1View.setText(R.string.tip_preview_fail);
		mainActivity.cameraTip2View.setText(R.string.tip_bug_mail);
		mainActivity.noCameraTipLayout.setVisibility(View.VISIBLE);
		mainActivity.monitorTipLayout.setVisibility(View.INVISIBLE);
	}

	public static void showNoCameraTip(monitorMainActivity mainActivity, boolean show) {
		mainActivity.setNoCameraTip(true);
	}

	/**
	 * The two layouts are kept opposite: one is VISIBLE and the other INVISIBLE, which still keeps
	 * its space in the layout.
	 */
	private void setNoCameraTip(boolean show) {
		if (show) {
			cameraTip1View.setText(R.string.tip_nocamera_info);
			cameraTip2View.setText(R.string.tip_insert_dev_info);
			noCameraTipLayout.setVisibility(View.VISIBLE);
			monitorTipLayout.setVisibility(View.INVISIBLE);
		} else {
			noCameraTipLayout.setVisibility(View.INVISIBLE);
			monitorTipLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The download and cancel choices are handled by the two listeners passed to the dialog.
	 */
	public final void promptUpgrade() {
		showDialog("您确定需要更新到当前的软件版本吗?", "发现可升级版本",
				new DownloadClickListener(this), new CancelUpgradeClickListener(this));
	}


	public static void stopPreviewFromActivity(monitorMainActivity mainActivity) {
		mainActivity.stopLocalPreview();
	}

	/**
	 * Acts only when the device reports a camera. It waits one second on the calling thread before
	 * stopping capture; an interrupted wait is printed once and skips the stop. Nulling audioCapture makes a later onPause or onResume skip audio and log
	 * instead.
	 */
	private void stopLocalPreview() {
		Log.d(TAG, "stopLocalPreview, mCameraPreviewView = " + cameraPreviewView);
		Log.d(TAG, "stopLocalPreview, container.size = " + cameraPreviewContainer.getChildCount());
		if (Camera.getNumberOfCameras() > 0) {
			try {
				Thread.sleep(1000);
				Log.i(TAG, "stopCapture ...");
				videoCapture.stop();
				if (audioCapture != null) {
					audioCapture.stop();
					audioCapture = null;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause -- releasing camera");
		super.onPause();

		// Video capture pauses before the GL thread gets StopTask and pauses, and audio stops
		// last. After stopLocalPreview has run, audioCapture is null and only an error is logged.
		videoCapture.pause();
		setGlRendering(false);
		if (audioCapture != null) {
			audioCapture.stop();
		} else {
			Log.e(TAG, "Audio Capture pause: empty");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A banner ad is built only when licenseState is the text "false". The container is
		// emptied first so that repeated resumes don't stack ad views.
		if (licenseState.equals("false")) {
			adView = new AdView(this, AdSize.BANNER,
					"YOUR_APP_ID", "YOUR_BANNER_POS_ID");
			AdRequest adRequest = new AdRequest();
			adRequest.setRefresh(30);// 设置广告定时拉取时间
			adRequest.setShowCloseBtn(true);// 设置广告关闭按钮

			adView.setAdListener(new BannerAdListener(this));// 设置广告监听器

			bannerContainer.removeAllViews();// 清空之前的广告View

			bannerContainer.addView(adView);// 添加广告View
			adView.fetchAd(adRequest);// 拉取并展示广告
		}
		// cameraExist only affects logging, because capture, GL and audio resume whether or not a
		// camera is found.
		boolean cameraExist = Camera.getNumberOfCameras() > 0;

		if (!cameraExist) {
			Log.d(TAG, "No Camera found!");
		}

		videoCapture.resume();
		setGlRendering(true);
		if (audioCapture != null) {
			audioCapture.start();
		} else {
			Log.e(TAG, "Audio Capture resume: empty");
		}
		Log.d(TAG, "onResume -- acquiring camera");

		this.weekIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * These SurfaceHolder callbacks only log, and no surface state is kept here.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
							   int arg3) {
		Log.d(TAG, "surfaceChanged");

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		Log.d(TAG, "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		Log.d(TAG, "surfaceDestroyed");
	}


	@Override
	protected void onDestroy() {
		// An autoboot launch that finished in onCreate has no views or capture to stop.
		if (cameraPreviewContainer != null) {
			stopLocalPreview();
		}
		// Nulling the static pool after releasing it keeps a later onDestroy from releasing it
		// twice.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		handler.clearActivity();
		super.onDestroy();
	}
	// Spinner Listener		
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * With GL on, each new camera frame asks the view to redraw. Under RENDERMODE_WHEN_DIRTY this
	 * is what pushes each frame to the renderer.
	 */
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		if (!glRenderEnabled) {
			Log.d(TAG, "ST not onFrameAvailable");
		} else {
			glSurfaceView.requestRender();
		}
	}

	/**
	 * Used on the GL path: the activity receives frame callbacks from the texture, and the capture
	 * object is handed the same texture to fill.
	 */
	public static void attachPreviewTexture(monitorMainActivity mainActivity, SurfaceTexture st) {
		st.setOnFrameAvailableListener(mainActivity);
		mainActivity.videoCapture.setSurfaceTexture(st);
	}



	public  final void startLocalPreview() {
		boolean startPreviewSuccess = false;
		if (!previewStarted) {
			// attach gives the capture object the activity and handler before createPreview is
			// called.
			videoCapture.attach(this, handler);

			flipPreview = PrefsHelper
					.isUsingForwardCamera(this);
			previewWidth = NativeLib.GetKeyIntValue("video_width");
			previewHeight = NativeLib.GetKeyIntValue("video_height");
			// A negative width or height replaces both values. For example, 1280 and -1 become 640
			// and 480.
			if (previewWidth < 0 || previewHeight < 0) {
				Log.d(TAG, "Fail get ViewWidth- " + previewWidth + " ViewHeight-" + previewHeight);
				previewWidth = 640;
				previewHeight = 480;
			}
			FrameRate frameRate;

			// Old preview views are removed so that only the new one sits in the container.
			if (cameraPreviewContainer.getChildCount() > 0) {
				cameraPreviewContainer.removeAllViews();
			}

			frameRate = FrameRate.fps15;

			// The native framerate value replaces the fps held by FrameRate.fps15 before it is
			// passed to createPreview.
			frameRate.setFps(NativeLib.GetKeyIntValue("framerate"));
			//frameRate  帧速  ， previewWidth  previewHeight 宽 高
			cameraPreviewView = videoCapture.createPreview(this, flipPreview,
					frameRate, previewWidth, previewHeight, 0);

			// A null view leaves previewStarted false and shows the no-camera and device-busy
			// tips.
			if (cameraPreviewView != null) {//创建成功了
				setNoCameraTip(false);
				cameraPreviewContainer.addView(cameraPreviewView);
				if (glRenderEnabled) {

					if (sharedEglConfig == null) {

						sharedEglConfig = new SharedEglConfig();
					}

					// On the GL path the returned preview is a GLSurfaceView. The client version
					// must be set before setRenderer, and the render mode after it, so frames draw
					// only on requestRender.
					glSurfaceView = (GLSurfaceView) cameraPreviewView;
					glSurfaceView.setEGLContextClientVersion(2);

					renderer = new GlRenderer(handler, sharedEglConfig);
					glSurfaceView.setRenderer(renderer);
					glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				}

				// The cast to double keeps the fraction. For example, 640/480 gives about 1.333
				// rather than the integer 1.
				cameraPreviewContainer.setAspectRatio((double) previewWidth
						/ previewHeight);
				startPreviewSuccess = true;

			} else {
				//显示错误提示

				Log.v(TAG, "startLocalPreview failed");
				cameraTip1View.setText(R.string.tip_nocamera_info);
				cameraTip2View.setText(R.string.tip_dev_busy_info);
				noCameraTipLayout.setVisibility(View.VISIBLE);
				monitorTipLayout.setVisibility(View.INVISIBLE);
			}
			if (startPreviewSuccess) {
				this.previewStarted = true;

				//显示监控中界面
				closeTipView.setText(R.string.tip_record_running);
			}
		} else {
			confirmExit();
		}
	}
}
