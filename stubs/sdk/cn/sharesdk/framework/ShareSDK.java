/*
 * Stand-in for the share/sign-in SDK's entry point. initSDK makes the four platforms that the app
 * names available; getPlatform gives a new platform of that name (null for another name or before
 * initSDK). The platforms reach no service (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static boolean sInitialised;

	public static void initSDK(Context context) {
		sInitialised = true;
	}

	public static Platform getPlatform(String name) {
		if (!sInitialised) {
			return null;
		}
		switch (name) {
		case QQ.NAME:
			return new QQ();
		case Wechat.NAME:
			return new Wechat();
		case WechatMoments.NAME:
			return new WechatMoments();
		case SinaWeibo.NAME:
			return new SinaWeibo();
		default:
			return null;
		}
	}
}
