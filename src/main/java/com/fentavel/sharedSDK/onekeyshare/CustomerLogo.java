/*
 * Plain data holder for a custom entry: a label, enabled and disabled bitmaps, and a click
 * listener.
 */
package com.fentavel.sharedSDK.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 描述: 自定义
 */
public class CustomerLogo {
	public String label;
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	public View.OnClickListener listener;
}
