/*
 * Stand-in for the ad SDK's banner sizes (the SDK can't be had here).
 */
package com.qq.e.ads;

public enum AdSize {
	BANNER
}
