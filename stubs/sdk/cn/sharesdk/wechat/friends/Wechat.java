/*
 * Stand-in for the share/sign-in SDK's WeChat (friends) platform:
 * a Platform named "Wechat" (reaches no service).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
