/*
 * Callback handed a map from each platform to its string-keyed share parameters, which it shares.
 */
package com.fentavel.sharedSDK.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 描述: OneKetShare分享回调
 */
public interface ThemeShareCallback {
	void doShare(HashMap<Platform, HashMap<String, Object>> shareParamsMap);
}
