/*
 * Reads the saved log-in once on create to fill the four text fields, the gender and the head
 * picture, then keeps them current from activity results. The text fields share one index across
 * ROWS, mFields and the request codes: row i starts MyeditActivity with request code i + 1, and a
 * result for that code writes back into mFields[i]. The gender row uses request code 5, which
 * never collides with 1 to 4.
 */
package com.fentavel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.Entity.Login;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.tools.ToolsUtil;

/**
 * The logged-in user's profile. A field opens MyeditActivity with its type ("1" nickname, "2" sign,
 * "3" career, "4" emotion), which returns the new text with RESULT_ed; the gender opens
 * MysexActivity, which saves it in the log-in.
 */
public class PersonActivity extends BaseActivity implements View.OnClickListener {

	private static final int SEX = 5;
	/**
	 * Row containers in the same order as mFields and the values in onCreate; reordering one array
	 * without the others sends edits to the wrong field.
	 */
	private static final int[] ROWS = { R.id.person_nickname_lay, R.id.person_sign_lay,
			R.id.person_career_lay, R.id.person_emotion_lay };
	/** The fields of types 1 to 4. */
	private TextView[] mFields;
	private TextView mSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.person);
		setTitleContent(R.drawable.back_btn, 0, R.string.profile);
		mLeftBtn.setOnClickListener(this);
		Login login = WeiYuanCommon.getLoginResult(mContext);
		mFields = new TextView[] { (TextView) findViewById(R.id.person_nickname),
				(TextView) findViewById(R.id.person_sign), (TextView) findViewById(R.id.person_career),
				(TextView) findViewById(R.id.person_emotion) };
		String[] values = { login.nickname, login.sign, login.career, login.emotion };
		for (int i = 0; i < ROWS.length; i++) {
			mFields[i].setText(values[i]);
			findViewById(ROWS[i]).setOnClickListener(this);
		}
		mSex = (TextView) findViewById(R.id.person_sex);
		findViewById(R.id.person_sex_lay).setOnClickListener(this);
		showSex(login);
		ToolsUtil.imageLoader.displayImage(login.headsmall, (ImageView) findViewById(R.id.person_head),
				ToolsUtil.headOptions);
	}

	/** "0" male and "1" female, as MysexActivity sets it. */
	private void showSex(Login login) {
		// Any other value, null included, leaves the text empty.
		mSex.setText("0".equals(login.gender) ? getString(R.string.nan)
				: "1".equals(login.gender) ? getString(R.string.nv) : "");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.person_sex_lay) {
			startActivityForResult(new Intent(mContext, MysexActivity.class), SEX);
		}
		for (int i = 0; i < ROWS.length; i++) {
			if (v.getId() == ROWS[i]) {
				Intent intent = new Intent(mContext, MyeditActivity.class);
				intent.putExtra("type", String.valueOf(i + 1));
				intent.putExtra("contents", mFields[i].getText().toString());
				startActivityForResult(intent, i + 1);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gender is reread from the stored log-in whatever resultCode is, so a cancelled pick
		// just redraws the old value.
		if (requestCode == SEX) {
			showSex(WeiYuanCommon.getLoginResult(mContext));
		} else if (resultCode == MyeditActivity.RESULT_ed && data != null) {
			// The extra key joins "change0" and the code: request 3 reads "change03" into
			// mFields[2], the career.
			mFields[requestCode - 1].setText(data.getStringExtra("change0" + requestCode));
		}
	}
}
