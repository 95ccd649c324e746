/*
 * Stand-in for the share/sign-in SDK's Sina Weibo platform:
 * a Platform named "SinaWeibo" (reaches no service).
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
