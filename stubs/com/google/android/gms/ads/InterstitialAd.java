package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's interstitial (an ad service, not rebuilt here): loading answers "loaded";
 * showing a loaded ad answers opened, then closed.
 */
public class InterstitialAd {
	private AdListener mListener;
	private String mAdUnitId;
	private boolean mLoaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		mLoaded = true;
		mListener.onAdLoaded();
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		mLoaded = false;
		mListener.onAdOpened();
		// Closed follows at once here, whereas with AdMob it comes when the user dismisses the ad.
		mListener.onAdClosed();
	}
}
