/*
 * Shows a grid of broadcasts fetched in the background and opens one when it is tapped.
 * getMoreTJBroad requests condition "1" on a worker thread and posts the entity to mHandler as
 * message 100011. The handler stores the entity and builds the adapter only when its list is
 * non-empty. A tap uses the same list to pass that broadcast's liveID, videoURL and goodsList to
 * BroadCastHalfActivity with tabID 3, so grid positions match list indexes.
 */
package com.fentavel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.broadcast.BroadCastMainInfoAdapter;
import com.fentavel.broadcast.BroadListBean;
import com.fentavel.broadcast.BroadListBeanEntity;
import com.fentavel.broadcast.BroadMainInfoBean;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

import java.io.Serializable;
import java.util.List;

public class MerchantBroadMore extends BaseActivity {

	private List<BroadMainInfoBean> mainBroadsGrid;

	/**
	 * Set only on the main thread when message 100011 arrives; clicks index into its broadList.
	 */
	private BroadListBeanEntity mBroadListBeanEntity;
	private List<BroadListBean> broadList;

	private GridView moreGridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.broad_more_activity);
		((TextView) findViewById(R.id.title))
				.setText(R.string.broad_more_title);
		ImageView backImageView = (ImageView) findViewById(R.id.left_icon);
		backImageView.setBackgroundResource(R.drawable.back_icon_d);
		backImageView.setOnClickListener(this);
		initall();
	}

	private void initall() {

		moreGridView = (GridView) findViewById(R.id.Grid_more_broad_all);
		// The request is started before the click listener is attached, but the grid stays empty
		// until the handler sets the adapter.
		getMoreTJBroad("1");

		moreGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(MerchantBroadMore.this,
						BroadCastHalfActivity.class);
				intent.putExtra("id",
						mBroadListBeanEntity.broadList.get(position).liveID);

				intent.putExtra("videoURL",
						(Serializable) mBroadListBeanEntity.broadList
								.get(position).videoURL);

				intent.putExtra("goodsList",
						(Serializable) mBroadListBeanEntity.broadList
								.get(position).goodsList);
				intent.putExtra("tabID", 3);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_icon:
			finish();

			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 11307:

				Toast.makeText(MerchantBroadMore.this.mContext,
						msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			case 100011:

				// The stored entity is replaced by whatever arrives, and the adapter is rebuilt
				// only for a non-empty list.
				mBroadListBeanEntity = (BroadListBeanEntity) msg.obj;

				if (mBroadListBeanEntity != null
						&& mBroadListBeanEntity.broadList != null
						&& mBroadListBeanEntity.broadList.size() > 0) {

					BroadCastMainInfoAdapter mainInfoAdapter = new BroadCastMainInfoAdapter(
							mContext, mBroadListBeanEntity.broadList);

					moreGridView.setAdapter(mainInfoAdapter);
				}

				break;

			}
		}
	};

	/**
	 * 全部列表
	 * 
	 * @param condition
	 */
	private void getMoreTJBroad(final String condition) {

		// With no network, no request thread starts.
		if (!WeiYuanCommon.getNetWorkState()) {// 无网络
			this.mHandler.sendEmptyMessage(11306);
		} else {

			new Thread() {
				@Override
				public void run() {
					try {

						// This local variable only carries the result to the handler; the field is
						// assigned when the message is handled.
						BroadListBeanEntity mBroadListBeanEntity = WeiYuanCommon
								.getWeiYuanInfo()
								.getMoreTJBroad(condition, mContext, 1);
						WeiYuanCommon.sendMsg(mHandler,
								100011,
								mBroadListBeanEntity);

					} catch (WeiYuanException e) {
						e.printStackTrace();
						// The exception's status code is used as a string resource id for the
						// toast shown by message 11307.
						WeiYuanCommon
								.sendMsg(mHandler, 11307, mContext
										.getResources().getString(
												e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}

				}
			}.start();
		}

	}
}
