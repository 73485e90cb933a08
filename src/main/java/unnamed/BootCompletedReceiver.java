/*
 * On any broadcast it receives, launches monitorMainActivity with the extra from=autoboot.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrofen.tvcamera.monitorMainActivity;

/**
 * On boot, starts the main screen with from=autoboot; the main screen then decides by the
 * boot-run setting whether to stay.
 */
public final class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, monitorMainActivity.class);
		i.putExtra("from", "autoboot");
		// A receiver's context is not an activity, so a new task is needed to start one.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
