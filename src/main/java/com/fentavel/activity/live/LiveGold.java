/*
 * Shows a count passed in by the starting activity, under a title bar whose left button closes the
 * screen.
 */
package com.fentavel.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentavel.BaseActivity;
import com.fentavel.R;

/**
 * 查看嗨币
 * @ClassName: LiveGold
 */
public class LiveGold extends BaseActivity {

	TextView gold_num;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		setContentView(R.layout.activity_livegold);
		init();
	}

	private void init() {
		setTitleContent(R.drawable.back_btn, 0, R.string.live_gold_title);
		mLeftBtn.setOnClickListener(this);
		
		// If the starting intent has no "haibi" extra this is null, and string concatenation then
		// shows "null嗨币".
		String haibiNum = getIntent().getStringExtra("haibi");
		
		gold_num = (TextView) findViewById(R.id.gold_num);
		gold_num.setText(haibiNum+"嗨币");
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; only the left title button is acted on here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	
}
