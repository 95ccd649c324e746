/*
 * Fetches a list of users through blacklist() on a worker thread and shows it with
 * BlacklistAdapter, then lets the user remove entries one at a time. Both network calls run on new
 * threads and only post their results; every change to userList, list and adapter happens in
 * mHandler on the thread that created it. The adapter is given mHandler so a row can post 101 with
 * its position. That position is held in a field, black() runs on another thread, and its State
 * reply comes back as 103.
 */
package com.fentavel;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.adapter.BlacklistAdapter;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

import java.util.List;

/**
 * Screen listing the users returned by blacklist(). A row event 101 removes that user on the
 * server, via black(), and once the server has done so (103), from the local list.
 */
public class MyfansActivity extends BaseActivity implements View.OnClickListener {

	public static final String REFRESH_HEADER = "action_refresh_header";
	private BlacklistAdapter adapter;
	private ListView list;
	private boolean mIsRegisterReceiver = false;
	/**
	 * Stays null until a 203 reply carries non-null data; cases 101 and 103 index into it by
	 * position.
	 */
	List<UserDetailEntity> userList = null;
	/**
	 * Written by case 101 and read by case 103, so only the latest tapped row is remembered.
	 */
	int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.myfans);
		IntentFilter filter = new IntentFilter();
		filter.addAction("fentavel_switch_language_action");
		filter.addAction(MyfansActivity.REFRESH_HEADER);
		registerReceiver(mReceiver, filter);
		// Records that mReceiver was registered for the two actions added to the filter above.
		mIsRegisterReceiver = true;
		initComponent();
	}
	
	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.black);
		// The fetch starts before list is looked up below. The 203 reply is handled on this same
		// thread only after initComponent returns, so list is already set when it arrives.
		blacklist();
		mLeftBtn.setOnClickListener(this);
		list = (ListView) findViewById(R.id.listblack);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 203:
				CommonListJson<UserDetailEntity> cn=(CommonListJson<UserDetailEntity>) msg.obj;
				// userList is the same list reference handed to the adapter below, so case 103
				// edits the rows the adapter shows.
				if(cn.getData()!=null)
				userList=cn.getData();
				// The adapter is built from cn.getData() even when that is null, and receives
				// mHandler so its rows can post 101 back here.
				adapter = new BlacklistAdapter(cn.getData(), mContext, mHandler,null,null);
				list.setAdapter(adapter);
				break;
			case 103:
				com.fentavel.Entity.State states = (com.fentavel.Entity.State) msg.obj;
				if (states != null) {
					Toast.makeText(mContext, states.getMsg() + "", Toast.LENGTH_LONG).show();
					if (states.getCode() == 0) {
						// Only code 0 removes the row; any other code just shows the returned
						// message and keeps it.
						userList.remove(position);
					}
				}
				// Setting the adapter again and notifying redraws the list without the removed
				// row.
				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case 101:
				// The position is kept in a field so the 103 reply removes the row that was tapped.
				position = msg.arg1;
				setBlack(userList.get(position).getUid());

				list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private void blacklist() {
		new Thread() {

			@Override
			public void run() {
				try {
					CommonListJson<UserDetailEntity> reulst = WeiYuanCommon.getWeiYuanInfo().blacklist();
					// A null result posts nothing, so the list stays as it was.
					if(reulst!=null){
						WeiYuanCommon.sendMsg(mHandler, 203, reulst);
					}
				} catch (WeiYuanException e) {
					e.printStackTrace();
					mBaseHandler.sendEmptyMessage(11114);
				}
			}
		}.start();
	}

	private void setBlack(final String fuid) {
		// "".equals(fuid) is false for null, so the check never throws, and the null test after it
		// rejects null ids. A rejected id makes no request.
		if (!"".equals(fuid) && fuid != null) {
			new Thread() {
				@Override
				public void run() {
					try {
						// The loading string goes to mBaseHandler with 69906 before the call, and
						// 69907 follows only after the 103 result has been posted.
						WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));
						com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().black(fuid);
						WeiYuanCommon.sendMsg(mHandler, 103, result);
						mBaseHandler.sendEmptyMessage(69907);
					} catch (WeiYuanException e) {
						// On failure no 103 is posted, so the row stays and the timeout string is
						// sent with 11114.
						Message msg = new Message();
						msg.what = 11114;
						msg.obj = getResources().getString(R.string.timeout);
						mBaseHandler.sendMessage(msg);
					}
				}
			}.start();
		} else {
			showLongProgress("\u975e\u6cd5\u64cd\u4f5c!");
		}
	}

}
