package com.fentavel.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database, one for the application.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static DBHelper sInstance;
	private final Context mContext;

	private DBHelper(Context context) {
		super(context, "fentavel.db", null, 1);
		mContext = context;
	}

	public static synchronized DBHelper getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
			sInstance = new DBHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MessageTable.CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
