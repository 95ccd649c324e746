package com.xmpp.push.sns.util;

/**
 * EventBus event carrying a short command word ("screenLive", "allLive", ...) between screens.
 */
public class FirstEvent {
	private String mMsg;

	public FirstEvent(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}
