package unnamed;

import android.content.DialogInterface;
import android.util.Log;

import com.telrofen.tvcamera.LoadingActivity;

/**
 * OK on the mobile-data warning: the app goes on, as the posted network check already does.
 */
public final class ContinueClickListener implements DialogInterface.OnClickListener {

	public ContinueClickListener(final LoadingActivity activity)
	{ }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.d(LoadingActivity.getTag(), "continue on the mobile network");
	}
}
