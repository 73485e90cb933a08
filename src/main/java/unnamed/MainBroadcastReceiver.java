/*
 * Broadcast receiver that, on each intent it receives, removes the click listener from the main
 * activity's tip view, so taps on that view no longer trigger anything.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrofen.tvcamera.monitorMainActivity;

public final class MainBroadcastReceiver extends BroadcastReceiver {

    private monitorMainActivity activity;
	public MainBroadcastReceiver(monitorMainActivity activ)
	{
		this.activity = activ;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getStringExtra("msgtype");
		monitorMainActivity.getTipView(activity).setOnClickListener(null);
	}
}
