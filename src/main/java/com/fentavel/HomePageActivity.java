/*
 * Shows one user's profile, passed in as a serialized UserDetailEntity extra, on a two-page pager:
 * profile details with follow, chat and blacklist actions on one page, and a list of replayed
 * lives on the other. Each network call (follow toggle, blacklist toggle, replay list, profile
 * reload) runs on its own Thread, asks mBaseHandler to show and close the loading indicator, and
 * posts its result to mHandler, which updates the views on the main thread. INITDATA redraws every
 * profile view from ud, and GET_USER_DATA swaps in a reloaded profile before redrawing. isLike and
 * isBlack hold the toggle states that successful replies flip, and isMine blocks chat and
 * blacklist on the viewer's own page.
 */
package com.fentavel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.Entity.CommonJson;
import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.NullEntity;
import com.fentavel.Entity.RepeatLiveEntity;
import com.fentavel.Entity.TopListEntity;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.activity.live.RepeatLivePlayActivity;
import com.fentavel.activity.live.adapter.SeachViewPager;
import com.fentavel.adapter.HaiGoldAdapter;
import com.fentavel.adapter.RepeatLiveAdapter;
import com.fentavel.custom.RoundImageView;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.map.BMapApiApp;
import com.fentavel.net.WeiYuanException;
import com.fentavel.tools.ToolsUtil;
import com.fentavel.util.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页：资料页与回放直播页
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes for mHandler: each worker thread posts its result under one of these, and
	 * handleMessage switches on them.
	 */
	private static final int INITDATA = 100;
	private static final int SET_ATTENTION_ON = 102;
	private static final int SET_BLACKLIST = 103;
	private static final int GET_REPEAT = 104;
	private static final int DIAMON_MORE = 105;
	private static final int SEND_DIAMON = 106;
	private static final int GET_USER_DATA = 107;

	String xTAG = "HomePageActivity";
	ViewPager homeViewPager; 
	
	TextView homeBtn; 
	TextView liveBtn; 
	List<View> viewList;
	View vData; 
	View vLive; 
	
	/**
	 * 我的布局
	 */
	TextView u_nickname;
	TextView u_accont;
	TextView u_sign;
	TextView u_diamond;
	TextView follow_num;
	TextView hai_fan_num;
	
	LinearLayout follow_btn;
	LinearLayout fan_btn; 
	LinearLayout follow_lay;
	LinearLayout msg_lay;
	LinearLayout lahei_lay;
	LinearLayout haibi_lay;
	
	ImageView follow_img;
	ImageView msg_img;
	ImageView blacklist_img;
	
	RoundImageView u_head;
	ImageView u_sex;

	UserDetailEntity ud; //用户资料
	
	HorizontalListView hor_listview; 
	HaiGoldAdapter hAdapter;
	
	ImageLoader mImageLoader;
	DisplayImageOptions options;
	ImageView u_rank;
	ImageView haibibang;
	//直播布局
	ListView repeatlist;
	List<RepeatLiveEntity> ls;
	
	TextView u_age;
	TextView u_emotional_stae;
	TextView u_address;
	TextView u_occupation;
	
	/**
	 * Id of the logged-in viewer as a string; onCreate compares it with ud's uid to set isMine.
	 */
	String userId = "";
	
	/**
	 * 1 when the viewed user is followed or blacklisted; both start at 0 and INITDATA parses them
	 * from ud when the fields are present.
	 */
	int isLike = 0 ;
	int isBlack = 0 ;
	int isMine = 0;//自己不能给自己操作,诸如拉黑，微聊，关注等等
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.homepage);
		// Without this extra, initComponent never runs: the screen only shows the data-error
		// message and no view is bound.
		ud = (UserDetailEntity)getIntent().getSerializableExtra("UserDetailEntity");
		if(ud==null)
		{
			showLongProgress(getString(R.string.data_error));
			return;
		}
		mImageLoader = ToolsUtil.imageLoader;
		options = ToolsUtil.headOptions;
		userId = String.valueOf(WeiYuanCommon.getUserId(BMapApiApp.getInstance()));
		// A string comparison of the two ids, so the page counts as the viewer's own only when the
		// uid text matches exactly.
		if(ud.getUid().equals(userId))
		{
			isMine = 1;
		}
		initComponent();
	}

	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.homgpage);
		mLeftBtn.setOnClickListener(this);
		
		homeViewPager = (ViewPager) findViewById(R.id.homepager_viewpager);
		homeBtn = (TextView) findViewById(R.id.home_btn);
		liveBtn = (TextView) findViewById(R.id.live_btn);
		homeBtn.setOnClickListener(new MyOnClickListener(0));
		liveBtn.setOnClickListener(new MyOnClickListener(1));
		homeViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		LayoutInflater lf = LayoutInflater.from(this);
		vData = lf.inflate(R.layout.homepager_home_view, null);
		vLive = lf.inflate(R.layout.homepager_live_view, null);
		viewList = new ArrayList<View>();
		viewList.add(vData);
		viewList.add(vLive);
		// Page 0 is the profile view and page 1 is the replay list; the MyOnClickListener indexes
		// and the onPageSelected cases use the same order.
		homeViewPager.setAdapter(new SeachViewPager(viewList));
		homeViewPager.setCurrentItem(0);
		
		 u_head = (RoundImageView)findViewById(R.id.u_head);
		 u_nickname = (TextView)findViewById(R.id.u_nickname);
		 u_accont = (TextView)findViewById(R.id.u_accont);
		 u_sign = (TextView)findViewById(R.id.u_sign);
		 u_diamond = (TextView)findViewById(R.id.u_diamond);
		 follow_num = (TextView)findViewById(R.id.follow_num);
		 hai_fan_num = (TextView)findViewById(R.id.hai_fan_num);
		 u_sex = (ImageView)findViewById(R.id.u_sex);
		 u_rank = (ImageView)findViewById(R.id.u_rank);
		 hor_listview  =(HorizontalListView)findViewById(R.id.hor_listview);
		 haibibang = (ImageView)findViewById(R.id.diamonmore_btn);
		 // Opens the coin list for the viewed user, passing the uid and the current diamond count.
		 haibibang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomePageActivity.this,MyhaibiActivity.class);
				intent.putExtra("fuid",ud.getUid());
				intent.putExtra("diamontcounts", ud.getDiamond());
		    	startActivity(intent);
			}
		});
		
		 // These views live in the inflated profile page, so they are looked up on vData rather
		 // than on the activity.
		 u_age = (TextView)vData.findViewById(R.id.u_age);
		 u_emotional_stae= (TextView)vData.findViewById(R.id.u_emotional_stae);
		 u_address = (TextView)vData.findViewById(R.id.u_address);
		 u_occupation = (TextView)vData.findViewById(R.id.u_occupation);
		 follow_lay = (LinearLayout)vData.findViewById(R.id.follow_lay);
		 msg_lay = (LinearLayout)vData.findViewById(R.id.msg_lay);
		 lahei_lay = (LinearLayout)vData.findViewById(R.id.lahei_lay);
		 
		 follow_lay.setOnClickListener(this);
		 msg_lay.setOnClickListener(this);
		 lahei_lay.setOnClickListener(this);
		 follow_img    = (ImageView)vData.findViewById(R.id.follow_img);
		 msg_img = (ImageView)vData.findViewById(R.id.msg_img);
		 blacklist_img   = (ImageView)vData.findViewById(R.id.blacklist_img);
		 follow_btn = (LinearLayout)findViewById(R.id.follow_btn);
		 follow_btn.setOnClickListener(this);
		 fan_btn = (LinearLayout)findViewById(R.id.fan_btn);
		 fan_btn.setOnClickListener(this);
		 
		 
		 // Posted rather than run now: mHandler handles it on the main thread only after onCreate
		 // returns, so haibi_lay and the other views assigned below are already set when INITDATA
		 // draws.
		 mHandler.sendEmptyMessage(INITDATA);
		 repeatlist = (ListView)vLive.findViewById(R.id.repeatlist);
		 repeatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(HomePageActivity.this, RepeatLivePlayActivity.class);
				// ls is assigned in GET_REPEAT before the adapter is set, so any row that can be
				// clicked has a matching entry.
				intent.putExtra("StartLiveEntity", ls.get(position));
				startActivity(intent);
			}
		});
		 haibi_lay = (LinearLayout)findViewById(R.id.haibi_lay);
		 haibi_lay.setOnClickListener(this);
		 // Both requests start at once and may reply in any order; each reply updates its own
		 // views.
		 replay(ud.getUid());
		 getUserData(ud.getUid());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.follow_btn:
			Intent intent = new Intent(HomePageActivity.this,MyguanzhuActivity.class);
			intent.putExtra("fuid",ud.getUid());
			startActivity(intent);
			break;
		case R.id.fan_btn:
			Intent fanIntent = new Intent(HomePageActivity.this,MyfensiActivity.class);
			fanIntent.putExtra("fuid",ud.getUid());
			startActivity(fanIntent);
			break;
		case R.id.follow_lay:
			// The same request is sent whether or not the user is already followed; the
			// SET_ATTENTION_ON case decides which way to flip.
			attentionUser(ud.getUid());
			break;
		case R.id.msg_lay:
			if(isMine==0)
			{
				Login login = new Login();
				login.age  = ud.getAge();
				login.uid  = ud.getUid();
				login.nickname  = ud.getNickname();
				// isblack, isfriend and islive arrive as strings: null becomes 0, and a
				// non-numeric value makes parseInt throw NumberFormatException on the click.
				login.userType  = ud.getIsblack()==null?0:Integer.parseInt(ud.getIsblack());
				login.fans  = ud.getFans();
				login.gender  = ud.getGender();
				login.sign  = ud.getSign();
				login.isfriend  = ud.getIsfriend()==null?0:Integer.parseInt(ud.getIsfriend());
				login.islive  = ud.getIslive()==null?0:Integer.parseInt(ud.getIslive());
				login.remark  = ud.getNickname();
				login.career  = ud.getCareer();
				login.cover  = ud.getCover();
				Intent it = new Intent();
				it.setClass(HomePageActivity.this, ChatMainActivity.class);
				it.putExtra("data", login);
				startActivity(it);
			}
			else
			{
				showLongProgress("不能和本人聊天哦!");
			}
			break;
		case R.id.lahei_lay:
			if(isMine==0)
			{
				setBlack(ud.getUid());
			}
			else
			{
				showLongProgress("非法操作!");
			}
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	} 
	
	/**
	 * 关注的异步请求
	 * @param fuid 被关注用户的id
	 */
	private void attentionUser(final String fuid) {
		// The empty check runs first; "".equals(null) is false, so a null fuid still reaches the
		// null test and is rejected.
		if(!"".equals(fuid)&&fuid!=null)
		{
			new Thread() {
				public void run() {
					// Runs off the main thread: the loading indicator is requested before the
					// blocking call and closed after the result is posted.
					try {
						WeiYuanCommon.sendMsg(mBaseHandler, 69906,
								getResources().getString(R.string.loading));// 显示加载提示
						CommonJson<NullEntity> result = WeiYuanCommon.getWeiYuanInfo()
								.setAttentionHA(fuid);
						WeiYuanCommon.sendMsg(mHandler, SET_ATTENTION_ON, result);// 向主线程中发消息
						mBaseHandler.sendEmptyMessage(69907);// 关闭加载提示
					} catch (WeiYuanException e) {
						// On failure the 11307 case hides the dialog and shows this timeout text
						// instead.
						Message msg = new Message();
						msg.what = 11307;
						msg.obj = getResources().getString(R.string.timeout);
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}else
		{
			showLongProgress("非法操作!");
		}
	}
	
	/**
	 * Same thread pattern as attentionUser, but the reply is a bare State that the SET_BLACKLIST
	 * case reads.
	 */
	private void setBlack(final String fuid) {
		if(!"".equals(fuid)&&fuid!=null)
		{
			new Thread() {
				public void run() {
					try {
						WeiYuanCommon.sendMsg(mBaseHandler, 69906,
								getResources().getString(R.string.loading));// 显示加载提示
						com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo()
								.black(fuid);
						WeiYuanCommon.sendMsg(mHandler, SET_BLACKLIST, result);// 向主线程中发消息
						mBaseHandler.sendEmptyMessage(69907);// 关闭加载提示
					} catch (WeiYuanException e) {
						Message msg = new Message();
						msg.what = 11307;
						msg.obj = getResources().getString(R.string.timeout);
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}else
		{
			showLongProgress("非法操作!");
		}
	}
	
	/**
	 * Fetches the viewed user's replay lives; the GET_REPEAT case binds them to repeatlist.
	 */
	private void replay(final String fuid) {
		if(!"".equals(fuid)&&fuid!=null)
		{
			new Thread() {
				public void run() {
					try {
						WeiYuanCommon.sendMsg(mBaseHandler, 69906,
								getResources().getString(R.string.loading));// 显示加载提示
						CommonListJson<RepeatLiveEntity> result = WeiYuanCommon.getWeiYuanInfo()
								.replay(fuid);
						WeiYuanCommon.sendMsg(mHandler, GET_REPEAT, result);// 向主线程中发消息
						mBaseHandler.sendEmptyMessage(69907);// 关闭加载提示
					} catch (WeiYuanException e) {
						Message msg = new Message();
						msg.what = 11307;
						msg.obj = getResources().getString(R.string.timeout);
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}else
		{
			showLongProgress("非法操作!");
		}
	}


/**
 * Reloads the full profile for fuid. On an exception the progress is hidden and the screen keeps
 * the data it has.
 */
private void getUserData(final String fuid){
	new Thread(new Runnable() {

		@Override
		public void run() {
			UserDetailEntity userDeatil;
			try {
				WeiYuanCommon.sendMsg(mBaseHandler,69906,getResources().getString(R.string.loading));
				userDeatil = WeiYuanCommon.getWeiYuanInfo().userDetail(fuid);
				mBaseHandler.sendEmptyMessage(69907);
				// A null detail posts nothing, so the profile already on screen stays.
				if(userDeatil!=null)
				{
					WeiYuanCommon.sendMsg(mHandler,GET_USER_DATA,userDeatil);
				}
			} catch (WeiYuanException e) {
				mBaseHandler.sendEmptyMessage(69907);
				e.printStackTrace();
			}
		}
	}).start();
	
	  
}

	/**
	 * 处理后台线程返回的消息并刷新界面
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case GET_USER_DATA:
				UserDetailEntity us = (UserDetailEntity)msg.obj;
				if(us!=null)
				{
					// Replacing ud and then re-posting INITDATA redraws every view, and resets
					// isLike and isBlack, from the fresh profile.
					ud = us;
					mHandler.sendEmptyMessage(INITDATA);
				}
				break;
			case INITDATA:
				// isLike and isBlack are read from ud on every draw, so a refreshed profile sets
				// them too. Between draws only this screen's successful toggles flip them.
				if(ud.getIsAttention()!=null)
				{
					isLike = Integer.parseInt(ud.getIsAttention());
				}
				if(ud.getIsblack()!=null)
				{
					isBlack = Integer.parseInt(ud.getIsblack());
				}
				mImageLoader.displayImage(ud.getHeadsmall(), u_head, options);
				u_nickname.setText(ud.getNickname());
				String sexStr = ud.getGender();//0：男，1：女
				// "1" shows the female icon; "0", null and any other value show the male icon.
				if("0".equals(sexStr)){
					u_sex.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_male));
				}else if("1".equals(sexStr)){
					u_sex.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_femal));
				}else{
					u_sex.setImageDrawable(getResources().getDrawable(R.drawable.choice_sex_male));
				}
				String levles =  ud.getLevel();
				// "1", "2", "3" and "50" each get their own badge; any other value, null included,
				// shows rank_4.
				if(("1").equals(levles)){
					u_rank.setImageDrawable(getResources().getDrawable(R.drawable.rank_1));
				}else if(("2").equals(levles)){
					u_rank.setImageDrawable(getResources().getDrawable(R.drawable.rank_2));
				}else if(("3").equals(levles)){
					u_rank.setImageDrawable(getResources().getDrawable(R.drawable.rank_3));
				}else if(("50").equals(levles)){
					u_rank.setImageDrawable(getResources().getDrawable(R.drawable.rank_50));
				}else {
					u_rank.setImageDrawable(getResources().getDrawable(R.drawable.rank_4));
				}
				
				u_accont.setText(ud.getLivenum());
				// An empty sign leaves whatever text u_sign already shows.
				if(!"".equals(ud.getSign()))
				{
					u_sign.setText(ud.getSign());
				}
				
				u_diamond.setText(ud.getDiamond());
				follow_num.setText(ud.getFollows());
				hai_fan_num.setText(ud.getFans());
				// Concatenating with "" gives setText a String; a null field shows as the text
				// "null".
				u_age.setText(ud.getAge()+"");
				u_emotional_stae.setText(ud.getEmotion()+"");
				u_address.setText(ud.getHometown()+"");
				u_occupation.setText(ud.getCareer()+"");
				
				List<TopListEntity> lTop = new ArrayList<TopListEntity>();
				if(ud.getToplist()!=null&&ud.getToplist().size()>0)
				{
					lTop.addAll(ud.getToplist());
					
					// Old avatars are cleared only when a non-empty list arrives; with an empty or
					// null list, whatever haibi_lay already holds stays.
					if(haibi_lay!=null&&haibi_lay.getChildCount()>0)
					{
						haibi_lay.removeAllViews();
					}
					
					// i<=5 caps the row at six avatars: a list of 8 draws indices 0 to 5, and a
					// list of 3 draws all three. Each avatar is 100x100 pixels, with margins of 2
					// at the sides and 5 above and below.
					for(int i=0;i<ud.getToplist().size()&&i<=5;i++)
					{
						RoundImageView iv = new RoundImageView(HomePageActivity.this);
						LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(100,100);
						tvParams.setMargins(2, 5,2,5);
						iv.setLayoutParams(tvParams);
						mImageLoader.displayImage(ud.getToplist().get(i).getHeadsmall(), iv, options);
						haibi_lay.addView(iv);
					}
				}
				// The icon follows ud's raw string, where "1" means on, which agrees with isLike
				// as parsed above.
				if("1".equals(ud.getIsAttention()))
				{
					follow_img.setImageDrawable(getResources().getDrawable(R.drawable.like_on));
				}else
				{
					follow_img.setImageDrawable(getResources().getDrawable(R.drawable.like_off));
				}
				
				
				if(isMine==1)
				{
					msg_img.setImageDrawable(getResources().getDrawable(R.drawable.msg_off));
				}else
				{
					msg_img.setImageDrawable(getResources().getDrawable(R.drawable.msg_on));
				}
				
				// The blacklist icon is on only when isBlack is nonzero and the page belongs to
				// someone else; on the viewer's own page it is always off.
				if(isBlack==0)
				{
					blacklist_img   .setImageDrawable(getResources().getDrawable(R.drawable.blacklist_off));
				}else
				{
					if(isMine==1)
					{
						blacklist_img   .setImageDrawable(getResources().getDrawable(R.drawable.blacklist_off));
					}else
					{
						blacklist_img   .setImageDrawable(getResources().getDrawable(R.drawable.blacklist_on));
					}
					
				}
				break;
				
			case GET_REPEAT:
				CommonListJson<RepeatLiveEntity> data = (CommonListJson<RepeatLiveEntity>)msg.obj;
				// Only a state code of 0 with non-null data replaces ls and the adapter; any other
				// reply leaves the current list as it is.
				if(null!=data&&data.getState()!=null&&0==data.getState().getCode()&&null!=data.getData())
				{
					ls = data.getData();
					repeatlist.setAdapter(new RepeatLiveAdapter(ls, HomePageActivity.this,mHandler));
				}	
				break;
				
			case SET_ATTENTION_ON:
				CommonJson < NullEntity> result = (CommonJson<NullEntity>)msg.obj;
				if(result!=null&&result.getState()!=null)
				{
					// On code 0 the server message is shown and both isLike and the icon flip, so
					// 0 becomes 1 with like_on. Any other code only shows the message, and a
					// missing reply or state shows the fixed failure text.
					if(result.getState()!=null&&result.getState().getCode()==0)
					{
						showLongProgress(result.getState().getMsg());
						if(isLike==0)
						{
							follow_img.setImageDrawable(getResources().getDrawable(R.drawable.like_on));
							isLike = 1;
						}else
						{
							follow_img.setImageDrawable(getResources().getDrawable(R.drawable.like_off));
							isLike = 0;
						}
						
					}else
					{
						showLongProgress(result.getState().getMsg());
					}
					
				}else
				{
					showShortProgress("关注失败");
				}
				
				
				break;
			
			case DIAMON_MORE:
				int userId = msg.arg1;
				break;
			case SET_BLACKLIST:
				com.fentavel.Entity.State stat = (com.fentavel.Entity.State)msg.obj;
				if(stat!=null)
				{
					// Code 0 flips isBlack and its icon, just as the follow case does; isMine was
					// already checked before setBlack was called.
					if(stat.getCode()==0){
						if(isBlack==0)
						{
							isBlack = 1;
							blacklist_img   .setImageDrawable(getResources().getDrawable(R.drawable.blacklist_on));
						}else
						{
							blacklist_img   .setImageDrawable(getResources().getDrawable(R.drawable.blacklist_off));
							isBlack = 0;
						}
						
						showLongProgress(stat.getMsg());
					}else{
						showLongProgress(stat.getMsg());
					}
				}else
				{
					showLongProgress(getString(R.string.data_error));
				}
				break;
			case SEND_DIAMON:
				userId = msg.arg1;
				break;
			// Posted by the worker threads when a request throws; obj carries the timeout text.
			case 11307:
				hideProgressDialog();
				showShortProgress((String) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Switches the pager to the page index given at construction: 0 for the profile and 1 for
	 * replays.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int pageIndex) {
			this.index = pageIndex;
		}

		@Override
		public void onClick(View v) {
			homeViewPager.setCurrentItem(index);
		}
	};

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Gives the selected tab the title_bar color and the other tab black; any index other
			// than 0 or 1 changes nothing.
			switch (arg0) {
			case 0:
				homeBtn.setTextColor(getResources().getColor(R.color.title_bar)); 
				liveBtn.setTextColor(getResources().getColor(R.color.black)); 
				break;
			case 1:
				homeBtn.setTextColor(getResources().getColor(R.color.black)); 
				liveBtn.setTextColor(getResources().getColor(R.color.title_bar)); 
				break;
			default:
				break;
			}
		}

	}
}
