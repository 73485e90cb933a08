/*
 * Stand-in for the ad SDK's banner view (the SDK can't be had here). It serves no ad and uses no
 * network: every fetch tells the listener onNoAd, and the empty banner takes no room.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String appId, String positionId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void fetchAd(AdRequest request) {
		if (listener != null) {
			listener.onNoAd();
		}
	}
}
