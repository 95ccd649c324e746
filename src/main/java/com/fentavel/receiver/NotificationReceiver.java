package com.fentavel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通知相关广播接收器
 */
public final class NotificationReceiver extends BroadcastReceiver
{
	/** 显示广播动作. */
	public static final String ACTION_SHOW_NOTIFICATION =
	        "com.fentavel.SHOW_NOTIFICATION";
	/** 系统栏点击广播动作. */
	public static final String ACTION_NOTIFICATION_SYSTEM =
	        "com.fentavel.NOTIFICATION_CLICKED";
	/** 移除广播动作. */
    public static final String ACTION_NOTIFICATION_CLEARED =
	        "com.fentavel.NOTIFICATION_CLEARED";

    /** @param context
     *            The Context in which the receiver is running.
     * @param intent
     *            The Intent being received. */
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
