/*
 * Opens SettingActivity from the main screen with an explicit intent marked from=main, after
 * logging the tap.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.telrofen.tvcamera.SettingActivity;
import com.telrofen.tvcamera.monitorMainActivity;

public final class SettingClickListener implements View.OnClickListener {
    private monitorMainActivity activity;
	public SettingClickListener(final monitorMainActivity act)
	{
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		Log.i(monitorMainActivity.getTag(), "start setting.");
		Intent intent = new Intent();
		// SettingActivity reads the from extra and calls equals on it.
		intent.putExtra("from", "main");
		intent.setClass(activity, SettingActivity.class);
		// Started from an activity context, so no new-task flag is needed here, unlike the boot
		// receiver.
		activity.startActivity(intent);
	}
}
