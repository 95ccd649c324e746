/*
 * Broadcast receiver that, for every broadcast delivered to it, builds an IWXAPI client with a
 * null app id and then registers Constants.APP_ID through registerApp.
 */
package com.fentavel.payment.weChatPay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	  @Override
	  public void onReceive(Context context, Intent intent) {
	        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
	  
	        // 将该app注册到微信
	        msgApi.registerApp(Constants.APP_ID);
	   }
}
