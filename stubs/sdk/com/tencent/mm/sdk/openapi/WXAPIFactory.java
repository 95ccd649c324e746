/*
 * Stand-in for the old WeChat SDK's factory (not served). The handle it makes has no WeChat
 * behind it: registerApp and sendReq always answer false, so nothing is registered and nothing is
 * ever paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
