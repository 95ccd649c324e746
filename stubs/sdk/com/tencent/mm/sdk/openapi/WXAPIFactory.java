/*
 * Stand-in for the old WeChat SDK's factory (not served). The handle it makes has no WeChat
 * behind it: registerApp always answers false, so nothing is registered and nothing is ever paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return id -> false;
	}
}
