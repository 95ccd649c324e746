package com.fentavel;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentavel.fragment.LiveFragment;
import com.fentavel.fragment.MeFragment;
import com.fentavel.fragment.StartLiveFragment;
import com.fentavel.service.SnsService;

/**
 * The home screen that the log-in opens: the live, room and me tabs, switched by the tab bar. It
 * starts the push service.
 */
public class MainActivity extends BaseActivity {

	private static final int[] TAB_IDS = { R.id.tab_live_btn, R.id.tab_room_btn, R.id.tab_me_btn };
	private static final int[] TAB_ICONS = { R.drawable.tab_live, R.drawable.tab_room, R.drawable.tab_me };
	private static final int[] TAB_ICONS_ON = { R.drawable.tab_live_p, R.drawable.tab_room_p, R.drawable.tab_me_p };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.main);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		showTab(0);
		startService(new Intent(this, SnsService.class));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				showTab(i);
			}
		}
	}

	/** Shows tab index (made the first time it is shown) and hides the others, which keep their state. */
	private void showTab(int index) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			Fragment tab = manager.findFragmentByTag("tab" + i);
			if (i == index && tab == null) {
				transaction.add(R.id.main_content, i == 0 ? new LiveFragment() : i == 1 ? new StartLiveFragment()
						: new MeFragment(), "tab" + i);
			} else if (i == index) {
				transaction.show(tab);
			} else if (tab != null) {
				transaction.hide(tab);
			}
			((ImageView) findViewById(TAB_IDS[i])).setImageResource(i == index ? TAB_ICONS_ON[i] : TAB_ICONS[i]);
		}
		transaction.commit();
	}
}
