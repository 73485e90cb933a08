package unnamed;

import android.os.Handler;
import android.os.Message;

import com.telrofen.tvcamera.LoadingActivity;

/**
 * The splash screen's handler. Message 0 is the queued step on to the next screen; Back removes
 * it, and it does nothing once Back was pressed.
 */
public final class LoadingHandler extends Handler {

	private LoadingActivity activity;

	public LoadingHandler(LoadingActivity activ) {
		super();
		activity = activ;
	}

	@Override
	final public void handleMessage(Message inputMessage) {
		if (inputMessage.what == 0 && !LoadingActivity.isBackPressed(activity)) {
			LoadingActivity.checkNetworkAndProceed(activity);
		}
	}
}
