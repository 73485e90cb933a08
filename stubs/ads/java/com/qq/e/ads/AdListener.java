/*
 * Stand-in for the ad SDK's banner listener (the SDK can't be had here): the callbacks that
 * unnamed.BannerAdListener implements.
 */
package com.qq.e.ads;

public interface AdListener {
	void onNoAd();

	void onAdReceiv();

	void onAdExposure();

	void onAdClicked();

	void onBannerClosed();
}
