/*
 * Startup screen. onCreate gets the NativeLib singleton, sends the screen size and density to
 * native code, and shows the version label. onResume checks the active network: on mobile data it
 * shows a dialog that cannot be cancelled, whose listeners either continue or exit; otherwise it
 * posts NetworkCheckTask. checkNetworkAndProceed shows a toast when offline, then opens the guide
 * screen on first run or the main screen after that, and finishes this activity. Static accessors
 * expose private fields to the helper classes.
 */
package com.telrofen.tvcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrofen.nativelib.NativeLib;
import com.qq.e.splash.SplashAd;

import unnamed.NetworkUtils;
import unnamed.LoadingHandler;
import unnamed.LoadingSplashListener;
import unnamed.NetworkCheckTask;
import unnamed.ContinueClickListener;
import unnamed.ExitClickListener;
import unnamed.PrefsHelper;

public class LoadingActivity extends Activity{
	private static final String TAG = LoadingActivity.class.getSimpleName();
	private NativeLib nativeLib;
	
	/**
	 * Set by onBackPressed so that isBackPressed can report it to other classes.
	 */
	private boolean backPressed;
	private TextView loadingText ;
	private RelativeLayout adsLayout;
	private TextView versionText;
	private TextView copyrightText;
	@Override
	public void onBackPressed() {
		backPressed = true;
		// Removes pending what-0 messages from the loading handler before the default back
		// handling runs.
		handler.removeMessages(0);
		super.onBackPressed();
	}
	
	public static void showSplashAd(LoadingActivity instance)
	{
		new SplashAd(instance,instance.adsLayout,"YOUR_APP_ID", "YOUR_POSITION_ID",new LoadingSplashListener(instance));
	}
	
	 /**
	  * Returns an empty string if the package lookup fails, so the label then reads just Version-.
	  */
	 private static String getVersionName(Context context) {
		   String version = "";
			try {
				version = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionName;
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

			return version;
	 }

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 	super.onCreate(savedInstanceState);
		 	 	 
		 	nativeLib = NativeLib.getInstance();
		 	requestWindowFeature(Window.FEATURE_NO_TITLE);
			 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			 WindowManager.LayoutParams.FLAG_FULLSCREEN);
			  Log.i(TAG, "start 1.");
		 	setContentView(R.layout.activity_loading);
		 	
			DisplayMetrics dm = new DisplayMetrics();   
			getWindowManager().getDefaultDisplay().getMetrics(dm);  
			int screenWidth = dm.widthPixels; 
			int screenHeight = dm.heightPixels;
			Log.d(TAG,"分辨率:" + screenWidth + "*" + screenHeight + "," + dm.density + "," + dm.densityDpi);
			
			// Sends the integer densityDpi, not the float scale; e.g. a 1920x1080 screen at 240
			// dpi passes (1920, 1080, 240).
			NativeLib.SetScreenMetrics(screenWidth,screenHeight, dm.densityDpi);

			String version = "Version-" + getVersionName(this);
			System.currentTimeMillis();  
			
			adsLayout = (RelativeLayout) findViewById(R.id.adsRl);
			
			loadingText = (TextView)findViewById(R.id.app_loading_str);
			versionText = (TextView)findViewById(R.id.app_version);
			copyrightText = (TextView)findViewById(R.id.cam_copyright_info);
			versionText.setText(version);
		}
		
	    @Override  
	    protected void onDestroy() {  
	        super.onDestroy();  
	     }  
	    
	    @Override
	    protected void onRestart() {
	    	super.onRestart();
	    	Log.i(TAG, "onRestart");
	    }
	    
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			// Back finishes the activity and then ends the whole process with System.exit; any
			// other key gets the default handling.
			boolean up = false;
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					finish();
					System.exit(0);
					up = true;
					break;
				default:
					up = super.onKeyDown(keyCode, event);
			}
			return up;		
		}
		
		@Override
		protected void onResume()
		{
			super.onResume();
			Log.d(TAG,"onResume");
	        NetworkInfo netInfo = NetworkUtils.getActiveNetworkInfo(this);
	        // Only a connected mobile-type network counts here; Wi-Fi or no network goes to the
	        // delayed check.
	        boolean isConnected = (netInfo != null && netInfo.isConnected() && (netInfo.getType() == ConnectivityManager.TYPE_MOBILE));
	        
	        // With this dialog shown, the network check waits for its OK; else it is posted 1 ms later.
	        if (isConnected){
	        	ContinueClickListener onOkClick = new ContinueClickListener(this);
				ExitClickListener onCancelClick = new ExitClickListener(this);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("您正在移动网络使用示例应用，这不是我们推荐的网络环境，并将产生流量费用。点击是继续运行，取消退出程序。");
				builder.setNegativeButton(R.string.button_cancel,onCancelClick);
				// Cannot be cancelled, so the user must press OK to continue or cancel to exit.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.button_ok, onOkClick).create().show();	        	
	        } else {
				// continue after a short delay
				new Handler().postDelayed(new NetworkCheckTask(this), 1);
	        }
		}
		
		public static void checkNetworkAndProceed(final LoadingActivity instance)
		{
			NetworkInfo netInfo = NetworkUtils.getActiveNetworkInfo(instance);
			// Unlike onResume, any connected network type counts here; with no network the toast
			// shows but startup still goes on.
			boolean isConnected = (netInfo != null) && netInfo.isConnected();
			if (!isConnected)
			    Toast.makeText(instance, "没有连接到互联网，请检查您的网络。", Toast.LENGTH_LONG).show();
			    	      
			// The first-run flag is cleared before launching, so only the first start shows the
			// guide: needGuide is true on a fresh install and false after that.
			if (PrefsHelper.isFirstEnter(instance)) {
			    PrefsHelper.clearFirstEnter(instance);
			    instance.launchNextActivity(true);
			} else {
				instance.launchNextActivity(false);
			}						
		}

		private void launchNextActivity(boolean needGuide) {
			Intent intent = new Intent();
			// Both targets get the same category, NEW_TASK flag and from=loading extra; only the
			// class differs, and this activity finishes right after startActivity.
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (needGuide) {
			   intent.putExtra("from", "loading");
			   Log.d(TAG, "mHandler to GuideActivity");
			   intent.setClass(LoadingActivity.this, monitorHelperActivity.class);
			} else {
			   intent.putExtra("from", "loading");
			   intent.setClass(LoadingActivity.this, monitorMainActivity.class);
			}
			startActivity(intent);
			LoadingActivity.this.finish(); 
		}

		/**
		 * Created along with the activity; onBackPressed clears its pending what-0 messages.
		 */
		private final Handler handler = new LoadingHandler(this);
		public static String getTag() {
			return TAG;
		}
		public static NativeLib getNativeLib(LoadingActivity instance) {
			return instance.nativeLib;
		}
		public static TextView getLoadingText(LoadingActivity instance) {
			return instance.loadingText;
		}
		public static TextView getVersionText(LoadingActivity instance) {
			return instance.versionText;
		}
		public static TextView getCopyrightText(LoadingActivity instance) {
			return instance.copyrightText;
		}
		public static boolean isBackPressed(LoadingActivity instance) {
			return instance.backPressed;
		}

		public static void startNextActivity(LoadingActivity instance,boolean status) {
			instance.launchNextActivity(status);
		}
}
