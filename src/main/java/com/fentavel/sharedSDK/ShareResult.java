/*
 * Callback for share outcomes: completion with a result map, an error with its throwable, or a
 * cancel, each given the platform and action code, plus a separate no-argument method.
 */
package com.fentavel.sharedSDK;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 描述: 分享结果回调接口
 */
public interface ShareResult {
    void onComplete(Platform platform, int action, HashMap<String, Object> hashMap);
    void onError(Platform platform, int action, Throwable t);
    void onCancel(Platform platform, int action);

    void shareCpgjFriendsLoop();
}
