/*
 * Inflates the me tab, binds one click listener to each entry, and refreshes the head and nickname
 * from the saved log-in each time the tab resumes. A click picks the screen for the entry's id and
 * starts it with the current user's id as "fuid". The views found in setupViews are read in
 * onResume, which runs after the view is created.
 */
package com.fentavel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.Entity.Login;
import com.fentavel.MyaccontActivity;
import com.fentavel.MyfansActivity;
import com.fentavel.MyfensiActivity;
import com.fentavel.MyguanzhuActivity;
import com.fentavel.MyhaibiActivity;
import com.fentavel.MyliveActivity;
import com.fentavel.MyqiandaoActivity;
import com.fentavel.MyrenzhengaActivity;
import com.fentavel.PersonActivity;
import com.fentavel.R;
import com.fentavel.dbhomepage.MyHomePage;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.tools.ToolsUtil;
import com.fentavel.wallet.WalletActivity;

/**
 * The me tab: the logged-in user's head and name, and one entry for each of his own screens.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Each id here gets this fragment as its click listener and must exist in me_fragment, or
	 * setupViews fails. Only me_wallet has no case of its own in onClick and reaches
	 * WalletActivity through default, as would any id added here without a case.
	 */
	private static final int[] ENTRIES = { R.id.me_profile, R.id.me_renzheng, R.id.me_fans,
			R.id.me_follows, R.id.me_black, R.id.me_haibi, R.id.me_qiandao, R.id.me_account,
			R.id.me_wallet, R.id.me_lives, R.id.me_photos };
	private ImageView mHead;
	private TextView mNickname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.me_fragment, container, false);
	}

	@Override
	void setupViews(View contentView) {
		mHead = (ImageView) contentView.findViewById(R.id.me_head);
		mNickname = (TextView) contentView.findViewById(R.id.me_nickname);
		for (int id : ENTRIES) {
			contentView.findViewById(id).setOnClickListener(this);
		}
	}

	/** Shown again on each return, since the profile screens change the saved log-in. */
	@Override
	public void onResume() {
		super.onResume();
		// With no saved log-in, the head and nickname keep whatever they last showed.
		Login login = WeiYuanCommon.getLoginResult(getActivity());
		if (login != null) {
			mNickname.setText(login.nickname);
			ToolsUtil.imageLoader.displayImage(login.headsmall, mHead, ToolsUtil.headOptions);
		}
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.me_profile:
			screen = PersonActivity.class;
			break;
		case R.id.me_lives:
			screen = MyliveActivity.class;
			break;
		case R.id.me_photos:
			screen = MyHomePage.class;
			break;
		case R.id.me_renzheng:
			screen = MyrenzhengaActivity.class;
			break;
		case R.id.me_fans:
			screen = MyfensiActivity.class;
			break;
		case R.id.me_follows:
			screen = MyguanzhuActivity.class;
			break;
		// The blacklist entry opens MyfansActivity.
		case R.id.me_black:
			screen = MyfansActivity.class;
			break;
		case R.id.me_haibi:
			screen = MyhaibiActivity.class;
			break;
		case R.id.me_qiandao:
			screen = MyqiandaoActivity.class;
			break;
		case R.id.me_account:
			screen = MyaccontActivity.class;
			break;
		// Default takes every id without a case, which among the entries is only me_wallet.
		default:
			screen = WalletActivity.class;
			break;
		}
		// The fans, follows and coin lists are of the user given as "fuid": here oneself.
		startActivity(new Intent(getActivity(), screen).putExtra("fuid",
				WeiYuanCommon.getUserId(getActivity())));
	}
}
