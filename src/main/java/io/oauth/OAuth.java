package io.oauth;

import android.content.Context;
import android.net.Uri;

/**
 * Opens social logins through the oauthd server, and plain web pages, in an OAuthDialog.
 */
public class OAuth {
	/**
	 * This is static, so setOAuthdURL on any instance changes the server for all of them.
	 */
	public static String oauthd_url = "";
	private Context mContext;
	private String mPublicKey;

	public OAuth(Context context) {
		mContext = context;
	}

	public void initialize(String public_key) {
		mPublicKey = public_key;
	}

	public void setOAuthdURL(String url) {
		oauthd_url = url;
	}

	/**
	 * The dialog opens the oauthd server's authorisation address for the provider and the key; the
	 * server ends the flow on http://localhost/#oauthio=<json>, which OAuthDialog parses.
	 */
	public void popup(String provider, OAuthCallback callback) {
		// Each part is URI-encoded, so a provider or key containing '&' or '?' stays one query
		// value.
		String url = oauthd_url + "/auth/" + Uri.encode(provider) + "?k=" + Uri.encode(mPublicKey)
				+ "&redirect_uri=" + Uri.encode("http://localhost/");
		OAuthDialog dialog = new OAuthDialog(mContext, this, url);
		// Only popup sets the provider; after openURL the data keeps its empty provider.
		dialog.getData().provider = provider;
		dialog.setOAuthCallback(callback);
		dialog.show();
	}

	public void openURL(OAuthCallback callback, String url) {
		OAuthDialog dialog = new OAuthDialog(mContext, this, url);
		dialog.setOAuthCallback(callback);
		dialog.show();
	}
}
