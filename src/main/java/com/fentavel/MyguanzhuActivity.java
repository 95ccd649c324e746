/*
 * Shows a paged list of the users returned by userFollows for the fuid in the starting intent,
 * with pull-down to reload page 1 and pull-up to append the next page. A worker thread posts each
 * page to mHandler as 100; there llEntity is cleared or extended according to judge and bound to a
 * new FollowListAdapter. A 101 event from a row saves its position and isfollow value and sends
 * that row's fid to setAttentionHA on another thread; a 102 reply with code 0 flips the row's
 * isfollow. The pull callbacks set page, judge and isFrish before each fetch, and the worker
 * thread and handler read them afterwards.
 */
package com.fentavel;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentavel.Entity.CommonJson;
import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.NullEntity;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.adapter.FollowListAdapter;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.fentavel.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyguanzhuActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView mPullToRefreshView;
	ListView listView;
	FollowListAdapter liveAdapter;
	/**
	 * isFrish stays 0 until the first header or footer pull and then suppresses the loading dialog.
	 * judge 0 replaces llEntity and judge 1 appends the next page.
	 */
	int isFrish = 0;
	/**
	 * Starts at 1; a header pull resets it and a footer pull increases it before fetching.
	 */
	int page = 1;
	int judge = 0;
	/**
	 * Latest page response, checked by footer pulls through its hasMore value.
	 */
	CommonListJson<UserDetailEntity> userListResponse;
	List<UserDetailEntity> llEntity = new ArrayList<UserDetailEntity>();
	/**
	 * The empty default is replaced in initComponent by the "fuid" extra before the first fetch.
	 */
	private String fuid = "";
	/**
	 * The row's isfollow parsed before the request; case 102 turns 0 into "1" and any other value
	 * into "0".
	 */
	int isFollow = 0;
	/**
	 * Row index from the last 101 event, read again when the 102 reply arrives.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.guanzhubang);
		IntentFilter filter = new IntentFilter();
		filter.addAction("fentavel_switch_language_action");
		initComponent();
	}

	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.str_attention);
		mLeftBtn.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		listView = (ListView) findViewById(R.id.list_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		fuid = getIntent().getStringExtra("fuid");
		

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 传递id
				// HomePageActivity is given fid as the uid and isfollow as the attention flag. The
				// row keeps fid as its uid, since the extra may be this very row object.
				Intent intent = new Intent(MyguanzhuActivity.this,
						HomePageActivity.class);
				llEntity.get(arg2)
						.setIsAttention(llEntity.get(arg2).getIsfollow());
				llEntity.get(arg2).setUid(llEntity.get(arg2).getFid());

				intent.putExtra("UserDetailEntity", llEntity.get(arg2));
				startActivity(intent);
			}
		});

		// 获取数据
		getData(fuid);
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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Each pull waits 1000 ms before acting.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				// With no response yet the footer pull fetches. After a response with hasMore 0,
				// for example the last page, further pulls only show the message and close the
				// footer.
				if (userListResponse != null && userListResponse
								.getPageInfo().getHasMore() == 0) {
					showLongProgress("\u6ca1\u6709\u66f4\u591a\u6570\u636e\u5566!");
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					// Page goes up before the fetch, and judge 1 makes case 100 append the rows
					// instead of replacing them. isFrish 1 has the footer completed.
					isFrish = 1;
					page++;
					judge = 1;
					getData(fuid);
				}
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				isFrish = 1;
				// Page 1 with judge 0 makes case 100 clear llEntity before adding the reloaded
				// rows.
				page = 1;
				judge = 0;
				getData(fuid);
			}
		}, 1000);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				userListResponse = (CommonListJson<UserDetailEntity>) msg.obj;

				// An empty page or nonzero code keeps llEntity and liveAdapter as they were; the
				// previous adapter, null before any successful load, is set again below.
				if (userListResponse != null
						&& userListResponse.getData().size() > 0
						&& userListResponse.getState().getCode() == 0) {
					if (judge == 0)
						llEntity.clear();
					llEntity.addAll(userListResponse.getData());
					// Every adapter wraps the same llEntity list, so appended pages keep the
					// earlier rows.
					liveAdapter = new FollowListAdapter(llEntity,
							MyguanzhuActivity.this, mHandler);
				}
				listView.setAdapter(liveAdapter);
				if (isFrish != 0) {
					if (liveAdapter != null) {
						liveAdapter.notifyDataSetChanged();
					}
					// Both header and footer are completed since the handler cannot tell which
					// pull started the fetch.
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
				break;
			case 102:
				CommonJson<NullEntity> result = (CommonJson<NullEntity>) msg.obj;
				if (result != null) {
					if (result.getState() != null
							&& result.getState().getCode() == 0) {
						showLongProgress(result.getState().getMsg());
						// For example, isfollow "0" was saved as isFollow 0, so a successful reply
						// sets the row to "1".
						if (isFollow == 0)
							llEntity.get(position).setIsfollow("1");
						else
							llEntity.get(position).setIsfollow("0");

						// A new adapter over the same list redraws the row with its new flag.
						liveAdapter = new FollowListAdapter(llEntity,
								MyguanzhuActivity.this, mHandler);
						listView.setAdapter(liveAdapter);
						liveAdapter.notifyDataSetChanged();
					} else {
						showLongProgress(result.getState().getMsg());
					}
				} else {
					showShortProgress("\u5173\u6ce8\u5931\u8d25");
				}

				break;
			case 101:
				position = msg.arg1;
				// isfollow is stored as a string and parsed here, before the request, so case 102
				// knows the value to flip from.
				isFollow = Integer
						.parseInt(llEntity.get(position).getIsfollow());
				// The request is keyed by the row's fid, not its uid.
				attentionUser(llEntity.get(position).getFid());
				break;
			default:
				break;
			}
		}
	};

	private void getData(final String fuid) {
		// An empty fuid makes no request and only shows a message.
		if (fuid.equals("")) {
			showLongProgress("\u64cd\u4f5c\u975e\u6cd5!");
		} else
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						// The loading dialog is shown only for loads before the first pull.
						if (isFrish == 0) {
							WeiYuanCommon.sendMsg(mBaseHandler, 69906,
									getResources().getString(R.string.loading));
						}
						// page is read when the thread runs, after the pull callback has changed
						// it.
						CommonListJson<UserDetailEntity> newLiveList = WeiYuanCommon.getWeiYuanInfo()
								.userFollows(fuid, page);
						if (newLiveList != null) {
							WeiYuanCommon.sendMsg(mHandler, 100, newLiveList);
						} else {
							// A null result posts nothing to mHandler, so a pull's indicators are
							// completed here.
							if (isFrish != 0) {
								mPullToRefreshView.onHeaderRefreshComplete();
								mPullToRefreshView.onFooterRefreshComplete();
							}
						}
						// 69907 follows only when 69906 was sent above, keeping the two paired.
						if (isFrish == 0) {
							mBaseHandler.sendEmptyMessage(69907);
						}

					} catch (WeiYuanException e) {

						e.printStackTrace();
						// On failure both refresh views are completed regardless of isFrish, and
						// 11114 is sent.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						mBaseHandler.sendEmptyMessage(11114);
					}
				}
			}).start();
	}

	private void attentionUser(final String fuid) {

		// "".equals(fuid) is false for null, and the null test after it then rejects a null id; a
		// rejected id makes no request.
		if (!"".equals(fuid) && fuid != null) {
			new Thread() {
				@Override
				public void run() {
					try {
						WeiYuanCommon.sendMsg(mBaseHandler, 69906,
								getResources().getString(R.string.loading));
						CommonJson<NullEntity> result = WeiYuanCommon.getWeiYuanInfo()
								.setAttentionHA(fuid);
						// The reply is applied to the row at the position saved by the 101 event.
						WeiYuanCommon.sendMsg(mHandler, 102, result);
						mBaseHandler.sendEmptyMessage(69907);
					} catch (WeiYuanException e) {
						// On failure no 102 is posted, so the row keeps its flag, and the timeout
						// string is sent with 11114.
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
