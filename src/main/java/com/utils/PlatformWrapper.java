/*
 * Static bridge between the native side of the app and its Android services. Its plain static
 * methods pass each request on to a shared singleton: RootViewController for UI, game services,
 * ads, GPS and links, InAppBillingSystem for purchases, and CribysDialog for dialogs. Analytics
 * calls go straight to FlurryAgent. The native methods are implemented in native code and give the
 * Java side a way to read settings and report results. getFileData is the only method with real
 * logic: it decodes an image from the APK assets, falls back to a file path, and re-encodes the
 * result as PNG bytes.
 */
package com.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PlatformWrapper {
	
	/**
	 * Forwards to the RootViewController singleton, so that singleton must already exist and be
	 * set up before any of these wrappers are called.
	 */
	public static void loginForSocial(String social_network) {
    	
    	RootViewController.sharedInstance().loginForSocial(social_network);
    }
	
	//LOAD image
	public static byte[] getFileData(String file_name) {
		
	   	// ARGB_8888 keeps 8 bits per channel, alpha included, so transparency survives the PNG
	   	// re-encode below.
	   	BitmapFactory.Options op = new BitmapFactory.Options();
	   	op.inPreferredConfig = Bitmap.Config.ARGB_8888;
	   	Bitmap bitmap = null;
    	try {
			// The asset context comes from the RootViewController singleton, so this method
			// depends on it being set up too.
			AssetManager assetManager = RootViewController.sharedInstance().m_context.getAssets();
			// AssetManager paths are relative to the assets root, so every "assets/" is removed,
			// for example "assets/img/a.png" becomes "img/a.png".
			InputStream is = assetManager.open(file_name.replaceAll("assets/", ""));
			// decodeStream returns null when the data cannot be decoded, and a missing asset
			// throws instead; either case leaves bitmap null for the fallback below.
			bitmap = BitmapFactory.decodeStream(is, null, op);
			is.close();
		} catch (Exception e) {
			Log.e("PlatformWrapper", e.getLocalizedMessage());
		}
    	
    	// Fallback: the original, unstripped name is opened as a plain file-system path, such as a
    	// file under a writable directory.
    	if(bitmap == null) {
    		Log.e("PlatformWrapper", "cant find bitmap in asset");
    		Log.e("PlatformWrapper", "finding in : " + file_name);
    		try {
    			File dest = new File(file_name);
				FileInputStream fis = new FileInputStream(dest);
				bitmap = BitmapFactory.decodeStream(fis, null, op);
				fis.close();
			} catch (Exception e) {
				Log.e("PlatformWrapper", e.getLocalizedMessage());
			}
    	}
    	
    	// If both lookups failed, bitmap is still null, compress throws, the catch logs it, and
    	// the method returns null rather than bytes.
    	byte[] imageDataBytes = null;
    	try {
    		ByteArrayOutputStream stream = new ByteArrayOutputStream();
        	// PNG is lossless, so the quality value of 100 has no effect on the output.
        	bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        	imageDataBytes = stream.toByteArray();
		} catch (Exception e) {
			Log.e("PlatformWrapper", e.getLocalizedMessage());
		}

    	return imageDataBytes;
	}

	public static void openURL(String http_string)
	{
		RootViewController.sharedInstance().openURL(http_string);
	}
	
	/**
	 * Native declarations are bound to native code when they are first called; calling one before
	 * its library is loaded throws UnsatisfiedLinkError.
	 */
	public static final native String getOrderId();
	public static final native String getDeveloperId();
	public static final native String getFlurry();
	public static final native String getGcmId();
	public static final native String getWritablePath();
	
	// Call native code
	public static final native void setIntegerForKey(String key, int value);
	public static final native void setStringForKey(String key, String value);
	public static final native void productBuyedCallBack(String product_id, boolean is_buyed);
	public static final native void receiveFileData(BitmapFactory bitmap);
	public static final native void receiveAuthCode(String code);
	public static final native void updateGPS(double latitude, double longitude);
	public static final native void updateCompas(float magneticHeading);
	
	public static final native void itemsStoreDidLoad(String items[][]);
	public static final native void onRestoreFailedPurchases(String[] failed_restore_product_ids);
	public static final native void productRestoredCallBack(String product_id, boolean is_success);
	public static final native void saveTokenForPush(String gcmId);
	public static final native void didFinishedVideoAndResourcesLoading();
	public static final native void socialDidInvite(boolean is_invite);
	public static final native void socialDidLogin(String social_type, boolean is_login);
	public static final native void gamecenterDidLogin();
	
	//rate us
	public static final native int getUsesUntilPrompt();
	public static final native int getDaysUntilPrompt();
	public static final native int getTimeBeforeReminding();
	
	//get flurry
	public static final native int getFlurrySessionTimeSeconds();
	
	public static final native boolean getIsCribysVideo();
	
	//Oauth
	public static final native String getOAuthServer();
	public static final native String getOAuthKey();
	
	/**
	 * Passes the ids straight to the billing singleton without checking them.
	 */
	public static void restoreFailedPurchases(String[] product_ids) {
		InAppBillingSystem.sharedInstance().restoreFailedPurchases(product_ids);
	}
	
	public static void getItemsFromStore(String product_ids[]) {
		
		InAppBillingSystem.sharedInstance().getItemsFromStore(product_ids);
	}
	
	public static void buyProductWithId(String object_id) {
		
		// The restore flag on the shared billing singleton must be set before buyProductWithId,
		// because both purchase and restore go through that same call and only this flag tells
		// them apart.
		InAppBillingSystem.sharedInstance().setIsRestoreProduct(false);
		InAppBillingSystem.sharedInstance().buyProductWithId(object_id);
	}
	
	public static void restoreProductWithId(String object_id) {
		
		// Same flow as buyProductWithId above, but marked as a restore.
		InAppBillingSystem.sharedInstance().setIsRestoreProduct(true);
		InAppBillingSystem.sharedInstance().buyProductWithId(object_id);
	}
	
	/**
	 * The show_login argument is not read; the result only reports whether the game helper is
	 * connected right now, and no login is started.
	 */
	public static boolean loginInGamecenter(boolean show_login) {
		
		return RootViewController.sharedInstance().isGameHelperConnected();
	}
	
	public static void submitAchievement(float percentage, String achievement_id) {
		
		// The float is cast to int, which cuts off the fraction toward zero, so 99.9 is sent as
		// 99.
		RootViewController.sharedInstance().submitAchievement((int)percentage, achievement_id);
	}
	
	public static void submitScore(int score, String leaderdoard_id) {
		
		RootViewController.sharedInstance().submitScore(score, leaderdoard_id);
	}
	
	public static void showLeaderboardGC(String leaderboard_id) {
		
		RootViewController.sharedInstance().showLeaderboard(leaderboard_id);
	}
	
	public static void showAchievementsGC() {
		
		RootViewController.sharedInstance().showAchievements();
	}
	
	public static void postToEmail(String email_to, String subject, String post_text, String image_path) {
	
		RootViewController.sharedInstance().postToEmail(email_to, subject, post_text, image_path);
	}
	
	public native static void onClickDialog(int cancelButton, String text);
	
	public static String  getCurrentAppVersion() {
		return RootViewController.sharedInstance().getCurrentAppVersion();
	}
	
	public static void showUpdateDialog(String title_text, String description_text, String right_button_text, String left_button_text) {
		RootViewController.sharedInstance().showUpdateDialog(title_text, description_text, right_button_text, left_button_text);
	}
	
	public static void showLoading(boolean is_show) {
		RootViewController.sharedInstance().showLoading(is_show);
	}
	
	public static void didFinishedResourcesLoading() {
		RootViewController.sharedInstance().resourceDidFinishLoad();
	}
	
	public static void openApp(String url_android) {
		RootViewController.sharedInstance().runApp(url_android);
	}
	
	public static boolean isInstalledApp(String url_android) {
		return RootViewController.sharedInstance().isInstalledApp(url_android);
	}

	public static void showMarketForGameID(String game_id) {
		RootViewController.sharedInstance().showMarketForGameID(game_id);
	}
	
	public static void initAdMobSmartBanner(String id_banner)
	{
		RootViewController.sharedInstance().initAdMobSmartBanner(id_banner);
	}
	
	public static void initAdMobInterstitalBanner(String id_banner)
	{
		RootViewController.sharedInstance().initAdMobInterstitalBanner(id_banner);
	}
	
	public static void initVungle(String app_key)
	{
		RootViewController.sharedInstance().initVungle(app_key);
	}
	
	public static void showVungle()
	{
		RootViewController.sharedInstance().showVungle();
	}
	
	public static void showVungleWithOptions(boolean incentivized, boolean showClose)
	{
		RootViewController.sharedInstance().showVungleWithOptions(incentivized, showClose);
	}
	
	public static void setVungleMuted(boolean volume_mute)
	{
		RootViewController.sharedInstance().setVungleMuted(volume_mute);
	}
	
	public static boolean isVungleMuted()
	{
		return RootViewController.sharedInstance().isVungleMuted();
	}
	
	public static boolean isVungleAvailable()
	{
		return RootViewController.sharedInstance().isVungleAvailable();
	}
	
	public static void setAdMobSmartBannerOnTop(boolean is_on_top)
	{
		RootViewController.sharedInstance().setAdMobSmartBannerOnTop(is_on_top);
	}
	
	public static void setAdMobSmartBannerEnable(boolean is_visible)
	{
		RootViewController.sharedInstance().setAdMobSmartBannerEnable(is_visible);
	}
	
	//callback ad for mobile
	public static native void onAdMobSmartBannerInited();
	public static native void onAdMobInterstitalBannerInited();
	public static native void onAdMobInterstitalBannerClosed();
	public static native void onVungleBannerInited();
	public static native void onVungleBannerClosed();
	
	public static void showHeyzapAdNow(boolean show_hide)
	{
		RootViewController.sharedInstance().showHeyzapAdNow(show_hide);
	}
	
	public static void showAdMobInterstitalBanner()
	{
		RootViewController.sharedInstance().showAdMobInterstitalBanner();
	}
	
	public static void showRateAlert() {
		RootViewController.sharedInstance().showRateDialog();
	}
	
	public static void showReviewView()
	{
		RootViewController.sharedInstance().showReviewView();
	}
	
	/**
	 * Applies form URL encoding with UTF-8, not just a charset change: "a b&c" becomes "a+b%26c".
	 * If encoding throws, the input is returned unchanged.
	 */
	public static String convertToUTF(String description)
	{
		String descriptionUTF = description;
		try 	{
			descriptionUTF = URLEncoder.encode(description,"UTF-8");
		} catch (UnsupportedEncodingException e) 	{
			Log.e("PlatformWrapper", e.getLocalizedMessage());
		}
		return descriptionUTF;
	}
	
	//NATIVE DIALOG
	public static void showDialog(String title, String description, String edittext_holder, String edittext, String button1_title, String button2_title, String button3_title, String small_text)
	{
		CribysDialog.sharedInstance().showDialog(title, description, edittext_holder, edittext, button1_title, button2_title, button3_title, small_text);
	}
	
	public static void hideDialog()
	{
		CribysDialog.sharedInstance().hideDialog();
	}
	
	//GPS UPDATE
	public static void startGPS() {
		RootViewController.sharedInstance().startGPS();
	}
	
	public static void startUpdateGPS() {
		RootViewController.sharedInstance().startUpdateGPS();
	}
	
	public static void endUpdateGPS() {
		RootViewController.sharedInstance().endUpdateGPS();
	}
	
	public static void startUpdateCompass() {
		RootViewController.sharedInstance().startUpdateCompass();
	}
	
	public static void endUpdateCompass()	{
		RootViewController.sharedInstance().endUpdateCompass();
	}
	
	//TRACKING FLURRY
	public static void flurryLogEvent(final String event_name, final String[] parameter_key, final String[] parameter_value, final boolean timed) {
		
		// Keys and values are paired by index, so parameter_value must be at least as long as
		// parameter_key or the loop throws. A repeated key keeps its last value. A null
		// parameter_key throws before anything is logged.
		if(parameter_key.length>0) {
			
			Map<String, String> parameter = new HashMap<String, String>();
			for(int i = 0; i < parameter_key.length; i++) {
				
				parameter.put(parameter_key[i], parameter_value[i]);
			}
			
			// Every SDK call here picks the FlurryAgent overload that matches the arguments; the
			// timed overloads only ever receive true, because false is handled by the plain
			// overloads.
			if(!timed) {
				
				FlurryAgent.logEvent(event_name, parameter);
			}
			else {
				
				FlurryAgent.logEvent(event_name, parameter, timed);
			}
		}
		else {
			
			if(!timed) {
				
				FlurryAgent.logEvent(event_name);
			}
			else {
				
				FlurryAgent.logEvent(event_name, timed);
			}
		}	
	}
	
	/**
	 * Closes a timed event, attaching parameters only when keys are given; the same index pairing
	 * as in flurryLogEvent applies.
	 */
	public static void flurryEndTimedEvent(final String event_name, final String[] parameter_key, final String[] parameter_value) {

		// Left null only on the no-key path, where the map is never used.
		Map<String, String> parameter = null;
		if(parameter_key.length>0) {
			
			parameter = new HashMap<String, String>();
			for(int i = 0; i < parameter_key.length; i++) {
				
				parameter.put(parameter_key[i], parameter_value[i]);
			}
			FlurryAgent.endTimedEvent(event_name, parameter);
		}
		else {
			
			FlurryAgent.endTimedEvent(event_name);
		}
	}

}
