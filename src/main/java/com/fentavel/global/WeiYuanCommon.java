package com.fentavel.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fentavel.Entity.Login;
import com.fentavel.net.WeiYuanInfo;

/**
 * What the screens share: handler messages, the network state, the API client and the saved
 * log-in.
 */
public class WeiYuanCommon {

	private static final String LOGIN_SHARED = "login_shared";
	private static final String LOGIN_RESULT = "login_result";

	private static boolean mNetWorkState = true;
	private static String mUid = "";
	private static WeiYuanInfo mWeiYuanInfo;

	/** Sends what with obj set. */
	public static void sendMsg(Handler handler, int what, Object obj) {
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

	/** Sends what with arg1 set, e.g. the position of a list row. */
	public static void sendMsg(Handler handler, int what, int arg1) {
		Message msg = handler.obtainMessage(what, arg1, 0);
		handler.sendMessage(msg);
	}

	/** Sends what with obj and arg1 set. */
	public static void sendMsg(Handler handler, int what, Object obj, int arg1) {
		Message msg = handler.obtainMessage(what, arg1, 0, obj);
		handler.sendMessage(msg);
	}

	/** Sends what with obj, arg1 and arg2 set. */
	public static void sendMsg(Handler handler, int what, Object obj, int arg1, int arg2) {
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
	}

	/** Checks whether a network is connected and keeps the answer for getNetWorkState. */
	public static boolean verifyNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		mNetWorkState = info != null && info.isConnected();
		return mNetWorkState;
	}

	public static boolean getNetWorkState() {
		return mNetWorkState;
	}

	public static synchronized WeiYuanInfo getWeiYuanInfo() {
		if (mWeiYuanInfo == null) {
			mWeiYuanInfo = new WeiYuanInfo();
		}
		return mWeiYuanInfo;
	}

	public static void saveLoginResult(Context context, Login login) {
		SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_SHARED,
				Context.MODE_PRIVATE).edit();
		editor.putString(LOGIN_RESULT, login == null ? null : JSON.toJSONString(login));
		editor.commit();
		mUid = login == null || login.uid == null ? "" : login.uid;
	}

	/** The saved log-in, or null before the first log-in. */
	public static Login getLoginResult(Context context) {
		String text = context.getSharedPreferences(LOGIN_SHARED, Context.MODE_PRIVATE)
				.getString(LOGIN_RESULT, null);
		return TextUtils.isEmpty(text) ? null : JSON.parseObject(text, Login.class);
	}

	public static void setUid(String uid) {
		mUid = uid == null ? "" : uid;
	}

	/** The logged-in user's id, or "" when nobody is logged in. */
	public static String getUserId(Context context) {
		if (TextUtils.isEmpty(mUid) && context != null) {
			Login login = getLoginResult(context);
			if (login != null && login.uid != null) {
				mUid = login.uid;
			}
		}
		return mUid;
	}
}
