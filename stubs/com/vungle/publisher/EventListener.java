package com.vungle.publisher;

/**
 * Stand-in for Vungle's event listener (an ad service, not rebuilt here).
 */
public interface EventListener {
	public void onAdPlayableChanged(boolean isAdPlayable);

	public void onAdEnd(boolean wasCallToActionClicked);
}
