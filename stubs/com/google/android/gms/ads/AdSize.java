package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad size (an ad service, not rebuilt here): the banner's height in dp.
 */
public class AdSize {
	/**
	 * Always 50 dp in this stub, whereas AdMob's smart banner is 32, 50 or 90 dp depending on
	 * screen height.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int mHeightDp;

	public AdSize(int heightDp) {
		mHeightDp = heightDp;
	}
}
