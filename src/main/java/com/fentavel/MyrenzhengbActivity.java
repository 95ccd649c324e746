package com.fentavel;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Real-name verification, second step: shows the name and phone given in the first ("rname",
 * "rphone").
 */
public class MyrenzhengbActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.renzhengb);
		setTitleContent(R.drawable.back_btn, 0, R.string.renzheng);
		mLeftBtn.setOnClickListener(this);
		((TextView) findViewById(R.id.rname)).setText(getIntent().getStringExtra("rname"));
		((TextView) findViewById(R.id.rphone)).setText(getIntent().getStringExtra("rphone"));
	}
}
