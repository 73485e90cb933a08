/*
 * run makes two calls in order: the activity's NativeLib is initialised with the app's
 * AssetManager, and only then is the network checked.
 */
package unnamed;

import com.telrofen.tvcamera.LoadingActivity;

/**
 * Posted by the splash screen: starts the native assets and web service once, then checks the
 * network and goes on to the next screen.
 */
public final class NetworkCheckTask implements Runnable {

	private LoadingActivity activity;

	public NetworkCheckTask(LoadingActivity activ) {
		this.activity = activ;
	}

	@Override
	final public void run() {
		LoadingActivity.getNativeLib(activity).Init(activity.getAssets());
		LoadingActivity.checkNetworkAndProceed(activity);
	}
}
