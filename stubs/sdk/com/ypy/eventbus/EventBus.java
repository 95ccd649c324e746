/*
 * Stand-in for com.ypy.eventbus.EventBus (not served): hands every call on to the default bus of
 * de.greenrobot:eventbus 2.4.0, which finds the subscriber's onEvent... methods by name.
 */
package com.ypy.eventbus;

public class EventBus {

	private static final EventBus sDefault = new EventBus();

	private final de.greenrobot.event.EventBus mBus = de.greenrobot.event.EventBus.getDefault();

	public static EventBus getDefault() {
		return sDefault;
	}

	public void register(Object subscriber) {
		mBus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		mBus.unregister(subscriber);
	}

	public void post(Object event) {
		mBus.post(event);
	}
}
