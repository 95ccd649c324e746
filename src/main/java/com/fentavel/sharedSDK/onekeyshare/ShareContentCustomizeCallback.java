/*
 * Callback handed a platform and the share parameters to use with it.
 */
package com.fentavel.sharedSDK.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 描述: 分享监听
 */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
