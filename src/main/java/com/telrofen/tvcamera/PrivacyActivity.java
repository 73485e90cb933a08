/*
 * Shows the bundled privacy policy page in a WebView, the Chinese file when the default language
 * is zh and the English one otherwise, and fills in the base labels.
 */
package com.telrofen.tvcamera;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Locale;

public class PrivacyActivity extends BaseActivity{

	private WebView webView;
	/**
	 * Back finishes the activity and returns true. Menu, home and D-pad keys skip the log, while
	 * other keys are logged first; for every key except back, the superclass decides the result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean up = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				finish();
				up = true;
				break;
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				break;
			default:
				Log.d(tag,"Unknow Key " + keyCode);
		}
		
		return up || super.onKeyDown(keyCode, event);
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		// Done before setContentView, because requestWindowFeature must be called before any
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		
		// Must come after setContentView, because updateLabels looks up views in this layout.
		updateLabels();
		  
		// Reads the default locale, which MyApplication may have set from the stored preference.
		String language_code  = Locale.getDefault().getLanguage();
		webView  = (WebView)findViewById(R.id.privacy_webview);
		if (language_code.equalsIgnoreCase("zh"))
			webView.loadUrl("file:///android_asset/PrivacyPolicyCN.html"); 
		else
			webView.loadUrl("file:///android_asset/PrivacyPolicyEN.html");
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
	} 
}
