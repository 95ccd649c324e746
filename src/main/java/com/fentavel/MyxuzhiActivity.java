/*
 * Shows the server's notice page in a WebView below a titled header whose back button closes the
 * screen. Registers the same two broadcast actions on the inherited mReceiver before building the
 * view.
 */
package com.fentavel;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fentavel.net.WeiYuanInfo;

/**
 * 须知
 */
public class MyxuzhiActivity extends BaseActivity implements View.OnClickListener
{
	public static final String REFRESH_HEADER = "action_refresh_header"; // 更新头像的动作
	private boolean mIsRegisterReceiver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.myxuzhi);
		// 注册广播接收部分
		IntentFilter mIf = new IntentFilter();
		mIf.addAction("fentavel_switch_language_action");
		mIf.addAction(REFRESH_HEADER);
		registerReceiver(mReceiver, mIf);
		mIsRegisterReceiver = true;

		initComponent();
	}

	private void initComponent()
	{
		setTitleContent(R.drawable.back_btn, 0, R.string.xuzhi);
		mLeftBtn.setOnClickListener(this);

		WebView web = (WebView) findViewById(R.id.webxuzhi);
		// The path is appended directly to WeiYuanInfo.getServer(), and no separator is added
		// here.
		web.loadUrl(WeiYuanInfo.getServer() + "page/notice");
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		// The back button only finishes this activity.
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
