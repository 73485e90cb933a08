/*
 * Click listener on the main screen that logs the action and opens the helper activity with an
 * explicit intent. The intent carries a "from" extra with the value "main", and the stored main
 * activity is the launching context.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.telrofen.tvcamera.monitorHelperActivity;
import com.telrofen.tvcamera.monitorMainActivity;

public final class HelperStartClickListener implements View.OnClickListener {
    private monitorMainActivity activity;
	public HelperStartClickListener(final monitorMainActivity act)
	{
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		Log.i(monitorMainActivity.getTag(), "start helper.");
		Intent intent = new Intent();
		intent.putExtra("from", "main");
		intent.setClass(activity, monitorHelperActivity.class);
		activity.startActivity(intent);
	}
}
