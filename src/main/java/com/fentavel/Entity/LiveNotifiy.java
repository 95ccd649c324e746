/*
 * Generic wrapper for a live-room notification: a LiveUser, a content payload of type T, a String
 * type tag, a LiveOther and a boxed Long time. It does not implement Serializable. Because time is
 * a Long and not a long, it is null when unset, and unboxing it then throws NullPointerException.
 */
package com.fentavel.Entity;

public class LiveNotifiy<T> {

	private LiveUser user;
	private T content;
	private String type;
	private LiveOther other;
	private Long time;
	public LiveUser getUser() {
		return user;
	}
	public void setUser(LiveUser user) {
		this.user = user;
	}
	public T getContent() {
		return content;
	}
	public void setContent(T content) {
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public LiveOther getOther() {
		return other;
	}
	public void setOther(LiveOther other) {
		this.other = other;
	}
	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}
	public LiveNotifiy() {
		super();
	}
	public LiveNotifiy(LiveUser user, T content, String type, LiveOther other,
			Long time) {
		super();
		this.user = user;
		this.content = content;
		this.type = type;
		this.other = other;
		this.time = time;
	}
	
}
