/*
 * Builds the friend list from the server each time the activity resumes: a worker thread fetches
 * the list and posts it as message 100 to mHandler on the main thread, and the handler keeps the
 * friends, replacing friendList and the adapter together. The item click reads friendList by
 * position, so both must stay the same list. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, redraws the current adapter when ChatMainActivity announces a new
 * message.
 */
package com.fentavel.activity.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentavel.BaseActivity;
import com.fentavel.ChatMainActivity;
import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.Login;
import com.fentavel.R;
import com.fentavel.adapter.FriendListAdapter;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages: the friends, each with his unread count and last message, and a row that opens
 * the messages of the users who are not friends (NoAttentionActivity). Tapping a friend opens the
 * chat with him. Messages pushed while it is open are kept and counted at once.
 */
public class MessageActivity extends BaseActivity {

	ListView listView;
	FriendListAdapter friendAdapter;
	List<Login> friendList = new ArrayList<Login>();

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Before the first load ends there is no adapter to redraw.
			if (friendAdapter != null) {
				friendAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_message);
		setTitleContent(R.drawable.back_btn, 0, R.string.message);
		mLeftBtn.setOnClickListener(this);
		findViewById(R.id.lin_view).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mContext, ChatMainActivity.class);
				intent.putExtra("data", friendList.get(arg2));
				startActivity(intent);
			}
		});
		// Registered for the activity's whole life, not only while resumed, so rows redraw even
		// behind the chat screen.
		registerReceiver(mMessageReceiver, new IntentFilter(ChatMainActivity.ACTION_NEW_MESSAGE));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.lin_view) {
			startActivity(new Intent(mContext, NoAttentionActivity.class));
		}
	}

	/** Reloads on every return, so that the counts of the chats just read are gone. */
	@Override
	protected void onResume() {
		super.onResume();
		new Thread(new Runnable() {
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler, 69906, getString(R.string.loading));
					// The result reaches mHandler before the base handler gets 69907.
					WeiYuanCommon.sendMsg(mHandler, 100, WeiYuanCommon.getWeiYuanInfo().getFriendList());
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
				}
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			CommonListJson<Login> result = (CommonListJson<Login>) msg.obj;
			if (msg.what != 100 || result == null || result.getState() == null) {
				return;
			}
			// A non-zero state code shows the state's message and keeps the old list.
			if (result.getState().getCode() != 0) {
				showLongProgress(result.getState().getMsg());
				return;
			}
			// A new list, not the old one cleared, so the adapter and the click listener switch to
			// it together; an entry is kept only when its friend status is 3.
			friendList = new ArrayList<Login>();
			for (Login login : result.getData()) {
				if (login.getFriendStatus() == 3) {
					friendList.add(login);
				}
			}
			// The adapter gets mHandler too, so any message it sends comes back here, where only
			// what 100 with a list is acted on.
			friendAdapter = new FriendListAdapter(friendList, mContext, mHandler);
			listView.setAdapter(friendAdapter);
		};
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
}
