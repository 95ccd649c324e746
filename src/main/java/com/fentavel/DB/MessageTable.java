package com.fentavel.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentavel.Entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages kept on the phone, filed under the other user of each conversation (uid).
 * A message is kept once, however often it is stored.
 */
public class MessageTable {

	static final String CREATE_SQL = "CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " msgid TEXT UNIQUE, uid TEXT, fromid TEXT, toid TEXT, content TEXT, time INTEGER,"
			+ " readState INTEGER)";
	private SQLiteDatabase mDb;

	public MessageTable(SQLiteDatabase db) {
		mDb = db;
	}

	/** Keeps a message of the conversation with uid, unless it is kept already. */
	public void insert(String uid, MessageInfo info) {
		ContentValues values = new ContentValues();
		values.put("msgid", info.id);
		values.put("uid", uid);
		values.put("fromid", info.fromid);
		values.put("toid", info.toid);
		values.put("content", info.content);
		values.put("time", info.time);
		values.put("readState", info.readState);
		mDb.insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** At most count messages of the conversation with uid, the newest first, before the row
	 *  beforeId (-1: from the newest). */
	public List<MessageInfo> query(String uid, int beforeId, int count) {
		List<MessageInfo> list = new ArrayList<MessageInfo>();
		Cursor cursor = beforeId == -1
				? mDb.query("message", null, "uid=?", new String[] { uid }, null, null, "_id DESC", String.valueOf(count))
				: mDb.query("message", null, "uid=? AND _id<?", new String[] { uid, String.valueOf(beforeId) },
						null, null, "_id DESC", String.valueOf(count));
		while (cursor.moveToNext()) {
			MessageInfo info = new MessageInfo();
			info.id = cursor.getString(cursor.getColumnIndex("msgid"));
			info.fromid = cursor.getString(cursor.getColumnIndex("fromid"));
			info.toid = cursor.getString(cursor.getColumnIndex("toid"));
			info.content = cursor.getString(cursor.getColumnIndex("content"));
			info.time = cursor.getLong(cursor.getColumnIndex("time"));
			info.readState = cursor.getInt(cursor.getColumnIndex("readState"));
			list.add(info);
		}
		cursor.close();
		return list;
	}

	/** Marks every message of the conversation with uid as read. */
	public void markRead(String uid) {
		ContentValues values = new ContentValues();
		values.put("readState", 1);
		mDb.update("message", values, "uid=?", new String[] { uid });
	}
}
