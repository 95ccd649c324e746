package com.fentavel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.fentavel.DB.DBHelper;
import com.fentavel.DB.MessageTable;
import com.fentavel.Entity.GiftEntityLive;
import com.fentavel.Entity.LiveInIt;
import com.fentavel.Entity.LiveMsgs;
import com.fentavel.Entity.LiveNewPraise;
import com.fentavel.Entity.LivePraise;
import com.fentavel.Entity.LiveUser;
import com.fentavel.Entity.MessageInfo;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.broadcast.BroadDanMuBean;
import com.fentavel.broadcast.BroadLookUserBean;
import com.fentavel.net.WeiYuanException;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's push service. While it runs it waits on the server for the logged-in user's events
 * and sends each one as a broadcast: the event's action, with its data as the named extra, read
 * into that extra's class. A chat message is first kept in the local message table.
 */
public class SnsService extends Service {

	/** The extras that pushed events carry, and the class each one is read into. */
	private static final Map<String, Type> EXTRAS = new HashMap<String, Type>();

	static {
		EXTRAS.put("livePraise", LivePraise.class);
		EXTRAS.put("livePraise2", LiveNewPraise.class);
		EXTRAS.put("liveInit", LiveInIt.class);
		EXTRAS.put("liveUser", LiveUser.class);
		EXTRAS.put("liveUser2", LiveUser.class);
		EXTRAS.put("liveMsgs", LiveMsgs.class);
		EXTRAS.put("dalaba", LiveMsgs.class);
		EXTRAS.put("giftsnotify", GiftEntityLive.class);
		EXTRAS.put("danMuBeans", new TypeReference<ArrayList<BroadDanMuBean>>() {}.getType());
		EXTRAS.put("lookUserBeans", new TypeReference<ArrayList<BroadLookUserBean>>() {}.getType());
		EXTRAS.put("agreeChangeUserID", String.class);
		EXTRAS.put("uid", String.class);
		EXTRAS.put("messageInfo", MessageInfo.class);
	}

	private volatile boolean mRunning;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!mRunning) {
			mRunning = true;
			new Thread() {
				@Override
				public void run() {
					while (mRunning) {
						try {
							JSONArray events = WeiYuanCommon.getWeiYuanInfo().getEvents();
							for (int i = 0; mRunning && i < events.size(); i++) {
								Intent event = toIntent(events.getJSONObject(i));
								MessageInfo message = (MessageInfo) event.getSerializableExtra("messageInfo");
								if (message != null) {
									new MessageTable(DBHelper.getInstance(SnsService.this).getWritableDatabase())
											.insert(message.fromid, message);
								}
								sendBroadcast(event);
							}
						} catch (WeiYuanException e) {
							SystemClock.sleep(3000);
						}
					}
				}
			}.start();
		}
		return START_STICKY;
	}

	private static Intent toIntent(JSONObject event) {
		Intent intent = new Intent(event.getString("action"));
		String extra = event.getString("extra");
		if (extra != null && EXTRAS.containsKey(extra)) {
			intent.putExtra(extra, (Serializable) event.getObject("data", EXTRAS.get(extra)));
		}
		return intent;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		mRunning = false;
		super.onDestroy();
	}
}
