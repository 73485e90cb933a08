/*
 * Stand-in for the ad SDK's banner request (the SDK can't be had here): it only keeps what the
 * app asks for.
 */
package com.qq.e.ads;

public class AdRequest {
	private int refreshSeconds;
	private boolean showCloseBtn;

	public void setRefresh(int seconds) {
		refreshSeconds = seconds;
	}

	public void setShowCloseBtn(boolean show) {
		showCloseBtn = show;
	}
}
