/*
 * Requests the live list on a worker thread, with the sex and region held in BMapApiApp's static
 * fields and the type from getType, and posts it as message 100 to mHandler on the main thread.
 * The handler stops the pull-down spinner and swaps in the new list with a new adapter over it.
 * The same request runs on create, on each pull-down and on each filter event; subclasses such as
 * LiveAttentionActivity change only getType.
 */
package com.fentavel.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentavel.BaseActivity;
import com.fentavel.Entity.LiveListEntity;
import com.fentavel.R;
import com.fentavel.adapter.AttentionAdapter;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.map.BMapApiApp;
import com.fentavel.net.WeiYuanException;
import com.fentavel.util.PullToRefreshView;
import com.xmpp.push.sns.util.FirstEvent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the hot lives, the most watched first, of the sex and region the filter set. It loads
 * on create, on pull-down and on the filter's EventBus events; tapping a live opens it.
 */
public class LiveHotActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

	ListView mListView;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Read by the item click by position, so it must be the list the current adapter shows.
	 */
	List<LiveListEntity> llEntity = new ArrayList<LiveListEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_live_hot);
		// Registered here and unregistered in onDestroy, so filter events reach only a live
		// activity.
		EventBus.getDefault().register(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mListView = (ListView) findViewById(R.id.live_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent it = new Intent(mContext, PlayLiveActivity.class);
				it.putExtra("LiveListEntity", llEntity.get(arg2));
				startActivity(it);
			}
		});
		getData();
	}

	/** The liveList type of this list: "1", the hot lives. */
	String getType() {
		return "1";
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mHandler, 100, WeiYuanCommon.getWeiYuanInfo().liveList(BMapApiApp.liveSex,
							BMapApiApp.liveposition, getType()));
				} catch (WeiYuanException e) {
					// The refresh is ended on failure here as well as in the handler on success.
					mPullToRefreshView.onHeaderRefreshComplete();
					WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
				}
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				mPullToRefreshView.onHeaderRefreshComplete();
				if (msg.obj == null) {
					// A null list keeps the old list and adapter.
					showLongProgress("请求失败,请重试!");
					return;
				}
				// A new adapter is set rather than notifying the old one, since llEntity now
				// points at another list.
				llEntity = (List<LiveListEntity>) msg.obj;
				mListView.setAdapter(new AttentionAdapter(llEntity, mContext));
			}
		};
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/** The filter changed ("screenLive") or was cleared ("allLive"): reload. */
	public void onEventMainThread(FirstEvent event) {
		// Other messages on the bus are ignored.
		if ("screenLive".equals(event.getMsg()) || "allLive".equals(event.getMsg())) {
			getData();
		}
	}
}
