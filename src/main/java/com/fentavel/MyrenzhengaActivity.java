/*
 * First step of a form that collects a real name and phone number. Next passes both values
 * unchanged to MyrenzhengbActivity as the extras "rname" and "rphone". The back button closes the
 * screen. Only the shown receiver registration and these two fields are involved.
 */
package com.fentavel;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MyrenzhengaActivity extends BaseActivity implements
		View.OnClickListener {

	private Button next;
	private EditText relname, relphone;

	private String rname, rphone;

	public static final String REFRESH_HEADER = "action_refresh_header";

	private boolean mIsRegisterReceiver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.renzhenga);
		IntentFilter filter = new IntentFilter();
		filter.addAction("fentavel_switch_language_action");
		filter.addAction(REFRESH_HEADER);
		registerReceiver(mReceiver, filter);
		mIsRegisterReceiver = true;
		initComponent();
	}

	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.renzheng);
		mLeftBtn.setOnClickListener(this);

		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);

		relname = (EditText) findViewById(R.id.relname);
		// Both edit fields route their clicks to onClick, which has no case for their ids, so
		// tapping them does nothing beyond normal editing.
		relname.setOnClickListener(this);

		relphone = (EditText) findViewById(R.id.relphone);
		relphone.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.next:
			// The values are read at click time and passed as-is, even when they are empty.
			rname = relname.getText().toString();
			rphone = relphone.getText().toString();
			Intent intent = new Intent(MyrenzhengaActivity.this,
					MyrenzhengbActivity.class);
			intent.putExtra("rname", rname);
			intent.putExtra("rphone", rphone);
			startActivity(intent);
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

}
