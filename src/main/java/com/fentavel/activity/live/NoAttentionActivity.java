/*
 * Lists users returned by notFriendList, leaving out those with friendStatus 3, and opens
 * ChatMainActivity with the tapped user. getData fetches on a worker thread and posts the result
 * to mHandler as message 100 only when it holds entries. The handler refills newLogin and sets a
 * new adapter when the server code is 0, or shows the server message when it is 1. Reloads happen
 * in init, in onResume and on an "ignoreMsg" EventBus event, which also sets isFrist.
 */
package com.fentavel.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.fentavel.BaseActivity;
import com.fentavel.ChatMainActivity;
import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.Login;
import com.fentavel.R;
import com.fentavel.adapter.FriendListAdapter;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.xmpp.push.sns.util.FirstEvent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NoAttentionActivity extends BaseActivity {

	ListView listView;
	FriendListAdapter friendAdapter;
	String xTAG = "NoAttentionActivity";
	/**
	 * Backs both the adapter and item clicks; it is cleared and refilled in place, so every
	 * adapter built here shares this one list object.
	 */
	List<Login> newLogin = new ArrayList<Login>();
	/**
	 * Set to 1 by the first "ignoreMsg" event and never reset; after that each successful result
	 * also notifies the adapter.
	 */
	int isFrist = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_live_noattention_msg);
		EventBus.getDefault().register(this);
		init();
	}
	
	private void init(){
		listView = (ListView) findViewById(R.id.noatlist_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mContext,ChatMainActivity.class);
				// The position indexes newLogin directly, the list the adapter was built from.
				intent.putExtra("data", newLogin.get(arg2));
				startActivity(intent);
			}
		});
		getData();
	}
	
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				final CommonListJson<Login> onattonList = (CommonListJson<Login>) msg.obj;
				if (onattonList!=null&&onattonList.getState()!=null) {
					if (onattonList.getState().getCode()==0) {
						// An empty data list leaves newLogin and the view as they were.
						if (onattonList.getData()!=null&&onattonList.getData().size()>0) {
							newLogin.clear();
							for (int i = 0; i < onattonList.getData().size(); i++) {
								// Entries with friendStatus 3 are skipped; for statuses 1, 3, 0
								// only the first and last are kept.
								if (!(onattonList.getData().get(i).getFriendStatus()==3)) {
									newLogin.add(onattonList.getData().get(i));
								}
							}
							// If every entry was filtered out, no new adapter is set; the one shown,
							// whose list was just emptied, is told.
							if (newLogin!=null&&newLogin.size()>0) {
								friendAdapter = new FriendListAdapter(newLogin,mContext,mHandler);
								listView.setAdapter(friendAdapter);
							} else if (friendAdapter != null) {
								friendAdapter.notifyDataSetChanged();
							}
							if (isFrist==1 && friendAdapter != null) {
								friendAdapter.notifyDataSetChanged();
							}
						}
					}else if (onattonList.getState().getCode()==1) {
						Toast.makeText(NoAttentionActivity.this, onattonList.getState().getMsg(), Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		};
	}; 
	
	
	private void getData() {
		Thread rateThread = new Thread(new Runnable() {
			public void run() {
				try {
					// 69906 shows the progress dialog, 69907 dismisses it
					WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));
					CommonListJson<Login> onattonList = WeiYuanCommon.getWeiYuanInfo()
							.notFriendList();
					// A null or empty result posts nothing, so the list keeps what it last showed.
					if (onattonList!=null&&onattonList.getData()!=null&&onattonList.getData().size()>0) {
						WeiYuanCommon.sendMsg(mHandler, 100, onattonList);
					}
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					// getStatusCode is used as a string resource id to look up the error text.
					WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
				}
			}
		});
		rateThread.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(FirstEvent event) {
		String msg = event.getMsg();
		if ("ignoreMsg".equals(msg)) {
			isFrist = 1;
			getData();
		}
	}
}
