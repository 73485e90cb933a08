/*
 * Dialog button handler that logs, then runs a NetworkCheckTask synchronously on the calling
 * thread, so the native init and the network check both happen inside the click.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.telrofen.tvcamera.LoadingActivity;

/**
 * OK on the mobile-data warning: runs the network check that goes on to the next screen.
 */
public final class ContinueClickListener implements DialogInterface.OnClickListener {

	private LoadingActivity activity;

	public ContinueClickListener(final LoadingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d(LoadingActivity.getTag(), "continue on the mobile network");
		new NetworkCheckTask(activity).run();
	}
}
