/*
 * Checks the "uid" extra, then fetches the user's details on a worker thread and posts them to
 * mHandler, which runs on the main thread and fills the views found in onCreate. Loading and error
 * text go to the base handler; the views are drawn only from a GET_USER_DATA message.
 */
package com.fentavel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.custom.RoundImageView;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.fentavel.tools.ToolsUtil;

/**
 * A user's details, for the user whose id is the "uid" extra: head, nickname, sign, hometown and
 * the follow and fan counts, read from the server.
 */
public class UserInfoActivity extends BaseActivity {

	private static final int GET_USER_DATA = 107;

	RoundImageView u_head;
	TextView u_nickname;
	TextView u_sign;
	TextView u_address;
	TextView follow_num;
	TextView hai_fan_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.user_info);
		setTitleContent(R.drawable.back_btn, 0, R.string.detail_material);
		mLeftBtn.setOnClickListener(this);
		u_head = (RoundImageView) findViewById(R.id.u_head);
		u_nickname = (TextView) findViewById(R.id.u_nickname);
		u_sign = (TextView) findViewById(R.id.u_sign);
		u_address = (TextView) findViewById(R.id.u_address);
		follow_num = (TextView) findViewById(R.id.follow_num);
		hai_fan_num = (TextView) findViewById(R.id.hai_fan_num);
		String uid = getIntent().getStringExtra("uid");
		// With no uid the request is never made and the views keep their layout defaults.
		if (TextUtils.isEmpty(uid)) {
			showLongProgress(getString(R.string.data_error));
			return;
		}
		getUserData(uid);
	}

	private void getUserData(final String uid) {
		new Thread() {
			public void run() {
				try {
					// The loading text is posted before the blocking request; the base handler's
					// 69907 message follows once the answer is back, ahead of the result.
					WeiYuanCommon.sendMsg(mBaseHandler, 69906, getString(R.string.loading));
					UserDetailEntity ud = WeiYuanCommon.getWeiYuanInfo().userDetail(uid);
					mBaseHandler.sendEmptyMessage(69907);
					WeiYuanCommon.sendMsg(mHandler, GET_USER_DATA, ud);
				} catch (WeiYuanException e) {
					// The exception's status code is a string resource id, turned into the text
					// shown.
					WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
				}
			}
		}.start();
	}

	/**
	 * Created while the activity is built on the main thread, so its messages run there and may
	 * touch the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != GET_USER_DATA) {
				return;
			}
			UserDetailEntity ud = (UserDetailEntity) msg.obj;
			if (ud == null) {
				showLongProgress(getString(R.string.data_error));
				return;
			}
			ToolsUtil.imageLoader.displayImage(ud.getHeadsmall(), u_head, ToolsUtil.headOptions);
			u_nickname.setText(ud.getNickname());
			// An empty or null sign shows the sign_hint text instead.
			u_sign.setText(TextUtils.isEmpty(ud.getSign()) ? getString(R.string.sign_hint) : ud.getSign());
			u_address.setText(ud.getHometown());
			follow_num.setText("关注:" + ud.getFollows());
			hai_fan_num.setText("粉丝:" + ud.getFans());
		}
	};
}
