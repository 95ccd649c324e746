/*
 * Stand-in for the share/sign-in SDK's platform (QQ, WeChat, Weibo). No such service can be
 * reached here: the platform keeps its listener and its account store, which stays empty.
 */
package cn.sharesdk.framework;

public class Platform {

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
}
