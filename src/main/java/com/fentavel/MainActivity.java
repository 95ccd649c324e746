package com.fentavel;

import android.content.Intent;
import android.os.Bundle;

import com.fentavel.service.SnsService;

/**
 * The home screen that the log-in opens.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.main);
		startService(new Intent(this, SnsService.class));
	}
}
