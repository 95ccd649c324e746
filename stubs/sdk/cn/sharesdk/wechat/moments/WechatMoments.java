/*
 * Stand-in for the share/sign-in SDK's WeChat Moments platform:
 * a Platform named "WechatMoments" (reaches no service).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments() {
		super(NAME);
	}
}
