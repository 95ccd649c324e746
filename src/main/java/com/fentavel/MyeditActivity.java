/*
 * Edits one profile field. The "type" extra picks which one: "1" nickname, "2" sign, "3" career,
 * "4" emotion. Confirming sends the typed text through userInfoEdit on a worker thread. When
 * mHandler gets code 0 under 205, it returns the text as the activity result and copies it onto
 * the cached Login, which it saves. Then it closes the screen.
 */
package com.fentavel;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.Entity.Login;
import com.fentavel.Entity.State;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

public class MyeditActivity extends BaseActivity implements View.OnClickListener {

	private boolean mIsRegisterReceiver = false;
	public static final String REFRESH_HEADER = "action_refresh_header";
	/**
	 * The result code passed to setResult after a successful edit.
	 */
	public static final int RESULT_ed = -2;
	private Intent mIntent;
	private EditText edit;
	private TextView que;
	private String cityTxt = "";
	private String mImageFilePath = "";

	private String province = "";
	private String city = "";
	private String career = "";
	private String age = "";
	private String filed = "";
	private String headsamll = "";
	private String gender = "";
	private String nickname = "";
	private String sign = "";
	private String emotion = "";

	private int resultCode = 0;
	private String type = "";
	private String updateContent = "";
	private String updateStr = "";

	Login loginUser = null;
	String newHeadUrl = "";
	String contents = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.editziliao);
		IntentFilter it = new IntentFilter();
		it.addAction("fentavel_switch_language_action");
		it.addAction(REFRESH_HEADER);
		registerReceiver(mReceiver, it);
		mIsRegisterReceiver = true;
		// Used only as result data for setResult; this class never starts it.
		mIntent = new Intent(MyeditActivity.this, PersonActivity.class);
		loginUser = WeiYuanCommon.getLoginResult(MyeditActivity.this);
		contents = getIntent().getStringExtra("contents");
		initComponent();
	}

	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.edit_profile);
		mLeftBtn.setOnClickListener(this);
		edit = (EditText) findViewById(R.id.edid);
		// The null check comes after equals, but "".equals(null) is false, so a missing extra
		// skips the prefill without failing.
		if (!"".equals(contents) && contents != null) {
			edit.setText(contents);
		}
		que = (TextView) findViewById(R.id.que);
		que.setOnClickListener(this);
		Intent intent = getIntent();
		// onClick calls equals on this value, so the caller must supply the "type" extra.
		type = intent.getStringExtra("type");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.que:
			 updateStr = edit.getText().toString();
			// Maps the type to the server field name. A type outside 1 to 4 sends nothing.
			if (type.equals("1")) {
				updateContent = "nickname";
				nickname = updateStr;
				updateData(updateContent, nickname);
			} else if (type.equals("2")) {
				updateContent = "sign";
				sign = updateStr;
				updateData(updateContent, sign);
			} else if (type.equals("3")) {
				updateContent = "career";
				career = updateStr;
				updateData(updateContent, career);
			} else if (type.equals("4")) {
				updateContent = "emotion";
				emotion = updateStr;
				updateData(updateContent, emotion);
			}
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Case 100 has no break, so it falls through and finishes the screen just as 11121
			// does.
			case 100:

			case 11121:
				finish();
				break;
			case 205:
				State reulst = (State) msg.obj;
				if (reulst != null) {
					if (reulst.getCode() == 0) {
						Toast.makeText(MyeditActivity.this, reulst.getMsg(),
								Toast.LENGTH_LONG).show();
						// The same text goes under all four keys, so the receiver can read the key
						// for whichever field it asked to edit.
						mIntent.putExtra("change01", updateStr);
						mIntent.putExtra("change02", updateStr);
						mIntent.putExtra("change03", updateStr);
						mIntent.putExtra("change04", updateStr);
						setResult(RESULT_ed, mIntent);

						// Only the edited field is copied onto the cached login. The whole object
						// is then saved.
						if (type.equals("1")) {
							loginUser.nickname = nickname;
						} else if (type.equals("2")) {
							loginUser.sign = sign;
						} else if (type.equals("3")) {
							loginUser.career = career;
						} else if (type.equals("4")) {
							loginUser.emotion = emotion;
						}
						WeiYuanCommon.saveLoginResult(mContext, loginUser);
						finish();
					} else if (reulst.getCode() == 1) {
						Toast.makeText(MyeditActivity.this, reulst.getMsg(),
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(MyeditActivity.this, "出现了点问题.",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};

	private void updateData(final String filed, final String value) {
		// Checks updateStr rather than value; both hold the same typed text.
		if ("".equals(updateStr)) {
			showLongProgress("请输入修改内容!");
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						WeiYuanCommon.sendMsg(mBaseHandler,
								69906,
								getResources().getString(R.string.loading));

						com.fentavel.Entity.State reulst = WeiYuanCommon.getWeiYuanInfo()
								.userInfoEdit(filed, value + "", 1);
						// A null result posts nothing, so the screen stays open with no message.
						if (reulst != null) {
							WeiYuanCommon.sendMsg(mHandler, 205, reulst);
						}
						mBaseHandler
								.sendEmptyMessage(69907);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						mBaseHandler.sendEmptyMessage(11114);
					}
				}
			}.start();
		}
	}
}
