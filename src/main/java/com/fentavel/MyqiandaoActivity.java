/*
 * Shows the sign page in a WebView. The URL is the server base plus "page/sign?uid=" and the
 * logged-in user's uid. Like the other screens, it registers mReceiver for the language-switch and
 * REFRESH_HEADER actions.
 */
package com.fentavel;

import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanInfo;

public class MyqiandaoActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String REFRESH_HEADER = "action_refresh_header";

	private boolean mIsRegisterReceiver = false;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.myqiandao);
		IntentFilter filter = new IntentFilter();
		filter.addAction("fentavel_switch_language_action");
		filter.addAction(REFRESH_HEADER);
		registerReceiver(mReceiver, filter);
		mIsRegisterReceiver = true;
		// uid is read from the stored login result before initComponent because the URL is built
		// from it.
		uid = WeiYuanCommon.getLoginResult(mContext).uid;
		initComponent();
	}

	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.qiandao);
		mLeftBtn.setOnClickListener(this);
		WebView myWebView = (WebView) findViewById(R.id.webvv);
		// JavaScript is enabled so the web page can run its scripts.
		myWebView.getSettings().setJavaScriptEnabled(true);
		
		// For uid 42, this gives the server base followed by "page/sign?uid=42".
		String url = WeiYuanInfo.getServer() + "page/sign?uid=" + uid;
		myWebView.loadUrl(url);
		Log.i("MyqiandaoActivity", url);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}


}
