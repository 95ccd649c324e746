/*
 * Hosts three embedded activity screens as swipeable pages and keeps a row of header tabs in step
 * with them. onCreateView inflates the layout and creates the LocalActivityManager. setupViews
 * then calls init, which looks up views in that layout and starts each page activity through the
 * manager, so it must run after onCreateView. Header taps and a "toHotActivity" FirstEvent both
 * move the pager. Page changes recolour the tab labels and swap the indicator images, and onResume
 * can post a "screenLive" event.
 */
package com.fentavel.fragment;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.R;
import com.fentavel.SearchActivity;
import com.fentavel.activity.live.LiveAttentionActivity;
import com.fentavel.activity.live.LiveHotActivity;
import com.fentavel.activity.live.LiveNewestActivity;
import com.fentavel.activity.live.MessageActivity;
import com.fentavel.activity.live.adapter.MyPagerAdapter;
import com.fentavel.map.BMapApiApp;
import com.xmpp.push.sns.util.FirstEvent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

public class LiveFragment extends BaseFragment implements OnClickListener {

	private View mView;
	private RelativeLayout attentionLayout;
	private RelativeLayout newestLayout;
	private RelativeLayout hotLayout;
	TextView id_nowest_name,id_Trailer_name,id_replay_name;
	ImageView im1,im2,im3;
	Context context = null;
	/**
	 * Created per view in onCreateView; getView starts page activities in it and onDestroyView
	 * tears them down, so it must not be null between those calls.
	 */
	LocalActivityManager manager = null;
	ViewPager pager = null;
	ImageButton msgBtn,seachBtn;
	/**
	 * debug
	 */
	private String xTAG = "LiveFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_live, container,false);
		context = getActivity();
		// Passing true makes this a single-mode manager, so only one embedded activity is resumed
		// at a time; dispatchCreate hands it any saved state.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		return mView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The page activities go with the view; the next view starts them in a new manager.
		manager.dispatchDestroy(getActivity().isFinishing());
	}
	@Override
	void setupViews(View contentView) {
		init();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void init(){
		attentionLayout = (RelativeLayout) mView.findViewById(R.id.id_nowest);
		hotLayout = (RelativeLayout) mView.findViewById(R.id.id_Trailer);
		newestLayout = (RelativeLayout) mView.findViewById(R.id.id_replay);
		// The tab-to-page mapping crosses the layout ids: the id_replay tab opens page 0,
		// id_Trailer opens page 1 and id_nowest opens page 2.
		newestLayout.setOnClickListener(new MyOnClickListener(0));
		hotLayout.setOnClickListener(new MyOnClickListener(1));
		attentionLayout.setOnClickListener(new MyOnClickListener(2));
		
		id_nowest_name = (TextView)mView.findViewById(R.id.id_nowest_name);
		id_Trailer_name = (TextView)mView.findViewById(R.id.id_trailer_name);
		id_replay_name = (TextView)mView.findViewById(R.id.id_replay_name);
		
		im1 = (ImageView)mView.findViewById(R.id.im1);
		im2 = (ImageView)mView.findViewById(R.id.im2);
		im3 = (ImageView)mView.findViewById(R.id.im3);
		msgBtn = (ImageButton)mView.findViewById(R.id.message_btn);
		seachBtn = (ImageButton)mView.findViewById(R.id.add_topic_btn);
		msgBtn.setOnClickListener(this);
		seachBtn.setOnClickListener(this);
		
		initPagerViewer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_btn:
			//消息
			startActivity(new Intent(getActivity(),MessageActivity.class));
			break;
		case R.id.add_topic_btn:
			startActivity(new Intent(getActivity(),SearchActivity.class));
			break;

		default:
			break;
		}
	}
	/**
	 * 初始化viewpage标签内容
	 */
	private void initPagerViewer() {
		pager = (ViewPager) mView.findViewById(R.id.viewpage);
		ArrayList<View> list = new ArrayList<View>();
		Intent intent_nowest = new Intent(context, LiveNewestActivity.class);
		// Each page gets its own manager id; the id is what keys an activity inside the manager.
		list.add(getView("A", intent_nowest));
		// 重磅推荐
		Intent intent_Trailer = new Intent(context, LiveHotActivity.class);
		list.add(getView("B", intent_Trailer));
		Intent intent_replay = new Intent(context, LiveAttentionActivity.class);
		list.add(getView("C", intent_replay));

		pager.setAdapter(new MyPagerAdapter(list));
		pager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so selecting the first page does not
		// run onPageSelected.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/*
	 * 
	 * @param id Activity的标识 ，
	 * 
	 * @param intent 需要开始的Activity的intent
	 */
	public View getView(String id, Intent intent) {
		// The embedded activity's decor view becomes the page view that MyPagerAdapter shows.
		return manager.startActivity(id, intent).getDecorView();
	}
	
	/**
	 * Only the "toHotActivity" message acts, switching to page 1, the hot page; other messages are
	 * ignored. It relies on pager having been set by init.
	 */
	public void onEventMainThread(FirstEvent event) {
		String msg = event.getMsg();
		if ("toHotActivity".equals(msg)) {
			pager.setCurrentItem(1);
		}
	};

	/*
	 * 头视图点击事件监听器
	 */
	public class MyOnClickListener implements OnClickListener {
		/**
		 * Pager page this header tab selects, fixed when the listener is built.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	};

	/*
	 * 页面切换事件监听器
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				id_nowest_name.setTextColor(getResources().getColor(R.color.white));
				id_Trailer_name.setTextColor(getResources().getColor(R.color.white));
				id_replay_name.setTextColor(getResources().getColor(R.color.lived_shen));
				im1.setVisibility(View.GONE);
				im2.setVisibility(View.GONE);
				im3.setVisibility(View.VISIBLE);
				break;
			case 1:
				id_nowest_name.setTextColor(getResources().getColor(R.color.white));
				id_Trailer_name.setTextColor(getResources().getColor(R.color.lived_shen));
				id_replay_name.setTextColor(getResources().getColor(R.color.white));
				im1.setVisibility(View.GONE);
				im2.setVisibility(View.VISIBLE);
				im3.setVisibility(View.GONE);
				break;
			case 2:
				id_nowest_name.setTextColor(getResources().getColor(R.color.lived_shen));
				id_Trailer_name.setTextColor(getResources().getColor(R.color.white));
				id_replay_name.setTextColor(getResources().getColor(R.color.white));
				im1.setVisibility(View.VISIBLE);
				im2.setVisibility(View.GONE);
				im3.setVisibility(View.GONE);
				break;
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The event is posted when either BMapApiApp filter value, liveSex or liveposition, is not
		// empty; if both are empty, no event is sent.
		if (!"".equals(BMapApiApp.liveSex) || !"".equals(BMapApiApp.liveposition)) {
			EventBus.getDefault().post(new FirstEvent("screenLive"));
		}
	}
}
