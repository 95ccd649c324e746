/*
 * Stand-in for the old WeChat SDK's API handle (not served). WeChat cannot be reached here, so no
 * app registers with it and no request reaches it (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/** Registers the app with WeChat under appId; false when it was not registered. */
	boolean registerApp(String appId);

	/** Hands a request (a payment) to WeChat; false when WeChat did not take it. */
	boolean sendReq(BaseReq req);
}
