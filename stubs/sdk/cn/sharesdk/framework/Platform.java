/*
 * Stand-in for the share/sign-in SDK's platform (QQ, WeChat, Weibo). No such service can be
 * reached here: share() and the sign-in showUser() answer the listener, on the main thread, with
 * onError and an exception saying that the platform cannot be reached. The account store stays empty.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;

public class Platform {

	/** Action code that a share reports to the listener. */
	static final int ACTION_SHARE = 9;

	private final String mName;
	private final PlatformDb mDb;
	protected PlatformActionListener mListener;

	public Platform(String name) {
		this.mName = name;
		this.mDb = new PlatformDb(name);
	}

	public String getName() {
		return mName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.mListener = listener;
	}

	/** Shares nothing: the platform cannot be reached, which the listener learns through onError. */
	public void share(ShareParams params) {
		final PlatformActionListener listener = mListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, ACTION_SHARE,
				new IOException(mName + " cannot be reached")));
	}

	/** Action code that a sign-in (the account's user fetched) reports to the listener. */
	static final int ACTION_USER_INFOR = 8;

	/**
	 * Signs in and fetches the user of account (null: the signed-in one). The platform cannot be
	 * reached, which the listener learns through onError.
	 */
	public void showUser(String account) {
		final PlatformActionListener listener = mListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, ACTION_USER_INFOR,
				new IOException(mName + " cannot be reached")));
	}

	/** What a share would send; kept, never sent. */
	public static class ShareParams {

		private final HashMap<String, Object> mValues = new HashMap<String, Object>();

		public void setTitle(String title) {
			mValues.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			mValues.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			mValues.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			mValues.put("imageUrl", imageUrl);
		}

		public void setSite(String site) {
			mValues.put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			mValues.put("siteUrl", siteUrl);
		}
	}
}
