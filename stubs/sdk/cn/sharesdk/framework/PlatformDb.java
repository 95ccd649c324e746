/*
 * Stand-in for the share/sign-in SDK's store of the account that a platform signed in.
 */
package cn.sharesdk.framework;

public class PlatformDb {

	private final String mPlatformName;
	String userId;
	String userName;
	String userGender;
	String userIcon;

	PlatformDb(String platformName) {
		this.mPlatformName = platformName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getPlatformNname() {
		return mPlatformName;
	}
}
