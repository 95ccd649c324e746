package com.fentavel;

import android.os.Bundle;

/**
 * The home screen that the log-in opens.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.main);
	}
}
