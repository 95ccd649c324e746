/*
 * Checks the username and both password boxes on the main thread, then asks the server on a worker
 * thread to set the new password. The answer comes back through mHandler, which shows its message
 * and closes the screen on success, while progress is shown and hidden by posting codes to the
 * base handler.
 */
package com.fentavel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentavel.Entity.State;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

/**
 * Forgotten password: sets a new password for a username.
 */
public class ForgetPwdActity extends BaseActivity {

	private EditText mUserNameText;
	private EditText mPasswordText;
	private EditText mConfirmText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.forget_pwd);
		setTitleContent(R.drawable.back_btn, 0, R.string.find_pwd);
		mLeftBtn.setOnClickListener(this);
		mUserNameText = (EditText) findViewById(R.id.username);
		mPasswordText = (EditText) findViewById(R.id.password);
		mConfirmText = (EditText) findViewById(R.id.confirm_password);
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() != R.id.ok_btn) {
			return;
		}
		final String username = mUserNameText.getText().toString().trim();
		final String password = mPasswordText.getText().toString().trim();
		String confirm = mConfirmText.getText().toString().trim();
		// Checks stop at the first failure, so only one toast shows; the passwords are compared
		// after trimming, so spaces around them are ignored.
		if (username.equals("")) {
			Toast.makeText(mContext, R.string.please_input_username, Toast.LENGTH_SHORT).show();
		} else if (password.equals("")) {
			Toast.makeText(mContext, R.string.please_input_pwd, Toast.LENGTH_SHORT).show();
		} else if (confirm.equals("")) {
			Toast.makeText(mContext, R.string.please_input_confim_pwd, Toast.LENGTH_SHORT).show();
		} else if (!confirm.equals(password)) {
			Toast.makeText(mContext, R.string.new_old_pwd_not_equalse, Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {
				@Override
				public void run() {
					// Posted before the request so the dialog is up while the call blocks this
					// worker thread.
					WeiYuanCommon.sendMsg(mBaseHandler, 69906, getString(R.string.commit_dataing));
					try {
						WeiYuanCommon.sendMsg(mHandler, 1,
								WeiYuanCommon.getWeiYuanInfo().findPassword(username, password));
					} catch (WeiYuanException e) {
						// Sends no text, so the base handler falls back to its network-error
						// string.
						mBaseHandler.sendEmptyMessage(11114);
					}
					// Runs after either branch, so the dialog is hidden whether the request
					// returned or threw.
					mBaseHandler.sendEmptyMessage(69907);
				}
			}.start();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The State returned by findPassword; code 0 means the password was set and the screen
			// closes.
			State state = (State) msg.obj;
			showShortProgress(state.getMsg());
			if (state.getCode() == 0) {
				finish();
			}
		}
	};
}
