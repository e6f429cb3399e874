package com.vungle.publisher;

/**
 * Stand-in for Vungle's ad config (an ad service, not rebuilt here): how an ad plays.
 */
public class AdConfig {
	private boolean mSoundEnabled = true;
	private boolean mIncentivized = false;
	private boolean mBackButtonImmediatelyEnabled = false;

	public void setSoundEnabled(boolean enabled) {
		mSoundEnabled = enabled;
	}

	public boolean isSoundEnabled() {
		return mSoundEnabled;
	}

	public void setIncentivized(boolean incentivized) {
		mIncentivized = incentivized;
	}

	public void setBackButtonImmediatelyEnabled(boolean enabled) {
		mBackButtonImmediatelyEnabled = enabled;
	}
}
