/*
 * Runs the broadcaster's side of a live stream: it opens a camera, feeds preview frames to an
 * H264Encoder that pushes them to the server's "live" RTMP application and also records an MP4
 * file, and draws the room overlay on top. Setup goes onCreate, then init (views, encoder,
 * broadcast receiver), then startLive, which opens the camera and connects the encoder on two
 * chained 300 ms timers. Room events arrive as local broadcasts, and worker threads make every
 * server call; both post results to mHandler, which updates the views on the main thread. The
 * shared state is the camera, the frame buffer, the encoder, and the message and user lists that
 * the adapters and the click handlers index.
 */
package com.fentavel.activity.live;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fentavel.BaseActivity;
import com.fentavel.ChatMainActivity;
import com.fentavel.Entity.CommonJson;
import com.fentavel.Entity.CommonListJson;
import com.fentavel.Entity.GiftEntityLive;
import com.fentavel.Entity.LiveGifts;
import com.fentavel.Entity.LiveInIt;
import com.fentavel.Entity.LiveMsgs;
import com.fentavel.Entity.LiveNewPraise;
import com.fentavel.Entity.LivePraise;
import com.fentavel.Entity.LiveUser;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.NullEntity;
import com.fentavel.Entity.StartLiveEntity;
import com.fentavel.Entity.State;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.HomePageActivity;
import com.fentavel.MygradesActivity;
import com.fentavel.MyhaibiActivity;
import com.fentavel.R;
import com.fentavel.activity.live.adapter.LiveMsgAdapter;
import com.fentavel.activity.live.adapter.SeachViewPager;
import com.fentavel.activity.live.adapter.UserListAdapter;
import com.fentavel.activity.live.manager.GiftShowManager;
import com.fentavel.adapter.FriendListAdapter;
import com.fentavel.custom.RoundImageView;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.map.BMapApiApp;
import com.fentavel.net.WeiYuanException;
import com.fentavel.net.WeiYuanInfo;
import com.fentavel.tools.ToolsUtil;
import com.fentavel.util.HorizontalListView;
import com.fentavel.util.MyDialog;
import com.fentavel.util.MyDialog.DialogItemClickListener;
import com.fentavel.util.MyDialog.OnAlertViewClickNormalListener;
import com.fentavel.util.PeriscopeLayout;
import com.fentavel.view.CameraSurfaceView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.util.CamParaUtil;
import com.util.CodecManager;
import com.util.DisplayUtil;
import com.util.video.H264Encoder;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Single-screen controller: each button with a handled id, including those inside its popups,
 * routes to onClick; server replies route to mHandler by message code.
 */
public class LiveActivity extends BaseActivity implements OnClickListener{
	LinearLayout my_data;//点击直播界面头像进入个人资料显示
	RoundImageView my_head;//主播头像
	TextView haiNum;//主播海号
	EditText danmuEdit;//弹幕编辑框
	Button sendDanmu;//发送
	ImageView danmu_btn;//弹幕发送类型开关
	LinearLayout danmu_lay;//弹幕抽屉
	ImageButton close_live_btn;//关闭直播按钮
	ImageButton gift1_live_btn;//礼物(gift)按钮
	ImageButton msg_live_btn;//消息(msg)按钮
	ImageButton shear_live_btn;//分享按钮
	ImageButton screenmsg_btn;//弹幕开关
	TextView live_id;//人气总数
	View bg_vedio;
	LinearLayout piaoshu_;
	
	FrameLayout fu_main;//宿主容器;
	PopupWindow pop,popWin,popMsg,pop2;
	int width,height;
	
	CameraSurfaceView m_surfaceCamera;//继承surfaceView视图
	SurfaceHolder m_surfaceCameraHolder;//摄像头的holder
	HandlerThread m_threadHandler;
	Handler m_handler;
	private final String serverAddesString = Uri.parse(WeiYuanInfo.getServer()).getEncodedAuthority();//推流地址: the server the app is set to
	/**
	 * Replaced in onCreate by the session name from the StartLiveEntity extra. The encoder uses it
	 * as the RTMP session id, and the share link is built from it.
	 */
	private String liveBroadID = "a4";//推流名称
	/**
	 * When false, startLive connects the encoder and OpenCamera starts MP4 recording. When true,
	 * both steps are skipped and only the log line runs.
	 */
	boolean m_bMp4Only = false;
	Size m_previewSize;
	int camWidth = 320,camHeight = 240;
	String xTAG = "LiveActivity";

	Login user = null;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions optionsHead; // 创建头像对象
	
	Boolean isSF = false;
	UserDetailEntity mUserDetail;
	/**
	 * Follow state of the profile shown in the popup, 0 or 1. updateUserDetial sets it from the
	 * server and message 105 flips it.
	 */
	int isFollows = 0;
	
	Boolean isDanmuLay = false;//抽屉是否显示
	Boolean isDaLaBa = false;//是否是大喇叭
	List<LiveGifts> liveGifts = new ArrayList<LiveGifts>();
	List<LiveMsgs> listMsg = new ArrayList<LiveMsgs>();
	private ListView msgListView;//消息容器
	LiveMsgAdapter liveMsgAdapter = null;
	
	HorizontalListView hor_listview;//人数头像容器
	
	RelativeLayout dalaba_lay;
	
	/**
	 * Message code for the big-speaker banner, posted by the "notice_note" broadcast branch.
	 */
	final int HANDLER_DALABA = 16;
	
	List<LiveUser> listUser = new ArrayList<LiveUser>();
	UserListAdapter listUserAdapter;
	
	TextView dynamic_btn,homepage_btn,jubao;
	TextView attention_num,haifan_num,sendout_num;
	TextView hai_gold,attention_btn;
	TextView pop_year,pop_signature,pop_gard,pop_hainumber;
	RoundImageView popHead;
	ImageView sex_woman,location_show,isMember;
	TextView popUserName;
	TextView city_text;
	
	private Camera m_Camera;
	/**
	 * Chooses which camera OpenCamera opens. The flip button toggles it before restarting the
	 * pipeline.
	 */
	boolean m_bFrontCamera = true;
	/**
	 * Allocated once on the first OpenCamera and reused for every later open and every frame, so
	 * its size stays the one computed for the first preview size.
	 */
	byte[] m_videoBuffer = null;
	boolean m_bPreviewRunning = false;
	private GiftShowManager giftManger;
	private LinearLayout giftCon;//礼物动画
	
