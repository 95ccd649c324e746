/*
 * Stand-in for the old WeChat SDK's payment request (not served): the app id and the order to pay.
 */
package com.tencent.mm.sdk.openapi;

public class PayReq extends BaseReq {

	public String appId;
	public String prepayId;
}
