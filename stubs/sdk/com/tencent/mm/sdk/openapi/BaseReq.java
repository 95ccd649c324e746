/*
 * Stand-in for the old WeChat SDK's request base (not served): what IWXAPI.sendReq takes.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