	private H264Encoder encoder;
	String m_mp4file;
	StartLiveEntity sl;
	/**
	 * Stays at -1 until onCreate reads the screen ratio. OpenCamera passes it to CamParaUtil to
	 * choose a preview size, and CloseCamera resets it to the screen ratio.
	 */
	float previewRate = -1.0F;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_live);
		// Precondition: the starting intent must carry a StartLiveEntity under "StartLiveEntity",
		// because sl is dereferenced on the next line and throughout init.
		sl = (StartLiveEntity) getIntent().getSerializableExtra("StartLiveEntity");
		liveBroadID = sl.getSessionName();
		//获得屏幕宽高
		WindowManager wm = this.getWindowManager();
		// The screen size in pixels is kept for popup sizing: profile width - 200, report width -
		// 300, share height / 5 and message height / 2.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		String userId = String.valueOf(WeiYuanCommon.getUserId(BMapApiApp.getInstance()));
		// The share link combines the current user id with the session name, so it must be built
		// after liveBroadID has been replaced.
		shareUrl = "http://webservice.example/ilive/v/?uid=" + userId + "&sessid=" + liveBroadID;
		//头像图片异步加载
		imageLoader = ToolsUtil.imageLoader;
		optionsHead = ToolsUtil.headOptions;
		user = WeiYuanCommon.getLoginResult(LiveActivity.this);
		
		// The camera preview is drawn into this SurfaceView's holder, which OpenCamera later hands
		// to setPreviewDisplay.
		m_surfaceCamera = (CameraSurfaceView) findViewById(R.id.camView);
		m_surfaceCameraHolder = m_surfaceCamera.getSurfaceHolder();
		
		ShareSDK.initSDK(this);//第三方平台分享
		// Stretches the camera view to the full screen size that DisplayUtil reports, and stores
		// that same screen ratio for preview-size selection.
		ViewGroup.LayoutParams params = m_surfaceCamera.getLayoutParams();
		Point p = DisplayUtil.getScreenMetrics(this);
		params.width = p.x;
		params.height = p.y;
		previewRate = DisplayUtil.getScreenRate(this);
		m_surfaceCamera.setLayoutParams(params);
		// init must run before the next three calls, because it is what creates encoder; calling
		// encoder.Stop before init would throw a NullPointerException.
		init();
		// Resets the pipeline before the first start. On a fresh activity m_Camera is still null,
		// so CloseCamera does nothing and only the encoder Stop and Disconnect run.
		CloseCamera();//关闭摄像头,释放资源	
		encoder.Stop();
		encoder.Disconnect();
		startLive();
	}
	
	@SuppressLint("InflateParams") 
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.live_viewpager);
		LayoutInflater lf  = LayoutInflater.from(this);
		// Page 0 holds the viewpage_playlive_clear layout and page 1 holds all the live controls.
		// Every control below is looked up in liveView, page 1.
		liveClearPager = lf.inflate(R.layout.viewpage_playlive_clear, null);
		liveView = lf.inflate(R.layout.viewpager_directseeding, null);
		viewList = new ArrayList<View>();
		viewList.add(liveClearPager);
		viewList.add(liveView);
		viewPager.setAdapter(new SeachViewPager(viewList));
		// Opens on page 1, so the controls are visible first.
		viewPager.setCurrentItem(1);
		// Created here, once per activity; startLive, OpenCamera, CloseCamera and onDestroy all
		// use this same instance.
		encoder = new H264Encoder();
		// The MP4 copy is written to capture.mp4 under GetSDPath, which is external storage when
		// it is mounted and app storage otherwise.
		m_mp4file = GetSDPath() + "/capture.mp4";
		my_data = (LinearLayout) liveView.findViewById(R.id.my_data);
		my_data.setOnClickListener(this);
		close_live_btn = (ImageButton) liveView.findViewById(R.id.close_live_btn);
		close_live_btn.setOnClickListener(this);
		gift1_live_btn = (ImageButton) liveView.findViewById(R.id.gift1_live_btn);
		gift1_live_btn.setOnClickListener(this);
		msg_live_btn = (ImageButton) liveView.findViewById(R.id.msg_live_btn);
		msg_live_btn.setOnClickListener(this);
		shear_live_btn = (ImageButton) liveView.findViewById(R.id.shear_live_btn);
		shear_live_btn.setOnClickListener(this);
		screenmsg_btn = (ImageButton) liveView.findViewById(R.id.screenmsg_btn);
		screenmsg_btn.setOnClickListener(this);
		live_id = (TextView) liveView.findViewById(R.id.live_id);
		// Seeds the viewer count from the entity. Integer.parseInt throws if getOnlines is not a
		// plain integer string, and that would abort init.
		renshu = Integer.parseInt(sl.getOnlines());
		live_id.setText(renshu + "");
		bg_vedio = liveView.findViewById(R.id.bg_vedio);
		bg_vedio.setVisibility(View.VISIBLE);
		// After a 1.5 s sleep on a plain thread, posts 103 to mHandler, which hides the bg_vedio
		// cover once the camera has had time to start.
		new Thread(new Runnable(){
			public void run() {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				WeiYuanCommon.sendMsg(mHandler, 103, 1);
			}
		}).start();
		my_head = (RoundImageView) liveView.findViewById(R.id.my_head);
		// The header image is loaded only when headsmall is not the empty string.
		if (!"".equals(user.headsmall)) {
			imageLoader.displayImage(user.headsmall, my_head);
		}
		haiNum = (TextView) liveView.findViewById(R.id.haiai_number);//主播海号
		haiNum.setText("嗨号:"+sl.getLivenum());
		// Starts a background looper named "CAMERA2"; m_handler posts work onto that thread rather
		// than the main one.
		m_threadHandler = new HandlerThread("CAMERA2");
		m_threadHandler.start();
		m_handler = new Handler(m_threadHandler.getLooper());
		danmuEdit = (EditText) liveView.findViewById(R.id.danmu_edit);
		sendDanmu = (Button) liveView.findViewById(R.id.send_danmu);
		sendDanmu.setOnClickListener(this);
		danmu_btn = (ImageView) liveView.findViewById(R.id.danmu_btn);
		danmu_btn.setOnClickListener(this);
		danmu_lay = (LinearLayout) liveView.findViewById(R.id.danmu_lay);
		periscopeLayout = (PeriscopeLayout) liveView.findViewById(R.id.periscope);
		msgListView = (ListView) liveView.findViewById(R.id.msg_listview);
		hor_listview = (HorizontalListView) liveView.findViewById(R.id.hor_listview);
		dalaba_lay = (RelativeLayout) liveView.findViewById(R.id.dalaba_lay);
		labaHead = (RoundImageView) liveView.findViewById(R.id.laba_head);
		labaName = (TextView) liveView.findViewById(R.id.laba_username);
		labaContent = (TextView) liveView.findViewById(R.id.laba_content);
		giftCon = (LinearLayout) liveView.findViewById(R.id.gift_con);
		// GiftShowManager draws gift animations into giftCon; onDestroy calls release on it.
		giftManger = new GiftShowManager(this, giftCon);
		haigold = (TextView) liveView.findViewById(R.id.haigold);
		haigold.setText(sl.getDiamond());
		piaoshu_ = (LinearLayout) liveView.findViewById(R.id.piaoshu_);
		piaoshu_.setOnClickListener(this);
		fu_main = (FrameLayout) liveView.findViewById(R.id.fu_main);
		// Registration happens last, because the receiver touches views and adapters that the
		// lines above assign.
		register();
	}
	/**
	 * Registers for fourteen actions. Actions without a branch in onReceive reach the receiver and
	 * fall through without effect. onDestroy unregisters the receiver.
	 */
	private void register(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("notice_praise");
		filter.addAction("notice_comment");
		filter.addAction("notice_note");
		filter.addAction("notice_new_praise");
		filter.addAction("notice_slience");
		filter.addAction("notice_admin");
		filter.addAction("notice_enter");
		filter.addAction("notice_end");
		filter.addAction("notice_init");
		filter.addAction("notice_gift");
		filter.addAction("notice_gift_get");
		filter.addAction("notice_praise_get");
		filter.addAction("hot_live");
		filter.addAction("notice_live_leave");
		registerReceiver(mReBoradCast, filter);
	}
	/**
	 * Registered without a handler, so onReceive runs on the main thread and can change views
	 * directly. Each branch reads a Serializable extra whose key depends on the action.
	 */
	BroadcastReceiver mReBoradCast = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				String action = intent.getAction();
				// Every non-null praise adds one floating heart to the PeriscopeLayout.
				if(action.equals("notice_praise")){//点赞通知  -- > 在直播间所有用户
					LivePraise livePraise = (LivePraise) intent.getSerializableExtra("livePraise");
					if(livePraise != null){
						periscopeLayout.addHeart();
					}
				}else if(action.equals("notice_new_praise")){//点赞通知 --->在直播间主播
					LiveNewPraise livePraise2 = (LiveNewPraise) intent.getSerializableExtra("livePraise2");
				}else if(action.equals("notice_init")){//进入直播间,获得初始数据
					LiveInIt liveInit = (LiveInIt) intent.getSerializableExtra("liveInit");
					Log.i(xTAG, "自己进入直播间获得初始数据:"+liveInit);
					if(liveInit != null){
						// Init data is appended to the existing lists, not swapped in. The
						// adapters are created only on first use and then rebound to the same list
						// objects.
						liveGifts.addAll(liveInit.getGifts());
						listMsg.addAll(liveInit.getMsgs());
						listUser.addAll(liveInit.getUsers());
						if(listMsg != null){
							if(liveMsgAdapter == null){
								liveMsgAdapter = new LiveMsgAdapter(listMsg,LiveActivity.this,mHandler);
							}
							msgListView.setAdapter(liveMsgAdapter);
						}
						if(listUser != null){
							if(listUserAdapter == null){
								listUserAdapter = new UserListAdapter(listUser, LiveActivity.this,mHandler);
							}
							hor_listview.setAdapter(listUserAdapter);
						}
					}
				}else if(action.equals("notice_enter")){//某某进入直播房间
					// A user entering replaces the whole viewer list with the one the broadcast
					// carries.
					LiveUser liveUser = (LiveUser) intent.getSerializableExtra("liveUser");
					if(liveUser != null){
						listUser.clear();
						// listUser now points to the new list, so a fresh UserListAdapter must be
						// built; the old adapter would still hold the cleared list. Message
						// 2097154 reads this same field.
						listUser = liveUser.getUsers();
						listUserAdapter = new UserListAdapter(listUser, LiveActivity.this,mHandler);
                        hor_listview.setAdapter(listUserAdapter);
                        listUserAdapter.notifyDataSetChanged();
						if(listUser != null){
							if(listUser.size()>0){
								// The viewer count becomes the size of the new list, and 111
								// writes it to live_id. An empty list leaves the count unchanged.
								renshu = listUser.size();
								mHandler.sendEmptyMessage(111);
							}
						}
					}
				}else if(action.equals("notice_comment")){//弹幕通知 -->发布到主播与直播间所有用户
					LiveMsgs liveMsgs = (LiveMsgs) intent.getSerializableExtra("liveMsgs");
					Log.i(xTAG, "弹幕的通知:"+liveMsgs);
					if(liveMsgs != null){
						// If the list holds exactly 200 entries, the oldest at index 0 is dropped
						// before appending, so a list that grows one comment at a time stops at
						// 200. For example, at 200 entries one is removed and one is added,
						// leaving 200.
						if(listMsg.size() == 200){//控制显示的弹幕数量,移除最早的一条
							listMsg.remove(0);	
						}
						listMsg.add(liveMsgs);
						if(liveMsgAdapter == null){
							liveMsgAdapter = new LiveMsgAdapter(listMsg,LiveActivity.this,mHandler);
						}
						// The adapter is created once and then rebound and notified for each
						// comment.
						msgListView.setAdapter(liveMsgAdapter);
						liveMsgAdapter.notifyDataSetChanged();
					}
				}else if(action.equals("notice_note")){//大喇叭通知
					LiveMsgs dalaba = (LiveMsgs) intent.getSerializableExtra("dalaba");
					WeiYuanCommon.sendMsg(mHandler, HANDLER_DALABA, dalaba);
				}else if(action.equals("notice_gift")){//礼物
					// Each gift notification counts as one gift. Message 110 updates the diamond
					// total, showGift runs on the main thread, and addGift is handed to a new
					// thread.
					final GiftEntityLive giftsnotify = (GiftEntityLive) intent.getSerializableExtra("giftsnotify");
					if(giftsnotify != null){
						giftsnotify.setNum(1);
						WeiYuanCommon.sendMsg(mHandler, 110, giftsnotify);
						giftManger.showGift();
						new Thread(new Runnable(){
							@Override
							public void run() {
								giftManger.addGift(giftsnotify);
							}
						}).start();
					}
				}else if(action.equals("notice_live_leave")){//离开直播间
					// A leave event replaces the viewer list just as an enter event does, but it
					// then posts 112, which decrements renshu by one instead of recounting the
					// list.
					LiveUser liveUser = (LiveUser) intent.getSerializableExtra("liveUser2");
					if(liveUser != null){
						listUser.clear();
						listUser = liveUser.getUsers();
						listUserAdapter = new UserListAdapter(listUser, LiveActivity.this,mHandler);
		                hor_listview.setAdapter(listUserAdapter);
		                listUserAdapter.notifyDataSetChanged();
					}
					mHandler.sendEmptyMessage(112);
				}
			}
		}
	};
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.shear_live_btn:// 分享
			// The share button takes a screenshot of the root view; the share sheet itself opens
			// from lay_share in the showSF popup.
			ToolsUtil.myScreenshot(v.getRootView(), mContext);
			break;
		case R.id.my_data:
			showmyData(0,String.valueOf(WeiYuanCommon.getUserId(BMapApiApp.getInstance())));
			break;
		case R.id.close_live_btn:
			closeLive();
			break;
		case R.id.gift1_live_btn:
			showSF(v);
			break;
		case R.id.msg_live_btn://私信信息
			showMsgPager();
			break;
		case R.id.screenmsg_btn://弹幕抽屉
			// Toggles the comment drawer, and isDanmuLay tracks its visibility. Message 104 also
			// hides the drawer after a successful send.
			if (isDanmuLay == true) {
				danmu_lay.setVisibility(View.GONE);
				isDanmuLay = false;
			}else{
				danmu_lay.setVisibility(View.VISIBLE);
				isDanmuLay = true;
			}
			break;
		case R.id.send_danmu:
			String danmuString = danmuEdit.getText().toString();
			// An empty comment is refused with a toast. Otherwise the type sent is "0" for a
			// normal comment or "1" when the speaker switch isDaLaBa is on.
			if ("".equals(danmuString)) {
				showLongProgress("评论内容不可为空!");
			}else{
				if (isDaLaBa == false) {
					sendDanmu(sl.getLiveid(), danmuString, "0");
				}else{
					sendDanmu(sl.getLiveid(), danmuString, "1");
				}
			}
			break;
		case R.id.danmu_btn:
			if (isDaLaBa == true) {
				danmu_btn.setImageDrawable(getResources().getDrawable(R.drawable.tanmuclose));
				isDaLaBa = false;
			}else{
				danmu_btn.setImageDrawable(getResources().getDrawable(R.drawable.tanmuopen));
				isDaLaBa = true;
			}
			break;
		case R.id.piaoshu_:
			Intent intent = new Intent(this,MyhaibiActivity.class);
			intent.putExtra("fuid", sl.getUid());
			intent.putExtra("diamontcounts", sl.getDiamond());
			startActivity(intent);
			break;		
		// Flipping inverts m_bFrontCamera. If a camera is open, it is released and the encoder is
		// stopped and disconnected first. startLive then reopens the camera with the new facing
		// and reconnects.
		case R.id.lay_overturn:
			if(m_bFrontCamera){
				m_bFrontCamera = false;
				if(m_Camera != null){
					CloseCamera();
					encoder.Stop();
					encoder.Disconnect();
				}
				startLive();
			}else{
				m_bFrontCamera = true;
				if(m_Camera != null){
					CloseCamera();
					encoder.Stop();
					encoder.Disconnect();
				}
				startLive();
			}
			break;
		case R.id.lay_share:
			popupwindowShare();
			break;
		case R.id.attention_btn:
			// Following needs a loaded profile with a uid; before message 101 fills mUserDetail,
			// the tap only shows an error toast.
			if (mUserDetail != null && mUserDetail.getUid() != null) {
				attentionUser(mUserDetail.getUid());
			}else{
				showLongProgress("网络出了点问题,请稍后重试");
			}
			break;
		default:
			break;
		}
	}
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			switch (what) {
			// Shows the banner, fills it, and slides it left by four of its own widths over 3000
			// ms; onAnimationEnd hides it. A null payload leaves the banner visible without the
			// animation.
			case HANDLER_DALABA:
				final LiveMsgs lu = (LiveMsgs)msg.obj;
				dalaba_lay.setVisibility(View.VISIBLE);
				if(lu != null){
					imageLoader.displayImage(lu.getHeadsmall(), labaHead,optionsHead);
					labaName.setText(lu.getUname());
					labaContent.setText(lu.getMsg());
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0f,
							TranslateAnimation.RELATIVE_TO_SELF, -4f,
							TranslateAnimation.RELATIVE_TO_SELF, 0f,
							TranslateAnimation.RELATIVE_TO_SELF, 0f);
					translateAnimation.setDuration(3000);
					animationSet.addAnimation(translateAnimation);
					dalaba_lay.startAnimation(animationSet);
					translateAnimation.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation arg0) {
						}
						@Override
						public void onAnimationRepeat(Animation arg0) {
						}
						@Override
						public void onAnimationEnd(Animation arg0) {
							dalaba_lay.setVisibility(View.GONE);
						}
					});
				}
				break;
			// Reached after the stop-live request finishes, whatever its result: releases the
			// camera and closes the activity.
			case 100:
				CloseCamera();
				finish();
				break;
			case 101://获取头像数据
				UserDetailEntity ud = (UserDetailEntity) msg.obj;
				mUserDetail = ud;
				if (mUserDetail != null) {
					updateUserDetial(ud);
				}
				break;
			// Sent by init's 1.5 s delay thread to uncover the preview.
			case 103:
				bg_vedio.setVisibility(View.GONE);
				break;
			// State code 0 means the comment was accepted, so the box is cleared and the drawer
			// closed; code 1 shows the server's message.
			case 104:
				State sate = (State) msg.obj;
				if (sate.getCode() == 0) {
					danmuEdit.setText("");
					danmu_lay.setVisibility(View.GONE);
					isDanmuLay = false;
				}else if(sate.getCode() == 1){
					showLongProgress(sate.getMsg()+"");
				}
				break;
			case 105://加关注
				CommonJson<NullEntity> result1 = (CommonJson<NullEntity>) msg.obj;
				if (result1 != null) {
					if (result1.getState() != null && result1.getState().getCode() == 0) {
						// A successful follow call flips the state: 0 becomes 1 ("已关注", gray) and
						// 1 becomes 0 ("关注").
						isFollows = 1 - isFollows;
						attention_btn.setText(isFollows == 1 ? "已关注" : "关注");
						attention_btn.setTextColor(getResources().getColor(isFollows == 1 ? R.color.gray : R.color.popup_data));
					}else{
						// A failed or null reply resets the state to 0 and shows a toast, without
						// changing the button text.
						isFollows = 0;
						showShortProgress("关注失败");
					}
				}else{
					isFollows = 0;
					showShortProgress("关注失败");
				}
				break;
			case 106://设置管理员
				State state = (State) msg.obj;
				if (state != null && state.getMsg() != null) {
					showLongProgress(state.getMsg());
				}
				break;
			case 107://禁言
				State state1 = (State) msg.obj;
				if (state1 != null && state1.getMsg() != null) {
					showLongProgress(state1.getMsg());
				}else{
					showLongProgress("请求失败,请重试!");
				}
				break;
			case 108://举报
				State state2 = (State) msg.obj;
				if(state2 != null && state2.getMsg() != null){
					showLongProgress(state2.getMsg());
				}else{
					showLongProgress("举报失败,请重试!");
				}
				if(pop2 != null){
					pop2.dismiss();
				}
				break;
			case 109:
				CommonListJson<Login> friendNewList = (CommonListJson<Login>) msg.obj;
				if(friendNewList != null){
					if(friendNewList.getState() != null){
						if (friendNewList.getState().getCode() == 0) {
							if(friendNewList.getData() != null){
								friendList.clear();
								for(int i=0;i<friendNewList.getData().size();i++){
									// Only entries with friend status 3 are kept for the friends
									// tab. friendList is cleared first, so each reply replaces the
									// list.
									if(friendNewList.getData().get(i).getFriendStatus() == 3){//是朋友
										friendList.add(friendNewList.getData().get(i));
									}
								}
								// No adapter is set when nothing is left after filtering, so the
								// list keeps whatever it showed before.
								if(friendList != null && friendList.size()>0){
									friendAdapter = new FriendListAdapter(friendList,mContext,mHandler);
									friendMsg.setAdapter(friendAdapter);
								}
							}
						} else if (friendNewList.getState().getCode() == 1) {
							Toast.makeText(LiveActivity.this,friendNewList.getState().getMsg(), Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			case 110://礼物
				GiftEntityLive entityLive = (GiftEntityLive) msg.obj;
				if(entityLive != null){
					// The diamond count comes from the gift payload and is written only when it is
					// non-empty.
					if(entityLive.getDiamondNum() != null && !"".equals(entityLive.getDiamondNum())){
						haigold.setText(entityLive.getDiamondNum());
					}
				}
				break;
			case 111://进入直播间
				live_id.setText(renshu+"");
				break;
			case 112://离开直播间
				// Decrements with no lower bound, so more leave events than the count can drive it
				// below zero.
				renshu--;
				live_id.setText(renshu+"");
				break;
			case 113://非好友消息
				// The complement of 109: entries whose friend status is not 3 fill the non-friends
				// tab.
				CommonListJson<Login> onattonList = (CommonListJson<Login>) msg.obj;
				if(onattonList != null){
					if(onattonList.getData() != null){
						noAttentionList.clear();
						for(int i=0;i<onattonList.getData().size();i++){
							if(onattonList.getData().get(i).getFriendStatus() != 3){//不是好友
								noAttentionList.add(onattonList.getData().get(i));;
							}
						}
						if(noAttentionList != null && noAttentionList.size()>0){
							noAttentionAdapter = new FriendListAdapter(noAttentionList,mContext,mHandler);
							friendNoAtt.setAdapter(noAttentionAdapter);
						}
					}
				}
				break;
			// Sent by every worker's WeiYuanException path with the timeout string: posts 69907 to
			// mBaseHandler and shows the text.
			case 11307:
				mBaseHandler.sendEmptyMessage(69907);
				showShortProgress((String) msg.obj);
				break;
			// arg1 is the index into listMsg of the tapped comment, and its author's profile is
			// opened.
			case 2097153: //点击评论查看个人资料
				int position = msg.arg1;
				showmyData(1, listMsg.get(position).getUid());
				break;
			// arg1 indexes listUser, which the enter and leave broadcasts can replace between the
			// tap and this message.
			case 2097154: //点击头像查看个人资料
				int userPosition = msg.arg1;
				Log.i(xTAG, "点击头像:"+listUser.get(userPosition).toString());
				showmyData(1, listUser.get(userPosition).getUid());
				break;
			default:
				break;
			}
		};
	};
	private void startLive(){
		// Both timers run on their own Timer threads, not the main thread. The outer one opens the
		// camera after 300 ms; the inner one configures and connects the encoder 300 ms after a
		// successful open.
		final TimerTask task = new TimerTask() {
			public void run() {
				if (OpenCamera() == true) {
					// Scheduled only when OpenCamera returns true, so the encoder is not connected
					// unless a camera was obtained.
					final TimerTask task1 = new TimerTask() {
						public void run() {
							if (m_Camera == null) {
								Log.i(xTAG, "相机为null");
							}else{
								// The server authority (host and optional port), the application
								// "live" and the session name together form the push target.
								encoder.SetMediaServer(serverAddesString);
								encoder.SetRTMPApplication("live");
								encoder.SetSessionId(liveBroadID);
								// With MP4-only mode on, no connection is made.
								if(m_bMp4Only == false)
									encoder.Connect();
								else
									Log.i(xTAG, "--m_bMp4Only--" + m_bMp4Only);
								// The result of IsConnected is not used here.
								encoder.IsConnected();
							}
						}
					};
					new Timer().schedule(task1, 300);
				}
			}
		};
		new Timer().schedule(task, 300);
	}
	
	@SuppressLint("NewApi") 
	public boolean OpenCamera()
	{
		// Idempotent: an already open camera is reused without reconfiguration, so startLive after
		// a flip or resume must call CloseCamera first.
		if(m_Camera != null)
			return true;

		// The front camera is chosen only when requested and present. The encoder gets flag 1 and
		// rotation -90 for front, or flag 0 and rotation 90 for back.
		if(m_bFrontCamera && FindFrontCamera() != -1){
			m_Camera = Camera.open(FindFrontCamera());
			encoder.SetFlags(1);
			encoder.setRotation(-90);
		}else{
			m_Camera = Camera.open(FindBackCamera());
			encoder.SetFlags(0);
			encoder.setRotation(90);
		}
		
		if(m_Camera == null){
			return false;
		}
		
		Camera.Parameters parameters = m_Camera.getParameters();
		
		// Selects a supported preview size that matches the screen ratio, with 480 as the target
		// CamParaUtil receives.
		Camera.Size size = CamParaUtil.getInstance().getPropPreviewSize(parameters.getSupportedPreviewSizes(), previewRate, 480);
		parameters.setPreviewSize(size.width, size.height);
		
		// Rotates the on-screen preview by 90 degrees for the portrait layout. The encoded frames
		// get their rotation separately through setRotation above.
		m_Camera.setDisplayOrientation(90);
		
		// Continuous video focus is set only if the device lists it, because setting an
		// unsupported mode makes setParameters fail.
		if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
		
		m_Camera.setParameters(parameters);
		
		// The format is read back after setParameters. The encoder is told "nv21" only for NV21;
		// for other formats nothing is sent.
		int imageFormat = parameters.getPreviewFormat();
		if(imageFormat == ImageFormat.NV21){
			encoder.SetImageForamt("nv21");
		}
		
		// The buffer is sized only once. A later open with a larger preview size would still reuse
		// this first allocation.
		if(m_videoBuffer == null)
		{
			int iSize = 0;
			
			if(imageFormat == ImageFormat.YV12 || imageFormat == ImageFormat.NV21)
			{
				// For YV12 and NV21, the luma stride is the preview height rounded up to a
				// multiple of 16 and the chroma stride is half of that rounded up to 16. Each is
				// multiplied by the width. For 640x360: yStride 368, uvStride 192, ySize 235520,
				// uvSize 61440, total 358400 bytes.
				int yStride   = (int) Math.ceil(size.height / 16.0) * 16;
				int uvStride  = (int) Math.ceil( (yStride / 2) / 16.0) * 16;
				int ySize     = yStride * size.width;
				int uvSize    = uvStride * size.width / 2;
				
				iSize = ySize + uvSize*2;
			}
			else
			{
				// Other formats get width × height × 3 / 2; for 640x480 that is 460800 bytes.
				iSize = size.height * size.width *3/2;
			}
			
			m_videoBuffer = new byte[iSize];
		}
		
		// With the callback-with-buffer API, the camera delivers frames only into queued buffers,
		// so this first buffer must be queued before preview starts.
		m_Camera.addCallbackBuffer(m_videoBuffer);
		m_Camera.setPreviewCallbackWithBuffer(new StreamCamera());
		
		// The encoder and MediaCodec both receive height first and width second, so the two must
		// stay in the same order.
		encoder.SetCameraSize(size.height, size.width);
		
		StartMediaCodec(size.height, size.width);
		encoder.SetMp4File(m_mp4file);

		m_bPreviewRunning = true;
		
		// MP4 recording starts before the preview does, so frames from the first callback on can
		// be recorded.
		if(m_bMp4Only == false)
			encoder.StartRecordMp4();
		
		// A failed setPreviewDisplay only prints the stack trace, and the method still returns
		// true.
		try {
			m_Camera.setPreviewDisplay(m_surfaceCameraHolder);

			m_bPreviewRunning = true;

			m_Camera.startPreview();

		} catch (IOException e) {
			e.printStackTrace();
		}
        
        m_Camera.getParameters();

		return true;
	}
	/**
	 * Returns the index of the first front-facing camera, or -1 if none exists; OpenCamera uses -1
	 * to fall back to the back camera.
	 */
	private int FindFrontCamera(){
		int cameraCount = 0;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras(); // get cameras number


		for ( int camIdx = 0; camIdx < cameraCount;camIdx++ ) {
			Camera.getCameraInfo( camIdx, cameraInfo ); // get camerainfo 
			if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT  ) { 
				// 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
				return camIdx;
			}
		}

		return -1;
	}
	/**
	 * Returns the index of the first back-facing camera, or -1 if none exists.
	 */
	private int FindBackCamera(){
		int cameraCount = 0;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		cameraCount = Camera.getNumberOfCameras(); // get cameras number


		for ( int camIdx = 0; camIdx < cameraCount;camIdx++ ) {
			Camera.getCameraInfo( camIdx, cameraInfo ); // get camerainfo 
			if ( cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK  ) { 
				// 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
				return camIdx;
			}
		}

		return -1;
	}
	public void CloseCamera(){
		// Does nothing when no camera is open. Otherwise it stops MP4 recording, detaches the
		// callback, stops and releases the camera, and nulls the field so that OpenCamera will
		// open a new one. Any exception on the way is swallowed.
		try {
			if(m_Camera != null)
			{
				encoder.StopRecordMp4();
				m_Camera.setPreviewCallback(null);
				m_Camera.stopPreview();
				m_bPreviewRunning = false;
				m_Camera.release();
				// Restores the full-screen ratio, so the next OpenCamera again chooses a preview
				// size for the screen shape.
				previewRate = DisplayUtil.getScreenRate(this); //默认全屏的比例预览
				m_Camera = null;
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Runs on the thread that opened the camera, which is a startLive Timer thread. Every frame is
	 * passed to the encoder with its length.
	 */
	@SuppressLint("NewApi") class StreamCamera implements Camera.PreviewCallback{
		@Override
		public void onPreviewFrame(byte[] data,Camera camera) {
			encoder.OnCameraFrame(data,data.length);
			// Re-queues the single shared buffer after the encoder has taken the frame. Without
			// this the camera has no free buffer and no further frames arrive.
			m_Camera.addCallbackBuffer(m_videoBuffer);
		}
	}
	@SuppressLint("NewApi") 
	boolean StartMediaCodec(int width, int height) {    
        MediaFormat format = CodecManager.configureMediaFormat("video/avc", width, height);//MIME_TYPE       
        	// Bit rate is 30 × 32768 = 983040 bits per second, at 60 frames per second, with a key
        	// frame every second.
        	format.setInteger(MediaFormat.KEY_BIT_RATE, 30 * 32768);        
        	format.setInteger(MediaFormat.KEY_FRAME_RATE, 60);   
        	format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);        

        	return encoder.StartMediaCodec(format);    
	}
	
	/**
	 * Returns the external storage root when its state is MEDIA_MOUNTED, and otherwise the app's
	 * private files directory.
	 */
	public String GetSDPath(){
	    File sdDir = null;
	    boolean sdCardExist = Environment.getExternalStorageState()
	    .equals(Environment.MEDIA_MOUNTED);  
	    if   (sdCardExist)   {                              
	        sdDir = Environment.getExternalStorageDirectory();//获取根目录
	   }   
	    return sdDir == null ? getFilesDir().toString() : sdDir.toString(); // no card mounted: the app's own files
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered first, so no broadcast can reach views or adapters after
		// teardown starts.
		unregisterReceiver(mReBoradCast);
		// Lets GiftShowManager release what it holds for the gift animations.
		giftManger.release();
		// The camera is released before the encoder is stopped and disconnected, the same order
		// used by onCreate, flip and onResume.
		if(m_Camera != null)
			CloseCamera();
		encoder.Stop();
		encoder.Disconnect();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the pipeline only if a camera is still held. The first resume after onCreate
		// usually finds m_Camera still null, since startLive opens it on a timer.
		if(m_Camera != null){
			CloseCamera();//关闭摄像头,释放资源	
			encoder.Stop();
			encoder.Disconnect();
			startLive();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;
        // A first back press (no repeat) does not leave directly; it opens the save dialog, and
        // the key is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	closeLive();
        	isReturn = true;
        } else isReturn = super.onKeyDown(keyCode, event);
        return isReturn;
    }
	static final boolean m_bUserCallbackBuffer = true;
	//分享与翻转镜头弹窗
	private void showSF(View v){
		// Inflates a small popup with the share and flip entries; both clicks go to this
		// activity's onClick by their ids.
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_sf, null);
		popWin = new PopupWindow(view,LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popWin.setFocusable(true);
		// Focusable plus a background drawable lets a touch outside the PopupWindow dismiss it.
		popWin.setBackgroundDrawable(new BitmapDrawable());
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		
		LinearLayout lay_share = (LinearLayout)view.findViewById(R.id.lay_share);
		lay_share.setOnClickListener(this);
		LinearLayout lay_overturn = (LinearLayout)view.findViewById(R.id.lay_overturn);
		lay_overturn.setOnClickListener(this);
		// Anchored at the bottom of the live overlay, offset 130 px horizontally and 100 px
		// vertically.
		popWin.showAtLocation(fu_main, Gravity.BOTTOM, 130, 100);
	}
	//显示个人资料
	private void showmyData(int isBoZhu,String fuid){
		// The popup is rebuilt on every call and the view fields are rebound, so updateUserDetial
		// always fills the most recent popup.
		View v = LayoutInflater.from(this).inflate(R.layout.popupwindow_personage_data, null);
		// The popup is the screen width less 200 px wide.
		pop = new PopupWindow(v, width - 200, LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		ImageButton close_window = (ImageButton) v.findViewById(R.id.close_window);
		close_window.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		popHead = (RoundImageView) v.findViewById(R.id.pop_userhead);
		popUserName = (TextView) v.findViewById(R.id.user_names);
		isMember = (ImageView) v.findViewById(R.id.is_member);//是否认证用户
		pop_hainumber = (TextView) v.findViewById(R.id.hai_number);
		city_text = (TextView) v.findViewById(R.id.city_text);
		pop_year = (TextView) v.findViewById(R.id.pop_year);
		pop_gard = (TextView) v.findViewById(R.id.pop_gard);
		pop_signature = (TextView) v.findViewById(R.id.pop_signature);
		
		attention_num= (TextView) v.findViewById(R.id.attention_num);
		haifan_num= (TextView) v.findViewById(R.id.haifan_num);
		sendout_num= (TextView) v.findViewById(R.id.sendout_num);
		hai_gold= (TextView) v.findViewById(R.id.hai_gold);//嗨币
		attention_btn=(TextView) v.findViewById(R.id.attention_btn);
		attention_btn.setOnClickListener(this);
		dynamic_btn=(TextView) v.findViewById(R.id.dynamic_btn);
		homepage_btn=(TextView) v.findViewById(R.id.homepage_btn);
		location_show = (ImageView) v.findViewById(R.id.f_levle);
		sex_woman = (ImageView) v.findViewById(R.id.sex_woman);
		jubao = (TextView) v.findViewById(R.id.jubao);
		// The fetch runs before the popup is shown. Message 101 fills the views later, so the
		// popup first appears with its layout defaults.
		getUserData(fuid);
		pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	private void getUserData(final String fuid){
		new Thread(new Runnable() {
			public void run() {
				WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));
				try {
					// Runs on a worker thread. A profile is posted as 101 only when non-null; a
					// WeiYuanException is only printed.
					UserDetailEntity userDeatil = WeiYuanCommon.getWeiYuanInfo().userDetail(fuid);
					mBaseHandler.sendEmptyMessage(69907);
					if(userDeatil != null){
						WeiYuanCommon.sendMsg(mHandler, 101, userDeatil);
					}
				} catch (WeiYuanException e) {
					e.printStackTrace();
				}
			}
		}).start();;
	}
	//更新个人资料
	private void updateUserDetial(final UserDetailEntity ud){
		// The avatar loads only when the small head URL is not the empty string.
		if(!"".equals(ud.getHeadsmall())){
			imageLoader.displayImage(ud.getHeadsmall(), popHead, optionsHead);
		}
		// Tapping the avatar opens the management dialog only for other users; it compares the
		// current user id, as a string, with the profile uid.
		popHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!(String.valueOf(WeiYuanCommon.getUserId(BMapApiApp.getInstance()))).equals(ud.getUid()))
						userAdministration(ud.getUid());
			}
		});
		popUserName.setText(ud.getNickname());
		// The verified badge shows only for rzstatus "1"; "0" and any other value hide it.
		if("1".equals(ud.getRzstatus())){
			isMember.setVisibility(View.VISIBLE);
		}else if("0".equals(ud.getRzstatus())){
			isMember.setVisibility(View.GONE);
		}else{
			isMember.setVisibility(View.GONE);
		}
		// The number line is written only when it is non-null and non-empty; otherwise the layout
		// text stays.
		if(!"".equals(ud.getLivenum()) && ud.getLivenum() != null){
			pop_hainumber.setText("嗨号:"+ud.getLivenum());
		}
		// An empty hometown is shown as "火星", and an empty age as "未知".
		if(!"".equals(ud.getHometown())){
			city_text.setText(ud.getHometown());
		}else{
			city_text.setText("火星");
		}
		if(!"".equals(ud.getAge())){
			pop_year.setText(ud.getAge());
		}else{
			pop_year.setText("未知");
		}
		//等级
		pop_gard.setText(ud.getLevel());
		if(!"".equals(ud.getSign())){
			pop_signature.setText("签名:"+ud.getSign());
		}else{
			pop_signature.setText(getResources().getString(R.string.sign_hint) + "");
		}
		attention_num.setText("关注:"+ud.getFollows());
		haifan_num.setText("粉丝:"+ud.getFans());
		sendout_num.setText("送出:"+ud.getDeliver());
		hai_gold.setText("嗨币:"+ud.getDiamond());
		// Gender "1" shows the female icon; "0" and every other value show the male icon.
		String sex = ud.getGender();
		if("0".equals(sex)){
			sex_woman.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
		}else if("1".equals(sex)){
			sex_woman.setImageDrawable(getResources().getDrawable(R.drawable.sex_woman));
		}else{
			sex_woman.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
		}
		// Only "0" counts as not followed. Any other value, null included, sets the followed state
		// and gray text.
		if("0".equals(ud.getIsAttention())){//未关注
			isFollows = 0;
			attention_btn.setText("关注");
			attention_btn.setTextColor(getResources().getColor(R.color.popup_data));
		}else{//已关注
			isFollows = 1;
			attention_btn.setText("已关注");
			attention_btn.setTextColor(getResources().getColor(R.color.gray));
		}
		// Reporting opens the report popup and closes the profile popup.
		jubao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popLiveReport(ud);
				if(pop != null){
					pop.dismiss();
				}
			}
		});
		dynamic_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Login login = new Login();
				login.uid = ud.getUid();
				login.headsmall = ud.getHeadsmall();
				login.nickname = ud.getNickname();
				// Integer.parseInt requires isfriend to be a numeric string; anything else throws
				// when the button is tapped.
				login.isfriend = Integer.parseInt(ud.getIsfriend());
				login.cover = ud.getCover();
				login.albumCover = ud.getAlbumCover();
				Intent it = new Intent(mContext, MygradesActivity.class);
				it.putExtra("UserDetailEntity", login);
				it.putExtra("input", 0);
				startActivity(it);
			}
		});
		// The home page receives the whole profile entity as its extra.
		homepage_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, HomePageActivity.class);
				it.putExtra("UserDetailEntity", ud);
				startActivity(it);
			}
		});
	}
	//关闭直播
	private void closeLive(){
		// Confirming saves the recording ("1"); cancelling ends the stream without saving ("0").
		// Either choice stops the broadcast.
		MyDialog.showAlertView(this, 0, "", "是否保存直播?", "取消", new String[] { "确定" }, 
				new OnAlertViewClickNormalListener() {

					@Override
					public void confirm(String indexStr) {
						stopLiveBrost("1");
					}

					public void cancel() {
						stopLiveBrost("0");
					}
		});
	}
	//关闭直播
		private void stopLiveBrost(final String isSave) {
			// On a worker thread, asks the server to stop this live id. On error code 1 the server
			// message and debug text go to mBaseHandler as 69906.
			new Thread() {
				@Override
				public void run(){
					CommonJson<NullEntity> result = null;
					try {
						WeiYuanCommon.sendMsg(mBaseHandler, 69906,
								getResources().getString(R.string.loading));
						result = WeiYuanCommon.getWeiYuanInfo().stopLive(sl.getLiveid(), isSave);
						if (result != null) {
							if (result.getState().getCode() == 1) {
								WeiYuanCommon.sendMsg(mBaseHandler, 69906, result.getState().getMsg() + " "
										+ result.getState().getDebugMsg());
							}
						}
						// 100 is posted for any reply, null included, so the activity closes
						// unless the call throws. A WeiYuanException posts 11307 instead, and the
						// activity stays open.
						WeiYuanCommon.sendMsg(mHandler, 100,result);
						mBaseHandler.sendEmptyMessage(69907);
					} catch (WeiYuanException e) {
						Message msg = new Message();
						msg.what = 11307;
						msg.obj = getResources().getString(R.string.timeout);
						mHandler.sendMessage(msg);
					}
				}
			}.start();
		}
	//发送弹幕
	private void sendDanmu(final String liveid,final String content,final String type){
		// Sends the comment on a worker thread. The State reply goes to 104, which clears the box
		// on success, and a WeiYuanException goes to 11307.
		new Thread() {
			@Override
			public void run(){
				try {
					WeiYuanCommon.sendMsg(mBaseHandler, 69906,
							getResources().getString(R.string.loading));
					com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().commentSend(liveid,content,type);
					WeiYuanCommon.sendMsg(mHandler, 104,result);
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					Message msg = new Message();
					msg.what = 11307;
					msg.obj = getResources().getString(R.string.timeout);
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	//加关注
	private void attentionUser(final String fuid){
		// The follow call toggles on the server side. Message 105 mirrors it locally by flipping
		// isFollows on success.
		new Thread() {
			@Override
			public void run(){
				CommonJson<NullEntity> result = null;
				try {
					WeiYuanCommon.sendMsg(mBaseHandler, 69906,
							getResources().getString(R.string.loading));
					result = WeiYuanCommon.getWeiYuanInfo().setAttentionHA(fuid);
					WeiYuanCommon.sendMsg(mHandler, 105,result);
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					Message msg = new Message();
					msg.what = 11307;
					msg.obj = getResources().getString(R.string.timeout);
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * Viewer count shown in live_id. It is seeded from the entity in init, replaced with the list
	 * size on enter, and decremented on leave.
	 */
	int renshu = 0;
	//分享
	private void popupwindowShare() {
		// Builds the share sheet with one entry per target; each entry calls its own method, which
		// shares shareUrl.
		View view = LayoutInflater.from(this).inflate(R.layout.popup_share, null);
		// A local popup that hides the popWin field, so closing this sheet does not touch the
		// showSF popup. It spans the width and one fifth of the screen height.
		final PopupWindow popWin = new PopupWindow(view,LayoutParams.MATCH_PARENT,height/5);
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.setFocusable(true);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		ImageView shareClose = (ImageView) view.findViewById(R.id.share_close);
		shareClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popWin.dismiss();
			}
		});
		popWin.showAtLocation(fu_main, Gravity.BOTTOM, 0, 0);
		
	    //微信
		TextView share_wechat =(TextView) view.findViewById(R.id.share_wechat);
		share_wechat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				weChat();
			}
		});
		//微博
		TextView share_weibo =(TextView) view.findViewById(R.id.share_weibo);
		share_weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				weibo();
			}
		});
		//QQ
		TextView share_qq =(TextView) view.findViewById(R.id.share_qq);
		share_qq.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				qq();
			}
		});
		//微信朋友圈
		TextView share_momontens =(TextView) view.findViewById(R.id.share_momontens);
		share_momontens.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				WechatMoments();
			}
		});
	}
	/**
	 * Offers three actions on another user, matched by their label text. "设为管理" and "禁言" call the
	 * server with this live id and the user id.
	 */
	private void userAdministration(final String fuid){
		MyDialog.ShowDialog(LiveActivity.this, "管理", new String[] { "设为管理","管理员列表","禁言"}, 
				new DialogItemClickListener() {
					public void confirm(String result) {
						if(result.equals("设为管理")){
							setLiveAdmin(sl.getLiveid(),fuid);
						}else if(result.equals("管理员列表")){
							
						}else if(result.equals("禁言")){
							setUserSlience(sl.getLiveid(),fuid);
						}
					}
		});
	}
	//设置管理员
	private void setLiveAdmin(final String liveid,final String fuid){
		// Worker-thread call; the State reply goes to 106, which shows its message.
		new Thread() {
			@Override
			public void run(){
				try {
					WeiYuanCommon.sendMsg(mBaseHandler, 69906,
							getResources().getString(R.string.loading));
					com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().setLiveAdmin(liveid,fuid);
					WeiYuanCommon.sendMsg(mHandler, 106,result);
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					Message msg = new Message();
					msg.what = 11307;
					msg.obj = getResources().getString(R.string.timeout);
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	//禁言
	private void setUserSlience(final String liveid,final String fuid){
		// Worker-thread call; the State reply goes to 107, which shows its message or a retry
		// toast.
		new Thread() {
			@Override
			public void run(){
				try {
					WeiYuanCommon.sendMsg(mBaseHandler, 69906,
							getResources().getString(R.string.loading));
					com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().setUserSlience(liveid,fuid);
					WeiYuanCommon.sendMsg(mHandler, 107,result);
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					Message msg = new Message();
					msg.what = 11307;
					msg.obj = getResources().getString(R.string.timeout);
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	//举报
    int reportType;
	@SuppressLint("InflateParams") 
	private void popLiveReport(final UserDetailEntity ud){
		// The report popup is the screen width less 300 px wide and centered on the window.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_report, null);
		pop2 = new PopupWindow(view,width - 300,LayoutParams.WRAP_CONTENT);
		pop2.setFocusable(true);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop2.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		ImageButton close_window = (ImageButton) view.findViewById(R.id.close_window);
		close_window.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop2.dismiss();
			}
		});
		TextView report_user = (TextView) view.findViewById(R.id.report_user);
		String reportName = ud.getNickname();
		// An empty nickname is shown as "**" in the question text.
		if("".equals(reportName)){
			reportName = "**";
		}
		reportName = "您为什么要举报" + reportName + "?";
		report_user.setText(reportName+"");
		final RadioButton rb1 = (RadioButton) view.findViewById(R.id.report_radio0);
		final RadioButton rb2 = (RadioButton) view.findViewById(R.id.report_radio1);
		final RadioButton rb3 = (RadioButton) view.findViewById(R.id.report_radio2);
		final RadioButton rb4 = (RadioButton) view.findViewById(R.id.report_radio3);
		final EditText report_edit = (EditText) view.findViewById(R.id.report_edit);
		Button report_btn = (Button) view.findViewById(R.id.report_btn);
		report_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//提交时读取所选类型和填写的内容
				reportType = 4;
				if(rb1.isChecked()){
					reportType = 1;
				}
				if(rb2.isChecked()){
					reportType = 2;
				}
				if(rb3.isChecked()){
					reportType = 3;
				}
				if(rb4.isChecked()){
					reportType = 4;
				}
				String editStr = report_edit.getText().toString();
				// The reason type is sent as a decimal string with the free text. Message 108
				// shows the result and dismisses this popup.
				liveReport(sl.getLiveid(),ud.getUid(),reportType+"",editStr);
			}
		});
	}
	//直播举报
	private void liveReport(final String liveid,final String fuid,final String type,final String content){
		// Worker-thread call; the State reply goes to 108 and a WeiYuanException to 11307.
		new Thread() {
			@Override
			public void run(){
				try {
					WeiYuanCommon.sendMsg(mBaseHandler, 69906,
							getResources().getString(R.string.loading));
					com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().liveReport(liveid,fuid,type,content);
					WeiYuanCommon.sendMsg(mHandler, 108,result);
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					Message msg = new Message();
					msg.what = 11307;
					msg.obj = getResources().getString(R.string.timeout);
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}
	/**
	 * First holds the two main pager pages; showMsgPager reassigns it to the two message tabs.
	 */
	List<View> viewList;
	View liveClearPager,liveView;
	ViewPager viewPager;
	private PeriscopeLayout periscopeLayout;
	RoundImageView labaHead;
	TextView labaName,labaContent;
	private TextView haigold;
	ViewPager msgpager = null;//私信viewpager
	TextView id_friend_name,id_replay_name;
	ImageView im1,im2;
	@SuppressLint("InflateParams") 
	private void showMsgPager(){
		// The message panel covers the bottom half of the screen and has two tabs, friends and
		// non-friends, inside its own pager.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_msgpager, null);
		popMsg = new PopupWindow(view,LayoutParams.MATCH_PARENT,height/2);
		popMsg.setFocusable(true);
		popMsg.setBackgroundDrawable(new BitmapDrawable());
		popMsg.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popMsg.showAtLocation(fu_main, Gravity.BOTTOM, 0, 0);
		msgpager = (ViewPager) view.findViewById(R.id.viewpage);
		id_friend_name = (TextView) view.findViewById(R.id.id_friend_name);
		id_replay_name = (TextView) view.findViewById(R.id.id_replay_name);
		id_friend_name.setOnClickListener(new MyOnClickListener(0));
		id_replay_name.setOnClickListener(new MyOnClickListener(1));
		im1 = (ImageView) view.findViewById(R.id.im1);
		im2 = (ImageView) view.findViewById(R.id.im2);
		LayoutInflater lf  = LayoutInflater.from(this);
		pFriend = lf.inflate(R.layout.activity_live_friend_msg, null);
		pNoFollow = lf.inflate(R.layout.activity_live_noattention_msg, null);
		// Building a new list here leaves the main pager's adapter with the list it received in
		// init.
		viewList = new ArrayList<View>();
		viewList.add(pFriend);
		viewList.add(pNoFollow);
		msgpager.setAdapter(new SeachViewPager(viewList));
		msgpager.setCurrentItem(0);
		// The page listener recolors the tab labels; MyOnClickListener moves the pager when a
		// label is tapped.
		msgpager.setOnPageChangeListener(new MyOnPageChangeListener());
		LinearLayout lin_view = (LinearLayout) pFriend.findViewById(R.id.lin_view);
		// Hides lin_view in the friends page layout.
		lin_view.setVisibility(View.GONE);
		ImageButton back_btn = (ImageButton) view.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popMsg.dismiss();
			}
		});
		friendMsg = (ListView) pFriend.findViewById(R.id.list_view);
		// The tapped row indexes friendList, so the adapter set by message 109 must be built from
		// that same list.
		friendMsg.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext,ChatMainActivity.class);
				intent.putExtra("data", (Serializable) friendList.get(position));
				startActivity(intent);
			}
		});
		friendNoAtt = (ListView) pNoFollow.findViewById(R.id.noatlist_view);
		friendNoAtt.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext,ChatMainActivity.class);
				intent.putExtra("data", (Serializable) noAttentionList.get(position));
				startActivity(intent);
			}
		});
		// Both lists load in parallel on worker threads and fill their tabs through messages 109
		// and 113.
		getFriendMsgData();
		getNoAttentionData();
	}
	/**
	 * Position 0 highlights the friends label and shows im1; position 1 highlights the other label
	 * and shows im2.
	 */
	class MyOnPageChangeListener  implements OnPageChangeListener{
		//切换私信页签
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				id_friend_name.setTextColor(getResources().getColor(R.color.lived_shen));
				id_replay_name.setTextColor(getResources().getColor(R.color.white));
				im1.setVisibility(View.VISIBLE);
				im2.setVisibility(View.GONE);
				break;
			case 1:
				id_friend_name.setTextColor(getResources().getColor(R.color.white));
				id_replay_name.setTextColor(getResources().getColor(R.color.lived_shen));
				im1.setVisibility(View.GONE);
				im2.setVisibility(View.VISIBLE);
				break;
			}
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
	}
	/**
	 * Holds the tab index given at construction and moves msgpager to it on click.
	 */
	public class MyOnClickListener implements OnClickListener{
		private int index = 0 ;
		public MyOnClickListener(int tabIndex){
			index = tabIndex;
		}
		@Override
		public void onClick(View v) {
			msgpager.setCurrentItem(index);
		}
	}
	View pFriend,pNoFollow;
	ListView friendMsg,friendNoAtt;
	/**
	 * Lists backing the two message tabs; the item click listeners index them by row position.
	 */
	private List<Login> friendList = new ArrayList<Login>();
	private List<Login> noAttentionList = new ArrayList<Login>();
	FriendListAdapter friendAdapter,noAttentionAdapter;
	
	//分享回调
	public class paListener implements PlatformActionListener{
		@Override
		public void onCancel(Platform platform, int code) {
		}
		@Override
		public void onComplete(Platform arg0, int arg1, HashMap<String, Object> res) {
		}
		@Override
		public void onError(Platform platform, int code, Throwable arg2) {
		}
	}
	//分享
	String shareUrl = "";
	/**
	 * Shares shareUrl with the broadcaster's head image from sl as the picture, through ShareSDK's
	 * QQ platform.
	 */
	private void qq(){//qq好友
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle("看视频，上嗨平台！");
		sp.setTitleUrl(shareUrl); // 标题的超链接
		sp.setText("看视频，上嗨平台！[直播ing]");
		// The "" + prefix turns a null head URL into the text "null" rather than throwing.
		Uri uri = Uri.parse(""+sl.getHeadsmall());
		sp.setImageUrl(uri + "");
		sp.setSite(shareUrl);
		sp.setSiteUrl(shareUrl);
		Log.i(xTAG, "分享");
		Platform qzone = ShareSDK.getPlatform (QQ.NAME);
		qzone.setPlatformActionListener(new paListener()); // 设置分享事件回调
		qzone.share(sp);
	}
	private void weChat(){
		QQ.ShareParams spw = new QQ.ShareParams();
		spw.setTitle("嗨爱你直播");
		spw.setTitleUrl(shareUrl); // 标题的超链接
		spw.setText("我正在使用嗨爱你,开来围观吧!,我的直播id是");
		// The remaining three share methods build the same QQ.ShareParams with an android.resource
		// URI for the logo and send them to their own platform.
		Uri uri = Uri.parse("android.resource://" + R.drawable.logo);
		spw.setImageUrl(uri + "");
		spw.setSite(shareUrl);
		spw.setSiteUrl(shareUrl);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(new paListener()); // 设置分享事件回调
		wechat.share(spw);
	}
	private void weibo(){
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle("嗨爱你直播");
		sp.setTitleUrl(shareUrl); // 标题的超链接
		sp.setText("我正在使用嗨爱你,开来围观吧!,我的直播id是");
		Uri uri = Uri.parse("android.resource://" + R.drawable.logo);
		sp.setImageUrl(uri + "");
		sp.setSite(shareUrl);
		sp.setSiteUrl(shareUrl);
		Platform weibo = ShareSDK.getPlatform (SinaWeibo.NAME);
		weibo.setPlatformActionListener(new paListener()); // 设置分享事件回调
		weibo.share(sp);
	}
	private void WechatMoments(){
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle("嗨爱你直播");
		sp.setTitleUrl(shareUrl); // 标题的超链接
		sp.setText("我正在使用嗨爱你,开来围观吧!,我的直播id是");
		Uri uri = Uri.parse("android.resource://" + R.drawable.logo);
		sp.setImageUrl(uri + "");
		sp.setSite(shareUrl);
		sp.setSiteUrl(shareUrl);
		Platform weibo = ShareSDK.getPlatform (WechatMoments.NAME);
		weibo.setPlatformActionListener(new paListener()); // 设置分享事件回调
		weibo.share(sp);
	}
	/**
	 * Fetches the friend list on a worker thread and posts it as 109, where entries with friend
	 * status 3 are kept.
	 */
	private void getFriendMsgData(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler, 69906,
							getResources().getString(R.string.loading));
					// The null check below reads the friendList field, not the reply, so a null
					// reply is still posted to 109, which ignores it.
					CommonListJson<Login> friendNewList  = WeiYuanCommon.getWeiYuanInfo().getFriendList();
					if(friendList != null){
						WeiYuanCommon.sendMsg(mHandler, 109, friendNewList);
					}else{
						Toast.makeText(LiveActivity.this, "出了点问题呢,请重试!", Toast.LENGTH_LONG).show();
					}
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Fetches the non-friend list on a worker thread for the second tab.
	 */
	private void getNoAttentionData(){
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler, 69906,
							getResources().getString(R.string.loading));
					CommonListJson<Login> onattonList = WeiYuanCommon.getWeiYuanInfo().notFriendList();
					if(onattonList != null){
						// Posts 113 only for a non-empty reply, so an empty result leaves the tab
						// as it was.
						if(onattonList.getData() != null && onattonList.getData().size()>0){
							WeiYuanCommon.sendMsg(mHandler, 113, onattonList);
						}
					}
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
