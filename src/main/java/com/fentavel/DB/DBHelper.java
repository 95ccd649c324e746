/*
 * Keeps one open helper per account in a static map keyed by WeiYuanCommon.getUserId, so each
 * logged-in account reads and writes its own database file; creating a new file runs
 * MessageTable's schema.
 */
package com.fentavel.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentavel.global.WeiYuanCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's local database, one for each account logged in on the phone.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final Map<String, DBHelper> sInstances = new HashMap<String, DBHelper>();
	private final Context mContext;

	private DBHelper(Context context, String uid) {
		// For uid "42" the file is fentavel42.db, at schema version 1.
		super(context, "fentavel" + uid + ".db", null, 1);
		mContext = context;
	}

	/** The database of the logged-in account. */
	public static synchronized DBHelper getInstance(Context context) {
		String uid = WeiYuanCommon.getUserId(context);
		DBHelper helper = sInstances.get(uid);
		// A cached helper made with a different application context is rebuilt, and the new one
		// replaces it in the map.
		if (helper == null || helper.mContext != context.getApplicationContext()) {
			helper = new DBHelper(context.getApplicationContext(), uid);
			sInstances.put(uid, helper);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MessageTable.CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
