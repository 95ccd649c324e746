/*
 * Shows a paged list of UserDetailEntity rows fetched with votelist for the "fuid" intent extra,
 * with pull-down reload, pull-up paging and a per-row attention toggle. getData runs each request
 * on a worker thread and posts the result to mHandler as message 100. The handler either replaces
 * or appends llEntity, rebuilds the adapter and ends any refresh animation. The adapter posts 101
 * with a row index, which calls attentionUser; its reply comes back as 102 and flips that row's
 * attention flag. The refresh callbacks set isFrish, page and judge before getData, and the worker
 * thread and the handler read them later.
 */
package com.fentavel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.Entity.CommonJson;
import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.NullEntity;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.adapter.DiamonListAdapter;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.fentavel.util.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyhaibiActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	/**
	 * 0 means the first load: getData then shows and hides the loading dialog through mBaseHandler
	 * messages 69906 and 69907. Both refresh callbacks set it to 1 and nothing sets it back, so
	 * later requests skip the dialog and end the pull-to-refresh views instead.
	 */
	int isFrish =0;
	int page=1;
	/**
	 * Read in message 100: 0 clears llEntity before adding the new rows (reload), 1 keeps the old
	 * rows and appends (next page).
	 */
	int judge=0;
	PullToRefreshView mPullToRefreshView;
	DiamonListAdapter liveAdapter;
	CommonListJson<UserDetailEntity> cu;
	UserDetailEntity ud;

	ListView listView;
	String fuid;
	String diamontcounts;
	TextView laba_username;
	List<UserDetailEntity> llEntity = new ArrayList<UserDetailEntity>();
	/**
	 * isFollow and position carry state from message 101 to message 102: the row's attention value
	 * before the request and the row's index in llEntity.
	 */
	int isFollow = 0;
	int position;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		//布局生成
		setContentView(R.layout.haibibang);

		initComponent();
	}

	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.haibibang);
		mLeftBtn.setOnClickListener(this);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		listView = (ListView) findViewById(R.id.list_view);
		
		
	
		//下拉刷新
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		//上拉加载
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// getData shows an error instead of fetching when this extra is an empty string.
		fuid = this.getIntent().getStringExtra("fuid");
		diamontcounts = this.getIntent().getStringExtra("diamontcounts");
        laba_username = (TextView) findViewById(R.id.laba_username);
        
       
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

		// 加载更多
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (cu != null
						&& cu.getPageInfo().getHasMore() == 0) {
					showLongProgress("没有更多数据啦!");
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					isFrish = 1;
					page++;
					judge=1;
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
				page = 1;
				judge = 0;
				getData(fuid);

			}
		}, 1000);
	}
	
	

	private void getData(final String fuid) {
		if (fuid.equals("")) {
			showLongProgress("操作非法!");
		} else {

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (isFrish == 0) {
							WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));
						}
						// page is read when the thread runs, so it reflects the value the refresh
						// callback set just before.
						CommonListJson<UserDetailEntity> newLiveList = WeiYuanCommon
								.getWeiYuanInfo().votelist(fuid, page);
						if (newLiveList != null) {
							WeiYuanCommon.sendMsg(mHandler,
									100, newLiveList);
						} else {
							// A null result posts no message 100, so the refresh views have to be
							// ended here.
							if (isFrish != 0) {
								mPullToRefreshView.onHeaderRefreshComplete();
								mPullToRefreshView.onFooterRefreshComplete();
							}
						}
						if (isFrish == 0) {
							mBaseHandler.sendEmptyMessage(69907);
						}

					} catch (WeiYuanException e) {
						e.printStackTrace();
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						// Message 11114 is handled by the base handler.
						mBaseHandler.sendEmptyMessage(11114);
					}
				}
			}).start();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				
				cu = (CommonListJson<UserDetailEntity>) msg.obj;
				// Only a response with code 0 and at least one row changes llEntity and the
				// adapter. Any other response falls through with the previous adapter.
				if (cu != null && cu.getData() != null && cu.getData().size() > 0 && cu.getState()
								.getCode() == 0) {
					if (judge == 0) {
						llEntity.clear();
					}
					llEntity.addAll(cu.getData());
					if(null!=llEntity && llEntity.size()>0){
						// The header text shows getSumDiamond of the first row in the combined
						// list.
						laba_username.setText(String.valueOf(llEntity.get(0).getSumDiamond()));
					}
					
					liveAdapter = new DiamonListAdapter(
							llEntity, MyhaibiActivity.this, mHandler);
				} 
					listView.setAdapter(liveAdapter);
					if (isFrish != 0) {
						if (liveAdapter != null) {
							liveAdapter.notifyDataSetChanged();
						}
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}
				
				break;
			case 101:
				
				// arg1 is the row index supplied by DiamonListAdapter, and it indexes llEntity
				// directly.
				position = msg.arg1;
				// The attention string is parsed as an int, so it must be numeric. It records the
				// state before the toggle.
				isFollow = Integer.parseInt(llEntity.get(position)
						.getIsAttention());
				attentionUser(llEntity.get(position).getUid());
				break;
			case 102: {
				CommonJson<NullEntity> result = (CommonJson<NullEntity>) msg.obj;
				if (result != null) {
					if (result.getState() != null
							&& result.getState().getCode() == 0) {
						showLongProgress(result.getState().getMsg());
						// Toggles the stored state: a row that was 0 becomes "1", and any other
						// value becomes "0".
						if (isFollow == 0) {
							llEntity.get(position).setIsAttention("1");
						} else {
							llEntity.get(position).setIsAttention("0");
						}
						// The adapter is rebuilt and reattached so the list redraws the changed
						// row.
						liveAdapter = new DiamonListAdapter(llEntity, MyhaibiActivity.this, mHandler);
						listView.setAdapter(liveAdapter);
						liveAdapter.notifyDataSetChanged();

					} else {
						showLongProgress(result.getState().getMsg());
					}

				} else {
					showShortProgress("关注失败");
				}
				break;
			}
				
			}
		}
	};

	
	// 关注
	private void attentionUser(final String fuid) {

		// attentionUser checks for an empty or null uid before starting the request thread. The
		// result is posted as 102 even when it is null, and the handler then shows a failure
		// toast.
		if ("".equals(fuid) || fuid == null) {
			showLongProgress("非法操作!");
			return;
		} else {
			new Thread() {
				public void run() {

					try {
						WeiYuanCommon.sendMsg(
								mBaseHandler,
								69906,
								getResources()
										.getString(R.string.loading));
						CommonJson<NullEntity> result = WeiYuanCommon
								.getWeiYuanInfo().setAttentionHA(fuid);
						WeiYuanCommon.sendMsg(mHandler,
								102, result);
						mBaseHandler
								.sendEmptyMessage(69907);

					} catch (WeiYuanException e) {
						Message msg = new Message();
						msg.what = 11114;
						msg.obj = getResources()
								.getString(R.string.timeout);
						mBaseHandler.sendMessage(msg);
					}
				};
			}.start();
		}
	}

}
