package io.oauth;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.utils.PlatformWrapper;
import com.utils.RootViewController;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class OAuthDialog extends Dialog {
	private String 				mUrl;
	/**
	 * Gets onFinished(true) only after a token is saved, and false on cancel, load errors and
	 * failed parses. It is called without a null check, so setOAuthCallback must run before any of
	 * these can fire.
	 */
	private OAuthCallback 		mListener;
	/**
	 * Shown when a page start reaches the end of onPageStarted and hidden again in onPageFinished.
	 */
	private ProgressDialog 		mProgress;
	private LinearLayout 			mLayout;
	private WebView 				mWebView;
	/**
	 * Result holder filled by onPageStarted; its provider field also decides which URL rewrite
	 * rules apply.
	 */
	private OAuthData 			mdata;
	/**
	 * Shared layout params that make the WebView fill its LinearLayout.
	 */
	private final static FrameLayout.LayoutParams MATCH = new FrameLayout.LayoutParams(
	        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * This flag is set only after a token has been stored, and it makes onPageStarted ignore all
	 * later pages and onReceivedError their load errors.
	 */
	private boolean m_isTokenReceived = false;

	/**
	 * Only stores the inputs; nothing is loaded until onCreate runs.
	 */
	public OAuthDialog(Context context, OAuth oauth, String url) {
		super(context);
		mdata = new OAuthData(oauth);
		mUrl = url;
		m_isTokenReceived = false;
	}

	/**
	 * Returns the same instance that onPageStarted fills, so the token and error can be read once
	 * the callback has fired.
	 */
	public OAuthData getData() {
		return mdata;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, which happens in
		// addContentView below; Android throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	

		mProgress = new ProgressDialog(getContext());
		mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgress.setMessage("Loading...");

		mLayout = new LinearLayout(getContext());
		mLayout.setOrientation(LinearLayout.VERTICAL);

		// Create a view for webview
		mWebView = new WebView(getContext());

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.setLayoutParams(MATCH);
		// Every redirect is handled in this client, and having a WebViewClient set keeps
		// navigation inside this WebView instead of handing it to a browser.
		mWebView.setWebViewClient(new OAuthWebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient());
		// Loading starts before the view is attached; the first page start goes through the same
		// checks as every later one.
		mWebView.loadUrl(mUrl);
		mLayout.addView(mWebView);


		Display display = getWindow().getWindowManager().getDefaultDisplay();
		// The content is 20 pixels smaller than the display in each dimension, so a 1080x1920
		// display gives a 1060x1900 login area.
		addContentView(mLayout, new FrameLayout.LayoutParams(display.getWidth() - 20,display.getHeight() - 20));

		// Setting cookies to default
		CookieSyncManager.createInstance(getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		// Cookies are kept so a provider session lasts across the pages of one login;
		// onPageFinished syncs them.
		cookieManager.setAcceptCookie(true);

		// When cancel Listener for Dialog
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Backing out of the dialog counts as a failed login.
				mListener.onFinished(false);
			}
		});
	}

	public void setOAuthCallback(OAuthCallback callback) {
		mListener = callback;
	}

	private class OAuthWebViewClient extends WebViewClient  {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel(); // Refuse pages with invalid SSL certificates
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Any load error ends the flow as a failure and closes the dialog, unless a token was
			// already reported: the redirect page after a login may fail to load.
			if(m_isTokenReceived)
				return;
			mListener.onFinished(false);
			OAuthDialog.this.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(m_isTokenReceived)
				return;

			// The status is reset on every page start; the JSON branch below overwrites it with
			// the provider's value.
			mdata.status = "success";
			try {
				url = URLDecoder.decode(url, "UTF-8");
			}
			catch (UnsupportedEncodingException e) {
				mListener.onFinished(false);
				OAuthDialog.this.dismiss();
				return;
			}
			if(mdata.status.contains("error")) {
				mListener.onFinished(false);
				OAuthDialog.this.dismiss();
			}
			else {

				// For these providers, a redirect_uri aimed at the oauthd server or localhost is
				// replaced by the provider's own landing page, and the code flow is switched to
				// the token flow. The token then arrives in a redirect URL that the access_token
				// branch below can read. The rewritten URL is reloaded and this call returns; on
				// the next page start the replaced pattern no longer matches, so the rewrite does
				// not repeat.
				if(url.contains("vk.com") || url.contains("facebook") || url.contains("mail.ru")) { // custom rules
					String oauth_url = "redirect_uri="+OAuth.oauthd_url+"/";
					String oauth_url_localhost = "redirect_uri=http://localhost/";
					String oauth_url_localhost_6284 = "redirect_uri=http://localhost:6284/";
					boolean is_replace = false;
					if(((url.contains(oauth_url) || url.contains(oauth_url_localhost) || url.contains(oauth_url_localhost_6284)) && mdata.provider.contains("facebook"))) {
						url = url.replace(oauth_url, "redirect_uri=https://www.facebook.com/connect/login_success.html");
						url = url.replace(oauth_url_localhost, "redirect_uri=https://www.facebook.com/connect/login_success.html");
						url = url.replace(oauth_url_localhost_6284, "redirect_uri=https://www.facebook.com/connect/login_success.html");
						url = url.replace("response_type=code", "response_type=token");						
						is_replace = true;
					}
					else if(url.contains(oauth_url) && mdata.provider.contains("vk")) {
						url = url.replace(oauth_url, "redirect_uri=http://www.oauth.vk.com/blank.html");
						url = url.replace("response_type=code", "response_type=token");						
						is_replace = true;
					}
					else if(url.contains("response_type=code") && mdata.provider.contains("mailru")) {
						url = url.replace("response_type=code", "response_type=token");						
						is_replace = true;
					}
					if(is_replace) {
						view.loadUrl(url);
						return;
					}								
				}
				// Everything after the first '=' is taken as a JSON object with a "status" plus
				// either "data" or "message".
				if(url.contains("http://localhost/#oauthio=")) {
					String str = url.substring(0, url.indexOf("=") + 1);
					str = url.replace(str, "");
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(str);
					}
					catch (JSONException e1) {
						mListener.onFinished(false);
						OAuthDialog.this.dismiss();
						return;							
					}
					try {
						mdata.status = jsonObj.getString("status");
						if(mdata.status.contains("success")) {
							JSONObject jsonDataObj = jsonObj.getJSONObject("data");
							// access_token takes precedence over oauth_token; the secret is stored
							// only when the data includes it.
							if(jsonDataObj.has("access_token"))
								mdata.token = jsonDataObj.getString("access_token");
							else if(jsonDataObj.has("oauth_token"))
								mdata.token = jsonDataObj.getString("oauth_token");
							if(jsonDataObj.has("oauth_token_secret"))
								mdata.secret = jsonDataObj.getString("oauth_token_secret");	
						}
						else if(mdata.status.contains("error")) {
							mdata.error = jsonObj.getString("message");
							mListener.onFinished(false);
							OAuthDialog.this.dismiss();
							return;
						}
					}
					catch (JSONException e1) {
						mdata.status = "error";
						mdata.error = e1.getMessage();
						mListener.onFinished(false);
						OAuthDialog.this.dismiss();
						return;
					}
					// Only these three providers have their tokens saved here; a success for any
					// other provider leaves m_isTokenReceived false and falls through to the
					// failure report below.
					if(mdata.status.contains("success")) {
						
						if (mdata.provider.contains("google_plus"))
						{
							RootViewController.sharedInstance().saveUserDefaultAsSting(RootViewController.sharedInstance().GP_TOKEN_ACCESS, mdata.token);
							m_isTokenReceived = true;	
						}
						else if (mdata.provider.contains("odnoklassniki"))
						{
							RootViewController.sharedInstance().saveUserDefaultAsSting(RootViewController.sharedInstance().OK_TOKEN_ACCESS, mdata.token);
							m_isTokenReceived = true;	
						}
						else if (mdata.provider.contains("twitter"))
						{
							RootViewController.sharedInstance().saveUserDefaultAsSting(RootViewController.sharedInstance().TW_ACCESS_TOKEN, mdata.token);
							RootViewController.sharedInstance().saveUserDefaultAsSting(RootViewController.sharedInstance().TW_TOKEN_SECRET, mdata.secret);
							m_isTokenReceived = true;
						}
						
						if(m_isTokenReceived) {
							mListener.onFinished(true);
							OAuthDialog.this.dismiss();
							return;
						}														
					}
					// Reached when no token was saved, for example when the status contains
					// neither "success" nor "error", or the provider is not one of the three
					// above.
					mListener.onFinished(false);
					OAuthDialog.this.dismiss();
				}
				else { // check access_token in urls for other providers

					// Providers rewritten above to the token flow end up here, with the token in
					// the redirect URL itself.
					if(url.contains("access_token=")) {
						// The token is whatever follows "access_token=" up to the next '&'. For
						// example, "...#access_token=abc&expires_in=86400&user_id=42" gives "abc".
						String[] split = url.split("access_token=");
						// Only the text after the last "access_token=" is used, so if the key
						// appears twice the later value wins.
						String[] split_next = split[split.length - 1].split("&");
						String token = split_next[0];
						
						// Here the provider is chosen from the URL's host text, not from
						// mdata.provider.
						if(url.contains("oauth.vk.com")) {
							// The user id follows "user_id=" up to the next '&'. Without a numeric
							// user id the login fails.
							String[] split_user_id = split[split.length - 1].split("user_id=");
							int user_id;
							try {
								// If "user_id=" is missing, split_user_id has one element and
								// index 1 throws, which the catch turns into a failed login.
								user_id = Integer.parseInt(split_user_id[1].split("&")[0]);
							}
							catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
								mListener.onFinished(false);
								OAuthDialog.this.dismiss();
								return;
							}
							RootViewController.sharedInstance().saveUserDefaultAsInteger(RootViewController.sharedInstance().VK_USER_ID, user_id);
							RootViewController.sharedInstance().saveUserDefaultAsSting(RootViewController.sharedInstance().VK_TOKEN_ACCESS, token);
							mdata.status = "success";
							m_isTokenReceived = true;
						}
						else if(url.contains("connect.mail.ru")) {
							// The vid follows "x_mailru_vid=" up to the next '&'.
							String[] split_user_id = split[split.length - 1].split("x_mailru_vid=");
							String user_id = split_user_id[split_user_id.length - 1].split("&")[0];
							RootViewController.sharedInstance().saveUserDefaultAsSting(RootViewController.sharedInstance().MAILRU_USER_VID, user_id);
							RootViewController.sharedInstance().saveUserDefaultAsSting(RootViewController.sharedInstance().MAILRU_TOKEN_ACCESS, token);
							mdata.status = "success";
							m_isTokenReceived = true;
						}
						else if(url.contains("odnoklassniki")) {
							RootViewController.sharedInstance().saveUserDefaultAsSting(RootViewController.sharedInstance().OK_TOKEN_ACCESS, token);
							mdata.status = "success";
							m_isTokenReceived = true;
						}
						else if(url.contains("facebook")) {
							RootViewController.sharedInstance().saveUserDefaultAsSting(RootViewController.sharedInstance().FB_TOKEN_ACCESS, token);
							mdata.status = "success";
							m_isTokenReceived = true;
						}
						// A URL that has access_token but matches none of these hosts is not
						// treated as a result; it goes on to load with the progress spinner shown.
						if(m_isTokenReceived) {
							mListener.onFinished(true);
							OAuthDialog.this.dismiss();
							return;
						}
					}
					else
					{
						// Reaching the profile page closes the dialog without calling mListener.
						if(url.contains("odnoklassniki.ru/profile"))
						{
							OAuthDialog.this.dismiss();
							return;
						}
						else if(url.contains("#_=_"))
						{
							// A "#_=_" URL with a post or request parameter counts as a finished
							// invite. PlatformWrapper is notified on the cocos2d GL thread through
							// runOnGLThread, and the dialog closes without calling mListener.
							if(url.contains("?post_id") || url.contains("?request="))
							{
								((Cocos2dxActivity)RootViewController.sharedInstance().getContext()).runOnGLThread(new Runnable() {               
	                            @Override                       
	                            public void run() {               
	                            		PlatformWrapper.socialDidInvite(true);                             
	                                }
								});
								OAuthDialog.this.dismiss();
								// Also hides the spinner, which an earlier page start may have
								// shown.
								mProgress.dismiss();
								return;
								
							}
						}
						else if (url.contains("https://plus.google.com/app/basic/stream"))
						{
							((Cocos2dxActivity)RootViewController.sharedInstance().getContext()).runOnGLThread(new Runnable() {               
                            @Override                       
                            public void run() {               
                            		PlatformWrapper.socialDidInvite(true);                             
                                }
							});
							// Reaching this stream page also counts as a finished invite, and the
							// dialog closes without calling mListener.
							OAuthDialog.this.dismiss();
							return;
						}
					}
					// Only pages that match none of the result cases above get here; the spinner
					// stays up until onPageFinished.
					super.onPageStarted(view, url, favicon);
					mProgress.show();
				}	
			}	
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgress.dismiss();
			// Writes the session cookies to storage after each page; this needs the
			// CookieSyncManager instance created in onCreate.
			CookieSyncManager.getInstance().sync();
		}
	}

}
