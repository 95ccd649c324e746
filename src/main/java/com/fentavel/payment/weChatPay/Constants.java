/*
 * Holds the app id, merchant number and API key as compile-time string constants; AppRegister
 * passes APP_ID to registerApp.
 */
package com.fentavel.payment.weChatPay;

public class Constants {
	
	 /**
	     * APP_ID 替换为你的应用从官方网站申请到的合法appID
	     */
	    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	    /**
	     * 商户号，替换为你自己的并妥善保管
	     */
	    public static final String MCH_ID = "YOUR_MCH_ID";
	    /**
	     * API密钥，替换为你自己的并妥善保管
	     */
	    public static final String API_KEY = "YOUR_API_KEY";
}
