package io.oauth;

/**
 * Callback invoked when the OAuth flow finishes.
 */
public interface OAuthCallback {
	/**
	 * is_auth is true when the flow ended with the user authenticated.
	 */
	public void onFinished(boolean is_auth);
}
