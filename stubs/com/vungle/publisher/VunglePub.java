package com.vungle.publisher;

import android.content.Context;

/**
 * Stand-in for Vungle's publisher object (an ad service, not rebuilt here): init makes an ad
 * playable; playing it ends it at once.
 */
public class VunglePub {
	private static final VunglePub s_instance = new VunglePub();

	private final AdConfig mGlobalAdConfig = new AdConfig();
	private EventListener mListener;
	private boolean mAdPlayable = false;

	public static VunglePub getInstance() {
		return s_instance;
	}

	public void setEventListeners(EventListener listener) {
		mListener = listener;
	}

	public void init(Context context, String appId) {
		// Playable at once here; Vungle first downloads an ad.
		mAdPlayable = true;
		mListener.onAdPlayableChanged(true);
	}

	public AdConfig getGlobalAdConfig() {
		return mGlobalAdConfig;
	}

	public boolean isAdPlayable() {
		return mAdPlayable;
	}

	public void playAd() {
		playAd(mGlobalAdConfig);
	}

	public void playAd(AdConfig config) {
		if (mAdPlayable)
			mListener.onAdEnd(false);
	}
}
