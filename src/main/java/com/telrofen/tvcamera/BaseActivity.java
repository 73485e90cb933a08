/*
 * Base Activity that gives subclasses label, dialog and toast helpers. updateLabels reads the
 * camera ID and license state from the native key store and writes them into two TextViews, so a
 * subclass must call it after setting a layout that contains both IDs.
 */
package com.telrofen.tvcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telrofen.nativelib.NativeLib;

public class BaseActivity extends Activity implements View.OnClickListener{

	/**
	 * Static, so it holds the simple name of whichever subclass ran onCreate most recently, shared
	 * by all instances.
	 */
	public static String tag = "BaseActivity";
	public String licenseState = null;
	
	private TextView weekText ;
    private TextView timeText ;
	public final void updateLabels()
	{
		weekText = (TextView)findViewById(R.id.app_week_id);
		timeText = (TextView)findViewById(R.id.app_time_id);
		String cameraID = NativeLib.GetKeyStringValue("camera_id");
		licenseState = NativeLib.GetKeyStringValue("license_state");
		
		timeText.setText("ID " + cameraID);
		// Only the exact string false picks the first label; any other value, including other
		// letter cases, picks the second.
		if (licenseState.equals("false") == true) {
			weekText.setText("试用版");
		}
		else {
			weekText.setText("已授权");
		}
		timeText.setVisibility(TextView.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		tag = this.getClass().getSimpleName();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Builds the dialog and shows it at once; the cancel button uses the negative slot and OK the
	 * positive one.
	 */
	public final void showDialog(String message, String title, DialogInterface.OnClickListener onOkClick, DialogInterface.OnClickListener onCancelClick )
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(R.string.button_cancel,onCancelClick);
		builder.setPositiveButton(R.string.button_ok, onOkClick).create().show();		
	}
	
	/**
	 * 显示提示信息
	 * @param message 消息内容
	 */
	public final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
