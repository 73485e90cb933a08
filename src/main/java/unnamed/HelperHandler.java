/*
 * Message handler for the helper screen: a message whose what is 1 makes the activity's start
 * layout visible.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telrofen.tvcamera.monitorHelperActivity;

/**
 * Handler for asynchronous message handling
 */
public final class HelperHandler extends Handler {

    private monitorHelperActivity activity;

	public HelperHandler(monitorHelperActivity activ) {
		super();
		activity = activ;
	}
	/**
	 * Receives the message loop processing
	 */
	@Override
	final public void handleMessage(Message inputMessage) {
		super.handleMessage(inputMessage);
		int what = inputMessage.what;
		// Any other what value is ignored without error.
		switch (what) {
		case 1:
			// The no-argument Handler constructor binds to the constructing thread's looper, so
			// this view change runs on whichever thread built the handler.
			monitorHelperActivity.getStartLayout(activity).setVisibility(View.VISIBLE);
			break;
		}
	}
}
