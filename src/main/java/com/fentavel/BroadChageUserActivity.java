/*
 * Lists the viewer entries passed under the "lookUserBeans" extra and returns a chosen user to the
 * caller. OK scans the list, puts the user_id of flagged entries into the result and returns code
 * 3301. Back returns code 3302 with no data.
 */
package com.fentavel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fentavel.broadcast.BroadChageLookUserAdapter;
import com.fentavel.broadcast.BroadLookUserBean;
import com.fentavel.tools.ToolsUtil;

import java.util.List;

public class BroadChageUserActivity extends BaseActivity {

	private ListView chageListView;
	private List<BroadLookUserBean> lookUsersList;

	private BroadChageLookUserAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broad_chage_user_activity);
		mContext = this;
		setRightTextTitleContent(R.drawable.back_btn, R.string.ok, R.string.broad_live_chage_user);
		chageListView = (ListView) findViewById(R.id.List_Broad_Chage_User);
		mLeftBtn.setOnClickListener(this);
		mRightTextBtn.setOnClickListener(this);
		// The cast is unchecked. A missing extra or an empty list leaves the ListView without an
		// adapter.
		lookUsersList = (List<BroadLookUserBean>) getIntent().getSerializableExtra("lookUserBeans");
		if (null != lookUsersList) {
			if (lookUsersList.size() > 0) {
				adapter = new BroadChageLookUserAdapter(mContext, lookUsersList);
				chageListView.setAdapter(adapter);
			}
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn:
				Intent cancelIntent = new Intent();
				setResult(3302, cancelIntent);
				finish();
				break;
			case R.id.right_text_btn:
				Intent intent = new Intent();
				// If several entries are flagged, each putExtra overwrites the one before, so the
				// last flagged user_id wins. If none are flagged, the result has no user_id.
				for (int i = 0; lookUsersList != null && i < lookUsersList.size(); i++) {
					ToolsUtil.print("-----", "--lookUsersList.get(i).isUserIsNo()--" + lookUsersList.get(i).isUserIsNo());
					if (lookUsersList.get(i).isUserIsNo()) {
						intent.putExtra("user_id", lookUsersList.get(i).user_id);
					}
				}
				setResult(3301, intent);
				finish();
				break;
			default:
				break;
		}
	}
}
