/*
 * Lists the current user's replay recordings and opens RepeatLivePlayActivity for a tapped row.
 * replay fetches the list on a worker thread and posts it to mHandler as 104. The handler stores
 * it in ls and attaches a RepeatLiveAdapter. A request exception posts 11307, which hides the
 * loading dialog and shows the timeout text. The item click listener reads ls, which is only
 * assigned after a successful 104.
 */
package com.fentavel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.RepeatLiveEntity;
import com.fentavel.activity.live.RepeatLivePlayActivity;
import com.fentavel.adapter.RepeatLiveAdapter;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.map.BMapApiApp;
import com.fentavel.net.WeiYuanException;

import java.util.List;

public class MyliveActivity extends BaseActivity implements
		View.OnClickListener {

	ListView listlive;
	List<RepeatLiveEntity> ls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		//布局生成
		setContentView(R.layout.mylive);

		initComponent();
	}

	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.zhibo);
		mLeftBtn.setOnClickListener(this);

		listlive = (ListView) findViewById(R.id.listlive);
		listlive.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * arg0 ：所在的列表 arg1 ：被点击的 view arg2
			 * ：点击的是哪个位置
			 */
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MyliveActivity.this,
						RepeatLivePlayActivity.class);
				// arg2 indexes ls directly because the adapter is built from the same list. The
				// whole entity is passed under the key "StartLiveEntity".
				intent.putExtra("StartLiveEntity", ls.get(arg2));
				startActivity(intent);
			}
		});
		// The user id comes from the application instance and is converted to a string before the
		// request.
		replay(String.valueOf((WeiYuanCommon
				.getUserId(BMapApiApp.getInstance()))));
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
	
	// 回放
	private void replay(final String fuid) {

		// An empty or null id shows an error and sends no request.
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
						CommonListJson<RepeatLiveEntity> result = WeiYuanCommon
								.getWeiYuanInfo().replay(fuid);
						// The result is posted even when it is null, and the 104 case ignores
						// null.
						WeiYuanCommon.sendMsg(mHandler,
								104, result);
						mBaseHandler
								.sendEmptyMessage(69907);

					} catch (WeiYuanException e) {
						// The failure goes to this activity's handler rather than mBaseHandler.
						// Because 69907 is never sent on this path, the 11307 case hides the
						// dialog itself.
						Message msg = new Message();
						msg.what = 11307;
						msg.obj = getResources()
								.getString(R.string.timeout);
						mHandler.sendMessage(msg);
					}
				};
			}.start();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 104:
				CommonListJson<RepeatLiveEntity> data = (CommonListJson<RepeatLiveEntity>) msg.obj;
				if (null != data) {
					// Only a state code of 0 with non-null data replaces ls. Otherwise the list
					// keeps its previous adapter.
					if (data.getState() != null && data.getState().getCode() == 0) {
						if (null != data.getData()) {
							ls = data.getData();
							listlive.setAdapter(new RepeatLiveAdapter(ls,
									MyliveActivity.this, mHandler));
						}
					}
				}
				break;
			case 11307:
				hideProgressDialog();
				showShortProgress((String) msg.obj);
				break;
			}
		}
	};
	
	
	

}
