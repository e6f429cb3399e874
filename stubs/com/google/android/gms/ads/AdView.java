package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for AdMob's banner (an ad service, not rebuilt here): a plain coloured view of the ad
 * size's height; loading answers "loaded" through the listener.
 */
public class AdView extends View {
	private AdListener mListener;
	private String mAdUnitId;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x2E, 0x8B, 0x57));
	}

	public void setAdSize(AdSize size) {
		setMinimumHeight((int) (size.mHeightDp * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		// Answers "loaded" at once, inside loadAd, whereas AdMob answers later, asynchronously.
		mListener.onAdLoaded();
	}
}
