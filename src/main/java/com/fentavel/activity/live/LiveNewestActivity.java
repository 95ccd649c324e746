/*
 * Shows a grid of live streams fetched from the server with the sex and position filters held in
 * BMapApiApp. getData runs the request on a worker thread and posts the list to mHandler as
 * message 100, which replaces llEntity and builds a new adapter; tapping a cell opens
 * PlayLiveActivity with that entry. Reloads come from onResume, a header pull and the EventBus
 * messages "screenLive" and "allLive"; the last two set isFrish, so the result also ends the
 * header refresh animation.
 */
package com.fentavel.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fentavel.BaseActivity;
import com.fentavel.Entity.LiveListEntity;
import com.fentavel.R;
import com.fentavel.adapter.NewLiveAdapter;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.map.BMapApiApp;
import com.fentavel.net.WeiYuanException;
import com.fentavel.util.PullToRefreshView;
import com.xmpp.push.sns.util.FirstEvent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LiveNewestActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	GridView mGridView;
	PullToRefreshView mPullToRefreshView;	
	NewLiveAdapter liveAdapter;
	/**
	 * Screen width in pixels, read once in init and handed to every new adapter.
	 */
	int width;
	List<LiveListEntity> llEntity = new ArrayList<LiveListEntity>();
	/**
	 * Stays 0 until the first header pull or filter event, then 1 for good; while nonzero, both
	 * the success handler and the null-result branch end the header animation.
	 */
	int isFrish = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_live_newest);
		EventBus.getDefault().register(this);
		init();
	}
	
	private void init(){
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mGridView = (GridView) findViewById(R.id.gridview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);  
        mPullToRefreshView.setOnFooterRefreshListener(this);  
        
		WindowManager wm = getWindowManager();  
		width = wm.getDefaultDisplay().getWidth(); 
		  
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent it = new Intent();
				it.setClass(LiveNewestActivity.this, PlayLiveActivity.class);
				// The grid position indexes llEntity directly because the adapter is built from
				// that same list in the handler.
				it.putExtra("LiveListEntity", llEntity.get(arg2));
				startActivity(it);
			}
		});
		
		getData();
	}
	
	/**
	 * 获取数据
	 */
	private void getData(){
		  Log.i("LiveFragment", "再次请求:sex:"+BMapApiApp.liveSex+" location:"+BMapApiApp.liveposition);
	      new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// A null result counts as failure and posts an error text to the base
						// handler instead of a list.
						List<LiveListEntity> lel = WeiYuanCommon.getWeiYuanInfo().liveList(BMapApiApp.liveSex, BMapApiApp.liveposition, "2");
						if (lel != null) {
							WeiYuanCommon.sendMsg(mHandler, 100, lel);
						}else {
							if (isFrish!=0) {
								if (mPullToRefreshView  != null) {
									mPullToRefreshView.onHeaderRefreshComplete();
								}
							}
							WeiYuanCommon.sendMsg(mBaseHandler, 11114, "请求失败,请重试!");
						}
					} catch (WeiYuanException e) {
						mPullToRefreshView.onHeaderRefreshComplete();
						// getStatusCode is passed to getString, so it is a string resource id for
						// the error text.
						WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
					}
				}
	      }).start();
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				if (llEntity!=null) {
					llEntity.clear();
				}
				llEntity = (List<LiveListEntity>) msg.obj;
				// A fresh adapter is built for each result rather than updating the old one.
				liveAdapter = new NewLiveAdapter(llEntity, LiveNewestActivity.this,width);
				mGridView.setAdapter(liveAdapter);
				if (isFrish!=0) {
					liveAdapter.notifyDataSetChanged();
					mPullToRefreshView.onHeaderRefreshComplete();
				}
				break;
			}
		};
	}; 
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The one-second delay runs before the request; isFrish is set first so that the result
		// closes the header animation.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override  
            public void run() {  
            	isFrish = 1;
            	getData();
            }  
        }, 1000);  
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// No further page is loaded; the footer animation is only dismissed after 500 ms.
		mPullToRefreshView.postDelayed(new Runnable() {

            @Override  
            public void run() {  
                mPullToRefreshView.onFooterRefreshComplete(); 
            }  
        }, 500);  
	}
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate, so the bus stops calling onEventMainThread once the
		// activity is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by EventBus on the main thread for each FirstEvent posted to the default bus; only
	 * the two filter messages trigger a reload.
	 */
	public void onEventMainThread(FirstEvent event) {
		String msg = event.getMsg();
		if ("screenLive".equals(msg) || "allLive".equals(msg)) {
			isFrish = 1;
			getData();
		}
	}
}
