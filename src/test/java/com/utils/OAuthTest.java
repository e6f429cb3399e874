/*
 * Drives the social login and invite flows that PlatformWrapper opens in a WebView dialog, with no
 * network involved. Each test ends the flow by handing the provider's redirect straight to the
 * dialog's WebViewClient through openPage. It then checks the ordered list of native calls
 * recorded after settle(). Every test calls start() first, and openPage must follow the
 * loginForSocial or openURL call, because it reads whichever dialog was opened last.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class OAuthTest extends GameTestCase {

	/** Hands the open dialog's WebViewClient a page, as the provider's redirect would. */
	private WebView openPage(String url) {
		// Only onPageStarted is called and nothing is loaded, so the WebView's last loaded URL
		// stays the one the game itself asked for.
		WebView webView = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
		return webView;
	}

	@Test
	public void loginStoresTheTokenAndReportsSuccess() throws InterruptedException {
		start();
		PlatformWrapper.loginForSocial("googleplus");
		// The dialog is captured before the redirect so the test can check afterwards that a
		// successful login dismisses it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView webView = openPage("http://localhost/#oauthio={\"status\":\"success\",\"data\":{\"access_token\":\"abc\"}}");
		assertEquals("http://localhost:6284/auth/google_plus?k=oauth-public-key&redirect_uri=http%3A%2F%2Flocalhost%2F",
				shadowOf(webView).getLastLoadedUrl());
		settle();
		// The token is stored before socialDidLogin is reported, and the list comparison also
		// checks that order.
		assertEquals(Arrays.asList("setStringForKey(GP_TOKEN_ACCESS, abc)", "socialDidLogin(google_plus, true)"), calls);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void tokenInTheRedirectOfVkStoresTokenAndUserId() throws InterruptedException {
		start();
		PlatformWrapper.loginForSocial("vk");
		openPage("https://oauth.vk.com/blank.html#access_token=t1&expires_in=0&user_id=42&state=s");
		settle();
		// The user id is stored as an integer before the token; expires_in and state leave no
		// recorded call.
		assertEquals(Arrays.asList("setIntegerForKey(VK_USER_ID, 42)", "setStringForKey(VK_TOKEN_ACCESS, t1)",
				"socialDidLogin(vk, true)"), calls);
	}

	@Test
	public void vkRedirectWithoutUserIdReportsFailedLogin() throws InterruptedException {
		start();
		PlatformWrapper.loginForSocial("vk");
		openPage("https://oauth.vk.com/blank.html#access_token=t1&expires_in=0");
		settle();
		// A redirect without user_id counts as a failed login, and the failure is followed by
		// socialDidInvite(false).
		assertEquals(Arrays.asList("socialDidLogin(vk, false)", "socialDidInvite(false)"), calls);
	}

	@Test
	public void refreshTokenAfterTheAccessTokenIsNotTakenForIt() throws InterruptedException {
		start();
		PlatformWrapper.loginForSocial("mailru");
		openPage("https://connect.mail.ru/oauth/success.html#access_token=t1&refresh_token=r1&x_mailru_vid=7&state=s");
		settle();
		// The fragment also holds refresh_token=r1, yet t1 is stored, so only the access_token
		// parameter supplies the token; the vid is stored as a string, unlike VK's integer id.
		assertEquals(Arrays.asList("setStringForKey(MAILRU_USER_VID, 7)", "setStringForKey(MAILRU_TOKEN_ACCESS, t1)",
				"socialDidLogin(mailru, true)"), calls);
	}

	@Test
	public void errorStatusReportsFailedLoginAndInvite() throws InterruptedException {
		start();
		PlatformWrapper.loginForSocial("twitter");
		openPage("http://localhost/#oauthio={\"status\":\"error\",\"message\":\"denied\"}");
		settle();
		// An oauthio error status gives the same two failure calls as a VK redirect without a user
		// id.
		assertEquals(Arrays.asList("socialDidLogin(twitter, false)", "socialDidInvite(false)"), calls);
	}

	@Test
	public void marketOpensOnlineAndWithoutNetworkLoginOnlyAlerts() throws InterruptedException {
		start();
		PlatformWrapper.showMarketForGameID("com.example.other");
		WebView market = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.other", shadowOf(market).getLastLoadedUrl());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the CONNECTIVITY_ACTION broadcast lets the game see that it is
		// offline, and settle() lets that handling run.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		assertFalse(RootViewController.sharedInstance().isNetworkConnected());

		PlatformWrapper.loginForSocial("vk");
		settle();
		// The newest dialog is the alert, so the offline login opened no WebView dialog.
		assertSame(ShadowAlertDialog.getLatestAlertDialog(), ShadowDialog.getLatestDialog());
		assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		PlatformWrapper.showMarketForGameID("com.example.other");
		settle();
		// Neither the refused login nor the offline market call reports any native callback.
		assertTrue(calls.isEmpty());
	}

	@Test
	public void invitePageReportsInvite() throws InterruptedException {
		start();
		PlatformWrapper.openURL("https://www.facebook.com/dialog/apprequests?app_id=1");
		// A redirect carrying post_id ends the invite with socialDidInvite(true) and closes the
		// dialog.
		openPage("https://www.facebook.com/?post_id=123#_=_");
		settle();
		assertEquals(Arrays.asList("socialDidInvite(true)"), calls);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
