package com.utils;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native game library (not rebuilt here): a Robolectric shadow that answers the
 * native methods of PlatformWrapper which the Java side calls. The getters answer from the
 * settings below, which a run may change; every callback is recorded in order in calls, and
 * logged.
 */
@Implements(PlatformWrapper.class)
public class ShadowPlatformWrapper {

	public static String oauthKey;
	public static String oauthServer;
	public static String flurry;
	public static int flurrySessionTimeSeconds;
	public static int daysUntilPrompt;
	public static int usesUntilPrompt;
	public static int timeBeforeReminding;
	public static boolean isCribysVideo;
	public static String gcmId;

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	static {
		reset();
	}

	/** Back to the settings the game ships with, and no calls recorded. */
	public static void reset() {
		oauthKey = "oauth-public-key";
		oauthServer = "http://localhost:6284";
		flurry = "FLURRYKEY0000000000000";
		flurrySessionTimeSeconds = 10;
		daysUntilPrompt = 3;
		usesUntilPrompt = 10;
		timeBeforeReminding = 2;
		isCribysVideo = true;
		gcmId = "";
		calls.clear();
	}

	private static void record(String name, Object... args) {
		String call = name + Arrays.deepToString(args).replace('[', '(').replace(']', ')');
		Log.i("native", call);
		calls.add(call);
	}

	@Implementation protected static String getOAuthKey() { return oauthKey; }
	@Implementation protected static String getOAuthServer() { return oauthServer; }
	@Implementation protected static String getFlurry() { return flurry; }
	@Implementation protected static int getFlurrySessionTimeSeconds() { return flurrySessionTimeSeconds; }
	@Implementation protected static int getDaysUntilPrompt() { return daysUntilPrompt; }
	@Implementation protected static int getUsesUntilPrompt() { return usesUntilPrompt; }
	@Implementation protected static int getTimeBeforeReminding() { return timeBeforeReminding; }
	@Implementation protected static boolean getIsCribysVideo() { return isCribysVideo; }
	@Implementation protected static String getGcmId() { return gcmId; }

	@Implementation protected static void setStringForKey(String key, String value) { record("setStringForKey", key, value); }
	@Implementation protected static void setIntegerForKey(String key, int value) { record("setIntegerForKey", key, value); }
	@Implementation protected static void receiveAuthCode(String code) { record("receiveAuthCode", code); }
	@Implementation protected static void socialDidLogin(String social_type, boolean is_login) { record("socialDidLogin", social_type, is_login); }
	@Implementation protected static void socialDidInvite(boolean is_invite) { record("socialDidInvite", is_invite); }
	@Implementation protected static void gamecenterDidLogin() { record("gamecenterDidLogin"); }
	@Implementation protected static void productBuyedCallBack(String product_id, boolean is_buyed) { record("productBuyedCallBack", product_id, is_buyed); }
	@Implementation protected static void productRestoredCallBack(String product_id, boolean is_success) { record("productRestoredCallBack", product_id, is_success); }
	@Implementation protected static void itemsStoreDidLoad(String[][] items) { record("itemsStoreDidLoad", (Object) items); }
	@Implementation protected static void onRestoreFailedPurchases(String[] ids) { record("onRestoreFailedPurchases", (Object) ids); }
	@Implementation protected static void didFinishedVideoAndResourcesLoading() { record("didFinishedVideoAndResourcesLoading"); }
	@Implementation protected static void onClickDialog(int button, String text) { record("onClickDialog", button, text); }
	@Implementation protected static void updateGPS(double latitude, double longitude) { record("updateGPS", latitude, longitude); }
	@Implementation protected static void updateCompas(float heading) { record("updateCompas", heading); }
	@Implementation protected static void onAdMobSmartBannerInited() { record("onAdMobSmartBannerInited"); }
	@Implementation protected static void onAdMobInterstitalBannerInited() { record("onAdMobInterstitalBannerInited"); }
	@Implementation protected static void onAdMobInterstitalBannerClosed() { record("onAdMobInterstitalBannerClosed"); }
	@Implementation protected static void onVungleBannerInited() { record("onVungleBannerInited"); }
	@Implementation protected static void onVungleBannerClosed() { record("onVungleBannerClosed"); }
}
