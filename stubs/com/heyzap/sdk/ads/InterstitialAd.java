package com.heyzap.sdk.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Heyzap's ad (an ad service, not rebuilt here): display covers the activity with a
 * plain coloured view, dismiss takes it away.
 */
public class InterstitialAd {
	private static View s_adView = null;

	public static void display(Activity activity) {
		dismiss();
		s_adView = new View(activity);
		s_adView.setBackgroundColor(Color.rgb(0x8E, 0x44, 0xAD));
		activity.addContentView(s_adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void dismiss() {
		if (s_adView != null) {
			((ViewGroup) s_adView.getParent()).removeView(s_adView);
			s_adView = null;
		}
	}
}
