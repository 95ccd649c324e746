package com.fentavel.net;

/**
 * Builds the Authorization header of a request and the signature of its parameters.
 */
public abstract class HttpHeaderFactory {

	public abstract String getWeiboAuthHeader(String method, String url, WeiYuanParameters params);

	public abstract void addAdditionalParams(WeiYuanParameters des, WeiYuanParameters src);

	public abstract WeiYuanParameters generateSignatureList(WeiYuanParameters bundle);

	public abstract String generateSignature(String data);
}
