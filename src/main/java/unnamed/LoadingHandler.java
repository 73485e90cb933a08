/*
 * Keeps no reference to the activity it is given. super() binds the handler to the looper of the
 * thread that creates it.
 */
package unnamed;

import android.os.Handler;

import com.telrofen.tvcamera.LoadingActivity;

/**
 * The splash screen's handler, on the UI thread. Nothing posts to it yet; Back removes its what=0
 * messages so that a step queued there would not fire after leaving.
 */
public final class LoadingHandler extends Handler {

	public LoadingHandler(LoadingActivity activ) {
		super();
	}
}
