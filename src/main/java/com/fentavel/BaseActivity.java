package com.fentavel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.widget.CustomProgressDialog;

/**
 * Base of the app's screens: the title bar (left_btn, title_content, right_text_btn), the
 * progress dialog driven through mBaseHandler (69906 shows it with the text in obj, 69907 or 11113
 * hides it, 11114, 11306 or 11307 hides it and tells of a failure, the text in obj) and the
 * receiver that the screens register.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

	protected Context mContext;
	protected ImageView mLeftBtn;
	protected TextView mRightTextBtn;
	protected CustomProgressDialog mProgressDialog;

	/** Registered by the screens for a language switch or a header refresh: the screen redraws. */
	protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			recreate();
		}
	};

	protected Handler mBaseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 69906:
				showProgressDialog(msg.obj instanceof String ? (String) msg.obj
						: getString(R.string.loading));
				break;
			case 69907:
			case 11113:
				hideProgressDialog();
				break;
			case 11306:
			case 11307:
			case 11114:
				hideProgressDialog();
				showShortProgress(msg.obj instanceof String ? (String) msg.obj
						: getString(R.string.network_error));
				break;
			}
		}
	};

	/** The title bar: left button image, right button image (0 for none) and the title text. */
	protected void setTitleContent(int leftSource, int rightSource, int titleId) {
		mLeftBtn = (ImageView) findViewById(R.id.left_btn);
		if (leftSource != 0) {
			mLeftBtn.setImageResource(leftSource);
			mLeftBtn.setVisibility(View.VISIBLE);
		}
		if (titleId != 0) {
			((TextView) findViewById(R.id.title_content)).setText(titleId);
		}
		mRightTextBtn = (TextView) findViewById(R.id.right_text_btn);
		if (rightSource != 0) {
			mRightTextBtn.setBackgroundResource(rightSource);
			mRightTextBtn.setVisibility(View.VISIBLE);
		}
	}

	/** The title bar with a text button on the right. */
	protected void setRightTextTitleContent(int leftSource, int rightTextId, int titleId) {
		setTitleContent(leftSource, 0, titleId);
		mRightTextBtn.setText(rightTextId);
		mRightTextBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			finish();
		}
	}

	public void showProgressDialog(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new CustomProgressDialog(this);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(msg);
		if (!isFinishing()) {
			mProgressDialog.show();
		}
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	public void showLongProgress(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showShortProgress(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		hideProgressDialog();
		try {
			unregisterReceiver(mReceiver);
		} catch (IllegalArgumentException notRegistered) {
			// only the screens that registered it have it to unregister
		}
		super.onDestroy();
	}
}
