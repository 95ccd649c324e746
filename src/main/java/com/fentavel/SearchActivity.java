/*
 * Searches users while the query field is edited, lists the matches, opens a user's home page when
 * a row is tapped, and toggles whether the user follows a listed row. Each non-empty edit starts a
 * background search whose result reaches mHandler as message 203, which replaces llEntity and
 * rebuilds the adapter (the adapter is given mHandler). Message 101, carrying a row index in arg1,
 * starts a follow request on another thread; its reply returns as 102, which flips that row's
 * attention value. The fields position and isFollow are written by 101 and read by the later 102,
 * so they connect the two messages.
 */
package com.fentavel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.Entity.CommonJson;
import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.NullEntity;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.adapter.SearchlistAdapter;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	String xTAG = "SeachActivity";
	private ListView list;
	private SearchlistAdapter adapter;
	private EditText searchEdit;
	ImageButton closebtn;
	Button seach_btn;
	/**
	 * Parsed attention value of the row last tapped for following; when the 102 reply arrives, a
	 * value of 0 becomes "1" and any other value becomes "0".
	 */
	int isFollow = 0;
	/**
	 * Row index taken from the latest 101 message; the 102 reply updates this row.
	 */
	int position;

	RelativeLayout id_user_lay, id_topic_lay;
	TextView id_user_text, id_topic_text;
	View viewUser, viewTopic;
	View im1, im2;
	UserDetailEntity ud;
	List<View> viewList;
	/**
	 * Rows currently listed; replaced by search replies and indexed by both item clicks and follow
	 * messages.
	 */
	List<UserDetailEntity> llEntity = new ArrayList<UserDetailEntity>();
	int isFrish = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_seach);
		init();

	}

	private void init() {

		closebtn = (ImageButton) findViewById(R.id.seachclose_btn);
		closebtn.setOnClickListener(this);
		seach_btn = (Button) findViewById(R.id.add_topic_btn);
		seach_btn.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.edit_seach);
		searchEdit.addTextChangedListener(textWatcher);

		list = (ListView) findViewById(R.id.listseacrh);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i(xTAG, "点击：" + position);
				// The click position indexes llEntity, which message 203 always sets together with
				// the adapter built from it.
				UserDetailEntity userDetial = llEntity.get(position);
				Intent it = new Intent(SearchActivity.this, HomePageActivity.class);
				it.putExtra("UserDetailEntity", userDetial);
				startActivity(it);

			}
		});

	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Opens the city list and closes this screen, so going back does not return to the search.
		case R.id.add_topic_btn:
			Intent intent = new Intent(this, CityListActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.seachclose_btn: // 关闭本Activity
			finish();
			break;
		}
	}

	public void cancel(View view) {
		finish();
	}

	/**
	 * The network call runs off the main thread; a null result sends nothing, so the list keeps
	 * its previous rows.
	 */
	private void search(final String search) {
		new Thread() {
			public void run() {
				try {
					CommonListJson<UserDetailEntity> reulst = WeiYuanCommon.getWeiYuanInfo().search(search);
					if (reulst != null) {
						// Message 203 passes the result to mHandler so the list is changed on the
						// UI thread.
						WeiYuanCommon.sendMsg(mHandler, 203, reulst);
					}

				} catch (WeiYuanException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 输入内容变化时，非空则发起搜索
	private TextWatcher textWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("TAG", "onTextChanged--------------->");
			String edStr = searchEdit.getText().toString();
			// Empty text, such as after the field is cleared, starts no search and leaves the last
			// results on screen.
			if (!edStr.equals("")) {
				search(edStr);
			}

		}

	};

	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("消息").setIcon(android.R.drawable.stat_notify_error);
		builder.setMessage("你输出的整型数字有误，请改正");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 关注用户
	 */
	private void attentionUser(final String fuid) {
		// A null or empty uid sends no request and shows a message instead.
		if (!"".equals(fuid) && fuid != null) {
			new Thread() {
				public void run() {
					try {
						// mBaseHandler receives loading text before the request and 69907 after
						// the reply; on a WeiYuanException it receives 11114 with timeout text
						// instead, and 69907 is not sent.
						WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));
						CommonJson<NullEntity> result = WeiYuanCommon.getWeiYuanInfo().setAttentionHA(fuid);
						WeiYuanCommon.sendMsg(mHandler, 102, result);
						mBaseHandler.sendEmptyMessage(69907);
					} catch (WeiYuanException e) {
						Message msg = new Message();
						msg.what = 11114;
						msg.obj = getResources().getString(R.string.timeout);
						mBaseHandler.sendMessage(msg);
					}
				}
			}.start();
		} else {
			this.showLongProgress("非法操作!");
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 203:
				CommonListJson<UserDetailEntity> cn = (CommonListJson<UserDetailEntity>) msg.obj;
				if (cn != null && cn.getData() != null) {
					// A reply without data keeps the old rows, but the adapter is still rebuilt
					// from them.
					llEntity = cn.getData();
				}

				adapter = new SearchlistAdapter(llEntity, mContext, mHandler);
				list.setAdapter(adapter);
				break;
			case 102:
				CommonJson<NullEntity> result = (CommonJson<NullEntity>) msg.obj;
				if (result != null) {
					if (result.getState() != null && result.getState().getCode() == 0) {

						showLongProgress(result.getState().getMsg());
						// For example, isFollow 0 sets the row to "1", and isFollow 1 sets it back
						// to "0".
						if (isFollow == 0) {
							llEntity.get(position).setIsAttention("1");
						} else {
							llEntity.get(position).setIsAttention("0");
						}
						// Building a new adapter from the changed list redraws the toggled row.
						adapter = new SearchlistAdapter(llEntity, SearchActivity.this, mHandler);
						list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else if (result.getState() != null) {
						showLongProgress(result.getState().getMsg());
					} else {
						showShortProgress("关注失败");
					}
				} else {
					showShortProgress("关注失败");
				}
				break;
			case 101:
				Log.i(xTAG, "点击关注");
				// arg1 carries the tapped row's index into llEntity.
				position = msg.arg1;
				// getIsAttention must hold integer text such as "0" or "1"; the parsed value is
				// kept for the 102 reply.
				isFollow = Integer.parseInt(llEntity.get(position).getIsAttention());
				attentionUser(llEntity.get(position).getUid());
				break;
			}
		};
	};

}
