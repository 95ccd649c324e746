/*
 * Enumerates the two available one-key share themes, CLASSIC and SKYBLUE.
 */
package com.fentavel.sharedSDK.onekeyshare;

/**
 * 描述: 主题
 */
public enum OnekeyShareTheme {
	CLASSIC,
	SKYBLUE;
}
