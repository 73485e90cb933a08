/*
 * Splash-ad callback holder whose constructor ignores the activity. onSplashLoadFail writes only
 * one info log line.
 */
package unnamed;

import android.util.Log;

import com.qq.e.splash.SplashAdListener;
import com.telrofen.tvcamera.LoadingActivity;

public final class LoadingSplashListener implements SplashAdListener {

	public LoadingSplashListener(final LoadingActivity activity)
	{ }

	/**
	 * A splash ad that could not load is only logged; the splash goes on by itself.
	 */
	@Override
	public void onSplashLoadFail() {
		Log.i(LoadingActivity.getTag(), "Splash AD LoadFail");
	}
}
