/*
 * Drives the ad calls through PlatformWrapper on a started activity. The tests check the banner's
 * layout rules and visibility, the order of the callbacks that reach the game, and the views added
 * for Heyzap. settle lets the UI and GL threads finish before calls is read.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import java.util.Arrays;

public class AdsTest extends GameTestCase {

	@Test
	public void bannerLoadsAtTheBottomThenMovesToTheTopAndHides() throws InterruptedException {
		start();
		PlatformWrapper.initAdMobSmartBanner("banner-id");
		settle();
		assertEquals(Arrays.asList("onAdMobSmartBannerInited()"), calls);
		AdView banner = find(activity.getLayout(), AdView.class);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		// The default is the bottom, because the top flag is false when init runs.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		PlatformWrapper.setAdMobSmartBannerOnTop(true);
		rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		// The replaced params carry no bottom rule, so its value is 0.
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

		PlatformWrapper.setAdMobSmartBannerEnable(false);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void interstitialLoadsThenShowsAndCloses() throws InterruptedException {
		start();
		// A show before init finds no interstitial and does nothing, so calls gets no extra entry.
		PlatformWrapper.showAdMobInterstitalBanner();
		PlatformWrapper.initAdMobInterstitalBanner("interstitial-id");
		PlatformWrapper.showAdMobInterstitalBanner();
		settle();
		// Closed follows Inited, because the show after init leads to the ad's close.
		assertEquals(Arrays.asList("onAdMobInterstitalBannerInited()", "onAdMobInterstitalBannerClosed()"), calls);
	}

	@Test
	public void vunglePlaysAndMutes() throws InterruptedException {
		start();
		PlatformWrapper.initVungle("vungle-app");
		// The ad is expected to be available right after init, without a settle.
		assertTrue(PlatformWrapper.isVungleAvailable());
		PlatformWrapper.showVungleWithOptions(true, false);
		settle();
		assertEquals(Arrays.asList("onVungleBannerInited()", "onVungleBannerClosed()"), calls);

		PlatformWrapper.setVungleMuted(true);
		assertTrue(PlatformWrapper.isVungleMuted());
		PlatformWrapper.setVungleMuted(false);
		assertFalse(PlatformWrapper.isVungleMuted());
	}

	@Test
	public void heyzapShowsThenHides() throws InterruptedException {
		start();
		ViewGroup content = (ViewGroup) activity.getLayout().getParent();
		PlatformWrapper.showHeyzapAdNow(true);
		// Showing adds one view beside the game layout in the content view, and hiding removes it
		// again.
		assertEquals(2, content.getChildCount());
		PlatformWrapper.showHeyzapAdNow(false);
		assertEquals(1, content.getChildCount());
	}
}
