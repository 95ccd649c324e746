/*
 * Header factory whose auth header is always the fixed text "OAuth2 "; it adds no parameters,
 * returns a null signature list and an empty signature.
 */
package com.fentavel.net;

public class Oauth2AccessTokenHeader extends HttpHeaderFactory {

	@Override
	public String getWeiboAuthHeader(String method,
			String url, WeiYuanParameters params) {
		return "OAuth2 ";
	}

	@Override
	public void addAdditionalParams(WeiYuanParameters des,
			WeiYuanParameters src) {

	}

	@Override
	public WeiYuanParameters generateSignatureList(
			WeiYuanParameters bundle) {
		return null;
	}

	@Override
	public String generateSignature(String data) {
		return "";
	}

}
