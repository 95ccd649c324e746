/*
 * Lists the user's bound bank cards and lets one be chosen for the withdrawal screen. bandcard()
 * fetches the list on a worker thread and posts it under 203 to mHandler, which builds the
 * adapter. Tapping a row stores that entity in the static MydepositActivity.cn and closes the
 * screen. The "bind" text opens MybandercardActivity, and onRestart reloads the list on return.
 */
package com.fentavel;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.Entity.BandcardEntity;
import com.fentavel.Entity.CommonListJson;
import com.fentavel.adapter.BandcardAdater;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

import java.util.List;

public class MybandhistotyActivity extends BaseActivity implements View.OnClickListener{

	private ListView list;
	private BandcardAdater adapter;
	/**
	 * Assigned only when a fetch succeeds. Row clicks index into it by position.
	 */
	private List<BandcardEntity> listBandcard;
	private boolean mIsRegisterReceiver = false;
	public static final String REFRESH_HEADER = "action_refresh_header";
	private TextView band;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.bandhistory);
		IntentFilter it = new IntentFilter();
		it.addAction("fentavel_switch_language_action");
		it.addAction(REFRESH_HEADER);
		registerReceiver(mReceiver, it);
		mIsRegisterReceiver = true;
		initComponent();
	}
	
	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.choisebank);
		// The fetch starts before the ListView is looked up below. This works because the result
		// is handled by a main-thread Handler, which cannot run until onCreate has returned and
		// list is assigned.
		bandcard();
		mLeftBtn.setOnClickListener(this);
		band = (TextView) findViewById(R.id.bandca);
		band.setOnClickListener(this);
		list = (ListView) findViewById(R.id.bandlist);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Static hand-off: MydepositActivity.onResume reads this field to show the chosen
				// card.
				MydepositActivity.cn = listBandcard.get(position);
				finish();
			}
		});
	}

	/** Loads the cards again on a return to this screen, so a card bound meanwhile is listed. */
	@Override
	protected void onRestart() {
		super.onRestart();
		bandcard();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.bandca:
			Intent intent = new Intent(MybandhistotyActivity.this,
					MybandercardActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler =  new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 203:
				CommonListJson<BandcardEntity> cn = (CommonListJson<BandcardEntity>) msg.obj;
				// Success needs a result, non-null data and state code 0. Each success replaces
				// the list and the adapter.
				if (cn != null && cn.getData() != null
						&& cn.getState().getCode() == 0) {
					listBandcard = cn.getData();
					adapter = new BandcardAdater(listBandcard, mContext,
							mHandler);
					list.setAdapter(adapter);
				} else {
					// Code 1 shows the server's message. Every other failure shows a generic
					// prompt.
					if (cn != null && cn.getState() != null
							&& cn.getState().getCode() == 1) {
						showLongProgress("" + cn.getState().getMsg());
					} else {
						showLongProgress("请求数据失败!");
					}
				}
				break;
			default:
				break;
			}
		};
	};
	

	private void bandcard() {
		new Thread() {
			@Override
			public void run() {
				try {
					CommonListJson<BandcardEntity> reulst = WeiYuanCommon.getWeiYuanInfo().bandcard();
					// A null result posts nothing, so the current list stays as it is.
					if (reulst != null) {
						WeiYuanCommon.sendMsg(mHandler, 203, reulst);
					}
				} catch (WeiYuanException e) {
					e.printStackTrace();
					mBaseHandler.sendEmptyMessage(11114);
				}
			}
		}.start();
	}
}
