package com.fentavel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.DB.DBHelper;
import com.fentavel.DB.MessageTable;
import com.fentavel.Entity.CommonJson;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.MessageInfo;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat with the user passed as "data" (Login): the messages kept on the phone, oldest first, and
 * a box to send one. Sent messages go through the server, which pushes them to the other user; the
 * messages pushed to this user arrive as the broadcast ACTION_NEW_MESSAGE ("messageInfo":
 * MessageInfo). Whatever the screen shows counts as read.
 */
public class ChatMainActivity extends BaseActivity {

	/** The action of the broadcast that the push service sends for a chat message. */
	public static final String ACTION_NEW_MESSAGE = "notice_message";

	private Login mLogin;
	private ListView mListView;
	private EditText mEdit;
	private MessageTable mMessageTable;

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			MessageInfo info = (MessageInfo) intent.getSerializableExtra("messageInfo");
			if (mLogin.uid.equals(info.fromid)) {
				showMessages();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mLogin = (Login) getIntent().getSerializableExtra("data");
		setContentView(R.layout.chat_main);
		setTitleContent(R.drawable.back_btn, 0, 0);
		mLeftBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.title_content)).setText(mLogin.nickname);
		mListView = (ListView) findViewById(R.id.chat_list);
		mEdit = (EditText) findViewById(R.id.chat_edit);
		findViewById(R.id.chat_send).setOnClickListener(this);
		mMessageTable = new MessageTable(DBHelper.getInstance(this).getWritableDatabase());
		registerReceiver(mMessageReceiver, new IntentFilter(ACTION_NEW_MESSAGE));
		showMessages();
	}

	/** Shows the last 100 messages of this chat, each as "name: text", and marks them read. */
	private void showMessages() {
		mMessageTable.markRead(mLogin.uid);
		List<MessageInfo> messages = mMessageTable.query(mLogin.uid, -1, 100);
		List<String> lines = new ArrayList<String>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			String name = mLogin.uid.equals(messages.get(i).fromid) ? mLogin.nickname : "我";
			lines.add(name + ": " + messages.get(i).getContent());
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.chat_send) {
			final String content = mEdit.getText().toString().trim();
			if (content.length() == 0) {
				showShortProgress("消息内容不可为空!");
				return;
			}
			new Thread(new Runnable() {
				public void run() {
					try {
						WeiYuanCommon.sendMsg(mHandler, 100, WeiYuanCommon.getWeiYuanInfo().sendMessage(mLogin.uid, content));
					} catch (WeiYuanException e) {
						WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
					}
				}
			}).start();
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			CommonJson<MessageInfo> result = (CommonJson<MessageInfo>) msg.obj;
			if (msg.what != 100 || result == null || result.getState() == null) {
				return;
			}
			if (result.getState().getCode() == 0) {
				mMessageTable.insert(mLogin.uid, result.getData());
				mEdit.setText("");
				showMessages();
			} else {
				showShortProgress(result.getState().getMsg());
			}
		};
	};

	@Override
	protected void onDestroy() {
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
}
