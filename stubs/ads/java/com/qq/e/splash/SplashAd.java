/*
 * Stand-in for the ad SDK's splash ad (the SDK can't be had here). It serves no ad and uses no
 * network: it tells its listener at once that it could not load.
 */
package com.qq.e.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashAd {
	public SplashAd(Activity activity, ViewGroup container, String appId, String positionId,
			SplashAdListener listener) {
		listener.onSplashLoadFail();
	}
}
