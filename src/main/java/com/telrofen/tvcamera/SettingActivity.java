/*
 * Settings screen. onCreate loads the layout, reads four saved switches through PrefsHelper into
 * the toggle buttons, and attaches listeners built around this activity to every toggle, header
 * and button. It then shows the native value stored under "camera_magic". The reset and privacy
 * actions each have two entry points, a layout header and a button, which share one listener type.
 * showResetPasswordConfirm and showRestoreDefaultsConfirm open confirmation dialogs with paired
 * confirm and cancel listeners. openPrivacy starts the privacy screen and passes the same "from"
 * extra that onCreate reads.
 */
package com.telrofen.tvcamera;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telrofen.nativelib.NativeLib;

import unnamed.BootRunToggleListener;
import unnamed.ConfigResetClickListener;
import unnamed.FrontCameraToggleListener;
import unnamed.HdipcToggleListener;
import unnamed.HttpSslToggleListener;
import unnamed.PasswordResetCancelListener;
import unnamed.PasswordResetClickListener;
import unnamed.PasswordResetConfirmListener;
import unnamed.PrefsHelper;
import unnamed.PrivacyClickListener;
import unnamed.RestoreDefaultsCancelListener;
import unnamed.RestoreDefaultsConfirmListener;
import unnamed.SiteClickListener;

public class SettingActivity extends BaseActivity {
		
	private static final String LOG_TAG = SettingActivity.class.getSimpleName();
	private Button privacyButton;
	private Button passwordButton;
	private RelativeLayout mzsmHeader;
	private RelativeLayout siteHeader;
	private RelativeLayout passwdResetHeader;
	private RelativeLayout configResetHeader;
	private Button systemButton;
	private ToggleButton bootRunToggle;
	private ToggleButton httpSslToggle;
	private ToggleButton hdipcToggle;
	private ToggleButton frontCameraToggle;
	private TextView currentMagicText;
	/**
	 * Returns the simple class name, "SettingActivity", which is also the log tag.
	 */
	public static String getTag() {
		return LOG_TAG;
        
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, because Android rejects window feature requests
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Keeps the display awake while this window is visible.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_setting);
		Intent intent = getIntent();
		// The caller names itself in the "from" extra; a value other than "main" is only logged
		// and changes nothing else.
		String fromActivity = intent.getStringExtra("from");
		if (!fromActivity.equals("main")) {
			Log.i(LOG_TAG, "main run got: " + fromActivity);
		}
		
		currentMagicText = (TextView) findViewById(R.id.id_current_magic);
		httpSslToggle = (ToggleButton) findViewById(R.id.enable_http_ssl_id);
		bootRunToggle = (ToggleButton) findViewById(R.id.enable_boot_run_id);
		hdipcToggle = (ToggleButton) findViewById(R.id.enable_hdipc_id);
		frontCameraToggle = (ToggleButton) findViewById(R.id.use_front_camera);
		siteHeader = (RelativeLayout) findViewById(R.id.btn_site_header);
		mzsmHeader = (RelativeLayout) findViewById(R.id.btn_mzsm_header);
		configResetHeader = (RelativeLayout) findViewById(R.id.config_reset_header);
		passwdResetHeader = (RelativeLayout) findViewById(R.id.passwd_reset_header);
		privacyButton = (Button) findViewById(R.id.priv_button);
		passwordButton = (Button) findViewById(R.id.pw_button);
		systemButton = (Button) findViewById(R.id.system_button);
		
		// Saved states are applied before any listener is attached, so these setChecked calls
		// trigger no change listener and write nothing back.
		boolean enabled = PrefsHelper.isAutoBootRun(this);
		bootRunToggle.setChecked(enabled);
		
		enabled = PrefsHelper.isHdIpcEnabled(this);
		hdipcToggle.setChecked(enabled);
		
		enabled = PrefsHelper.isUsingForwardCamera(this);
		frontCameraToggle.setChecked(enabled);
		
		enabled = PrefsHelper.isUsingSsl(this);
		httpSslToggle.setChecked(enabled);
		bootRunToggle.setOnCheckedChangeListener(new BootRunToggleListener(this));
		hdipcToggle.setOnCheckedChangeListener(new HdipcToggleListener(this));
		frontCameraToggle.setOnCheckedChangeListener(new FrontCameraToggleListener(this));
		httpSslToggle.setOnCheckedChangeListener(new HttpSslToggleListener(this));
		configResetHeader.setOnClickListener(new ConfigResetClickListener(this));
		passwdResetHeader.setOnClickListener(new PasswordResetClickListener(this));
		// Uses the same listener classes as the headers above, so each header and its button start
		// the same action.
		systemButton.setOnClickListener(new ConfigResetClickListener(this));
		passwordButton.setOnClickListener(new PasswordResetClickListener(this));
		mzsmHeader.setOnClickListener(new PrivacyClickListener(this));
		privacyButton.setOnClickListener(new PrivacyClickListener(this));
		
		siteHeader.setOnClickListener(new SiteClickListener(this));
		
		updateLabels();
		// The native value under key "camera_magic" is shown as plain text.
		String currentMagic = NativeLib.GetKeyStringValue("camera_magic");
		currentMagicText.setText(currentMagic);
	}
	
	/**
	 * Asks for confirmation through the base class showDialog with two prompt strings; the confirm
	 * and cancel listeners both receive this activity.
	 */
	public final void showResetPasswordConfirm() {
		showDialog("您确定需要重置密码吗?", "重置密码请求", new PasswordResetConfirmListener(this), new PasswordResetCancelListener(this));
	}
	
	/**
	 * Same flow as the password prompt; its text warns that the password and authorization code
	 * will be reinitialized.
	 */
	public final void showRestoreDefaultsConfirm() {
		showDialog("您确定需要恢复默认设置吗，密码和授权码将会被重新初始化?", "恢复默认设置请求", new RestoreDefaultsConfirmListener(this), new RestoreDefaultsCancelListener(this));
	}


	/**
	 * Static, so listeners holding this activity can open the privacy screen; "setting" tells the
	 * target where it was launched from.
	 */
	public  static void openPrivacy(SettingActivity from) {
		Intent i = new Intent();
    	i.putExtra("from", "setting");
		i.setClass(from, PrivacyActivity.class);
		from.startActivity(i);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen and consumes the key. Menu, home and the D-pad keys get no extra
		// handling here and go to super. Any other code is logged before it also reaches super.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:             //返回键
			finish();
			return true;
		case KeyEvent.KEYCODE_MENU:             //设置键
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_DPAD_UP:          //向上  
		case KeyEvent.KEYCODE_DPAD_DOWN:        //向下
		case KeyEvent.KEYCODE_DPAD_RIGHT:       //向右
		case KeyEvent.KEYCODE_DPAD_LEFT:        //向左
			break;
		default:
			Log.d(LOG_TAG, "Unknow Key " + keyCode);
		}

		return super.onKeyDown(keyCode, event);
	}
}
