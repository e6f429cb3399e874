package io.oauth;

/**
 * What one OAuth flow brings back: its status, the provider and the provider's token.
 */
public class OAuthData {
	public String status;
	/**
	 * provider starts empty rather than null. The other fields stay null until a flow fills them.
	 */
	public String provider = "";
	public String token;
	public String secret;
	public String error;

	public OAuthData(OAuth oauth) {
	}
}
