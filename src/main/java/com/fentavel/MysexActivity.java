/*
 * Lets the user choose gender "0" or "1" by tapping two images, then submit the choice through
 * userInfoEdit. The gender field holds the current selection; it starts from the stored login
 * result and each tap updates it. Submit sends it on a worker thread and posts the server State to
 * mHandler as 205. On code 0 the handler writes the new gender into the stored login result and
 * closes the screen.
 */
package com.fentavel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.Entity.Login;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

public class MysexActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView nande;
	private ImageView nvde;
	private String gender = "";
	private SharedPreferences mSharedPreferences;
	Login loginUser;
	private TextView tijiao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	
		setContentView(R.layout.mysex);
		loginUser = WeiYuanCommon.getLoginResult(mContext);
		initComponent();
	}

	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.edit_profile);
		mLeftBtn.setOnClickListener(this);

		nande = (ImageView) findViewById(R.id.nande);

		nvde = (ImageView) findViewById(R.id.nvde);
	
		// Initial highlight: "0" highlights male, "1" female, and any other non-empty value male.
		// An empty or null value leaves the layout's default images.
		gender = loginUser.gender;
		if (!"".equals(gender) && gender != null) {
			if ("0".equals(gender)) {
				nande.setImageDrawable(getResources().getDrawable(
						R.drawable.choice_sex_male));
				nvde.setImageDrawable(getResources().getDrawable(
						R.drawable.choice_sex_un_femal));
			} else if ("1".equals(gender)) {
				nande.setImageDrawable(getResources().getDrawable(
						R.drawable.choice_sex_un_male));
				nvde.setImageDrawable(getResources().getDrawable(
						R.drawable.choice_sex_femal));
			} else {
				nande.setImageDrawable(getResources().getDrawable(
						R.drawable.choice_sex_male));
				nvde.setImageDrawable(getResources().getDrawable(
						R.drawable.choice_sex_un_femal));
			}
		}
		nande.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nande.setImageDrawable(getResources().getDrawable(
						R.drawable.choice_sex_male));
				nvde.setImageDrawable(getResources().getDrawable(
						R.drawable.choice_sex_un_femal));
				// The selection lives only in memory until submit succeeds.
				gender = "0";
			}
		});
		nvde.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This saves loginUser while it still holds the old gender. The new value is
				// stored only after a successful submit.
				WeiYuanCommon.saveLoginResult(mContext, loginUser);
				nande.setImageDrawable(getResources().getDrawable(
						R.drawable.choice_sex_un_male));
				nvde.setImageDrawable(getResources().getDrawable(
						R.drawable.choice_sex_femal));
				gender = "1";
			}
		});
		
		tijiao = (TextView) findViewById(R.id.tijiao);

		tijiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tijiao:
			// Sends whatever gender currently holds, including an empty string if the user never
			// tapped an image and none was stored.
			updateData("gender", gender);

			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 205:
				com.fentavel.Entity.State reulst = (com.fentavel.Entity.State) msg.obj;
				if (reulst != null) {
					if (reulst.getCode() == 0) {
						Toast.makeText(MysexActivity.this,
								reulst.getMsg(), Toast.LENGTH_LONG).show();
						
						// The local login record changes only after the server returns code 0.
						loginUser.gender = gender;
						WeiYuanCommon.saveLoginResult(mContext, loginUser);
						MysexActivity.this.finish();
						
					} else if (reulst.getCode() == 1) {
						Toast.makeText(MysexActivity.this,
								reulst.getMsg(), Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(MysexActivity.this,
							"出现了点问题.", Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	private void updateData(final String filed, final String value) {
		new Thread() {
			public void run() {
				try {
					WeiYuanCommon.sendMsg(
							mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					// A null result posts no 205, but 69907 is still sent afterwards so the
					// loading dialog closes.
					com.fentavel.Entity.State reulst = WeiYuanCommon.getWeiYuanInfo()
							.userInfoEdit(filed, value + "", 1);
					if (reulst != null) {
						WeiYuanCommon.sendMsg(mHandler,
								205, reulst);
					}
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					e.printStackTrace();
					// An exception sends 11114 to the base handler, and no 205 arrives.
					mBaseHandler.sendEmptyMessage(11114);
				}
			}
		}.start();
	}

	
}
