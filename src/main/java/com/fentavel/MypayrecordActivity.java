/*
 * Shows the user's recharge history in a list. onCreate registers the inherited mReceiver for the
 * language-switch and REFRESH_HEADER actions. rechargeHistory then fetches the records on a worker
 * thread and posts them to mHandler as 203, and the handler builds a ParforhistotyAdapter from
 * them. No loading dialog is shown, and a request exception is only printed.
 */
package com.fentavel;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.RechargeHistoryEntiy;
import com.fentavel.adapter.ParforhistotyAdapter;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

public class MypayrecordActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String REFRESH_HEADER = "action_refresh_header";

	private boolean mIsRegisterReceiver = false;
	
	ParforhistotyAdapter adapter;
	
	private TextView creamtime;
	private ListView list;
	private CommonListJson<RechargeHistoryEntiy> cn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		//布局生成
		setContentView(R.layout.payrecord);
		// mReceiver and its handling of these actions come from BaseActivity. mIsRegisterReceiver
		// records that registration took place.
		IntentFilter filter = new IntentFilter();
		filter.addAction("fentavel_switch_language_action");
		filter.addAction(REFRESH_HEADER);
		registerReceiver(mReceiver, filter);
		mIsRegisterReceiver = true;
		initComponent();
	}

	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.chongzhijilu);
		// This starts before list is looked up. That is fine because message 203 is handled on the
		// main thread, after initComponent has finished assigning list.
		rechargeHistory();
		mLeftBtn.setOnClickListener(this);

		list = (ListView) findViewById(R.id.listmoney);
		
		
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

	private void rechargeHistory() {
		new Thread() {
			public void run() {
				try {

					CommonListJson<RechargeHistoryEntiy> reulst = WeiYuanCommon
							.getWeiYuanInfo().rechargeHistory();
					// A null result posts nothing, so the list stays empty.
					if (reulst != null) {

						WeiYuanCommon
								.sendMsg(mHandler, 203, reulst);
					}
				} catch (WeiYuanException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 203:
				cn = (CommonListJson<RechargeHistoryEntiy>) msg.obj;
				// The adapter gets the data list from the response as-is, with no check of the
				// response state.
				adapter = new ParforhistotyAdapter(cn.getData(), mContext, mHandler);
				list.setAdapter(adapter);
				
				break;
		}
	}
	};
}
