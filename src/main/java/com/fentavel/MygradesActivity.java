package com.fentavel;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.Entity.Login;
import com.fentavel.custom.RoundImageView;
import com.fentavel.tools.ToolsUtil;

/**
 * A user's dynamic page, opened from a profile card with the user as the "UserDetailEntity" extra
 * (a Login): his album cover (or cover), head and nickname.
 */
public class MygradesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.mygrades);
		setTitleContent(R.drawable.back_btn, 0, R.string.dongtai);
		mLeftBtn.setOnClickListener(this);
		Login login = (Login) getIntent().getSerializableExtra("UserDetailEntity");
		if (login == null) {
			showLongProgress(getString(R.string.data_error));
			return;
		}
		String cover = TextUtils.isEmpty(login.albumCover) ? login.cover : login.albumCover;
		ToolsUtil.imageLoader.displayImage(cover, (ImageView) findViewById(R.id.album_cover),
				ToolsUtil.options);
		ToolsUtil.imageLoader.displayImage(login.headsmall, (RoundImageView) findViewById(R.id.u_head),
				ToolsUtil.headOptions);
		((TextView) findViewById(R.id.u_nickname)).setText(login.nickname);
	}
}
