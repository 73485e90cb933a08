/*
 * Stand-in for the ad SDK's splash listener (the SDK can't be had here), implemented by
 * unnamed.LoadingSplashListener.
 */
package com.qq.e.splash;

public interface SplashAdListener {
	void onSplashLoadFail();
}
