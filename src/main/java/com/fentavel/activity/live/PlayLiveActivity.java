/*
 * Plays one live room's stream in a Vitamio VideoView and lays an interactive room over it:
 * hearts, scrolling comments, horn banners, gifts, a viewer strip, profile cards, sharing,
 * reporting and a friends panel. The room entry arrives as a Serializable intent extra. Its
 * session name picks the stream and the share link, and its live id goes into the room's server
 * calls. Server calls run on throwaway threads and post their results to mHandler by message code,
 * so view updates happen on the main thread. Room events arrive as broadcasts into mReBoradCast,
 * and playback retries share one counter capped at five.
 */
package com.fentavel.activity.live;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.GridView;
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
import com.fentavel.Entity.LiveDiamondEntity;
import com.fentavel.Entity.LiveGifts;
import com.fentavel.Entity.LiveInIt;
import com.fentavel.Entity.LiveListEntity;
import com.fentavel.Entity.LiveMsgs;
import com.fentavel.Entity.LiveNewPraise;
import com.fentavel.Entity.LivePraise;
import com.fentavel.Entity.LiveUser;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.NullEntity;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.HomePageActivity;
import com.fentavel.MygradesActivity;
import com.fentavel.MyhaibiActivity;
import com.fentavel.R;
import com.fentavel.activity.live.adapter.GiftAdapter;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播观看界面
 */
public class PlayLiveActivity extends BaseActivity {
	/**
	 * Player surface, assigned only when the room entry has a session name. Its null check later
	 * gates both the onResume restarts and the onDestroy cleanup.
	 */
	private VideoView mmVideoView;
	FrameLayout fu_main;
	private PeriscopeLayout periscopeLayout;
	private DisplayImageOptions optionsHead;// 用户头像
	private ListView msgListView;
	ImageButton msg_live_btn;//消息
	ImageButton close_live_btn;//关闭直播
	ImageButton gift1_live_btn;//弹礼物
	ImageButton share_live_btn;//分享
	ImageButton shear_live_btn;//截屏
	ImageButton screenmsg_btn;//弹幕按钮
	RoundImageView anchorHeader;
	RoundImageView anchor_head;//主播头像
	ImageView danmu_btn;//弹幕开关
	EditText danmuEdit;//弹幕评论框
	TextView haiai_number;//主播嗨号
	TextView hai_gold;//嗨币
	LinearLayout piaoshu_;
	Button sendDanmu;//发送信息
	LinearLayout danmu_lay;//弹幕布局
	HorizontalListView hor_listview;//直播间中用户列表
	RelativeLayout dalaba_lay;
	RoundImageView labaHead; //滚动大喇叭布局中用户头像
	TextView labaName;//滚动大喇叭布局中用户名
	TextView labaContent;//滚动大喇叭布局中内容
	private LinearLayout giftCon;//礼物栏
	private GiftShowManager giftManger;//礼物管理类
	String liveId="";
	TextView liveIdTxt;//直播间人数(重要)
	/**
	 * Screen size in pixels, read once in onCreate. Popups size themselves from it; for example, a
	 * height of 1920 gives a gift panel 640 tall and a share panel 384 tall.
	 */
	float width, height;
	private ImageLoader imageLoader;// 缓存图片加载
	/**
	 * Set by the notice_end broadcast. Once true, player errors stop triggering reconnects and
	 * only report the closed room.
	 */
	private boolean isEndBroad = false;
	/**
	 * Reconnect counter shared by the completion and error listeners. Each retry raises it, and at
	 * 5 both listeners give up; nothing in this class lowers it.
	 */
	private int getLiveBroadNumber = 0;
	String xTAG = "PlayLiveActivity";
	TextView sendout_num;
	LinearLayout live_data;
	List<LiveGifts> liveGifts = new ArrayList<LiveGifts>();//礼物列表
	/**
	 * Also the backing list of liveMsgAdapter, so edits here show after notifyDataSetChanged. The
	 * comment branch of the receiver caps it at 200 entries.
	 */
	List<LiveMsgs> listMsg = new ArrayList<LiveMsgs>();//直播间弹幕列表
	LiveMsgAdapter liveMsgAdapter = null;//直播间弹幕列表apadter
	Boolean isDanmuLay = false;//弹幕布局是否显示
	/**
	 * Selects the type sent with a comment: false sends "0" and true sends "1".
	 */
	Boolean isDaLaBa = false;//是否发大喇叭
	TextView attention_num;//用户关注人数
	/**
	 * Backing list for the viewer strip. Enter and leave notices replace the whole reference,
	 * which is why those branches rebuild listUserAdapter.
	 */
	List<LiveUser> listUser = new ArrayList<LiveUser>();//直播间中用户列表数据
	UserListAdapter listUserAdapter;
	/**
	 * What code for horn banners posted from the receiver to mHandler, and also the matching case
	 * label there.
	 */
	final int HANDLER_DALABA = 16;
	RoundImageView popHead;
	ImageView location_show;
	TextView city_text;//用户城市
	TextView pop_year;
	TextView pop_gard;
	TextView pop_signature;
	private TextView haigold;//直播间中嗨币数
	View liveClearPager;//直播播放界面
	View liveView;//直播间布局界面
	TextView popUserName;
	ImageView isMember;
	TextView pop_hainumber;//用户嗨号
	TextView haifan_num;//用户粉丝数量
	/**
	 * Set from message 102. The follow button reads its uid, so it stays null until a profile
	 * fetch succeeds.
	 */
	UserDetailEntity mUserDetail;//直播间中用户的信息
	TextView attention_btn;//关注或者取消关注
	/**
	 * Flipped in message 103 after a successful follow call; the client treats each success as a
	 * toggle.
	 */
	int isFollows;//    0: 未关注, 1:已关注
	TextView homepage_btn;//主页按钮
	TextView dynamic_btn;//动态按钮
	ImageView sex_woman;//性别
	LiveListEntity liveEntity;//直播间获取用户信息的实体类
	FriendListAdapter friendAdapter;//好友聊天界面的apadter
	FriendListAdapter noAttentionAdapter;//未关注界面的apadter
	ListView friendMsg;//朋友界面的list
	ListView friendNoAtt;//未关注界面的list
	TextView jubao;// 举报按钮
	PopupWindow pop2;// 举报的弹出框
	int reportType;// 举报类型 1-4
	TextView id_friend_name;// 好友的顶部按钮
	TextView id_replay_name;// 未关注的顶部按钮
	ImageView im1, im2;
	View pFriend;//直播间左滑好友界面
	View pNoFollow;//未关注界面
	ViewPager msgpager = null;
	/**
	 * Filled by messages 109 and 113 and read by the panel's row clicks, so a row position indexes
	 * these lists.
	 */
	private List<Login> friendList = new ArrayList<Login>();;
	private List<Login> noAttentionList = new ArrayList<Login>();
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_playliveview);
		// The deprecated Display getters give the size in pixels. Both values are floats, so width
		// / height keeps the fraction for the video layout.
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth(); // 屏幕宽度
		height = wm.getDefaultDisplay().getHeight(); // 屏幕高度
		Vitamio.isInitialized(this);
		imageLoader = ToolsUtil.imageLoader;
		optionsHead = ToolsUtil.headOptions;
		// ShareSDK is set up here, before any share button can call getPlatform.
		ShareSDK.initSDK(this);//分享
		init();
	}
	ViewPager viewPager;
	List<View> viewList;
	/**
	 * Builds the two swipeable pages over the video and reads the room entry. When the entry has a
	 * session name, it also starts playback, listens for room broadcasts, announces entry and
	 * wires the overlay's controls.
	 */
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.live_viewpager);
		LayoutInflater lf = getLayoutInflater().from(this);
		liveClearPager = lf.inflate(R.layout.viewpage_playlive_clear, null);//直播播放界面
		liveView = lf.inflate(R.layout.viepager_playlivemsg, null);// 直播间布局界面
		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		viewList.add(liveClearPager);
		viewList.add(liveView);
		viewPager.setAdapter(new SeachViewPager(viewList));
		// Page 1 is the room overlay, so the screen opens with its controls visible; swiping to
		// page 0 shows the clear layout over the video.
		viewPager.setCurrentItem(1);
		// The list screen must pass this extra, because the cast and the getSessionName call below
		// assume it is present.
		liveEntity = (LiveListEntity) getIntent().getSerializableExtra(
				"LiveListEntity");//直播间列表
		liveId =liveEntity.getSessionName();
		// Without a session name only a message is shown, and no player, receiver, gift manager or
		// controls are set up. The null checks on mmVideoView then keep onResume and onDestroy
		// away from them.
		if (liveId == null) {
			showShortProgress("出了点问题.");
		} else {
			String userId = String.valueOf(WeiYuanCommon
					.getUserId(BMapApiApp.getInstance()));
			// The share link carries the viewer's uid and the session name, and all four share
			// methods read this field.
			shareUrl = "http://webservice.example/ilive/v/?uid="+userId+"&sessid="+liveId;	
			mmVideoView = (VideoView) findViewById(R.id.surface_view);
			startVideoView(liveId);//开始播放直播
			register();// before entering: the room's first notices answer the entry
			// Runs on its own thread, so the views below are wired before the server answers.
			startPlaiLive();
			// 直播间界面
			anchorHeader = (RoundImageView) liveView.findViewById(R.id.anchor_head);
			liveIdTxt = (TextView) liveView.findViewById(R.id.live_id);
			liveIdTxt.setText(liveEntity.getOnlines());//直播间正在观看人数
			screenmsg_btn = (ImageButton) liveView.findViewById(R.id.screenmsg_btn);
			// Overlay buttons share the activity's onClick, which switches on the view id.
			screenmsg_btn.setOnClickListener(this);
			close_live_btn = (ImageButton) liveView.findViewById(R.id.close_live_btn);
			close_live_btn.setOnClickListener(this);
			gift1_live_btn = (ImageButton) liveView.findViewById(R.id.gift1_live_btn);
			gift1_live_btn.setOnClickListener(this);
			share_live_btn = (ImageButton) liveView.findViewById(R.id.share_live_btn);
			share_live_btn.setOnClickListener(this);
			msg_live_btn = (ImageButton) liveView.findViewById(R.id.msg_live_btn);
			msg_live_btn.setOnClickListener(this);
			shear_live_btn = (ImageButton) liveView.findViewById(R.id.shear_live_btn);
			shear_live_btn.setOnClickListener(this);
			live_data = (LinearLayout) liveView.findViewById(R.id.live_data);
			live_data.setOnClickListener(this);
			anchor_head = (RoundImageView) liveView.findViewById(R.id.anchor_head);
			imageLoader.displayImage(liveEntity.getHeadsmall(), anchor_head, optionsHead);
			fu_main = (FrameLayout) liveView.findViewById(R.id.fu_main);
			fu_main.setOnClickListener(this);
			periscopeLayout = (PeriscopeLayout) liveView.findViewById(R.id.periscope);
			msgListView = (ListView) liveView.findViewById(R.id.msg_listview);
			danmuEdit = (EditText) liveView.findViewById(R.id.danmu_edit);
			sendDanmu = (Button) liveView.findViewById(R.id.send_danmu);
			sendDanmu.setOnClickListener(this);
			danmu_btn = (ImageView) liveView.findViewById(R.id.danmu_btn);
			danmu_btn.setOnClickListener(this);
			danmu_lay = (LinearLayout) liveView.findViewById(R.id.danmu_lay);
			hor_listview = (HorizontalListView) liveView.findViewById(R.id.hor_listview);
			dalaba_lay = (RelativeLayout) liveView.findViewById(R.id.dalaba_lay);
			labaHead = (RoundImageView) liveView.findViewById(R.id.laba_head);
			labaName = (TextView) liveView.findViewById(R.id.laba_username);
			labaContent = (TextView) liveView.findViewById(R.id.laba_content);
			giftCon = (LinearLayout) liveView.findViewById(R.id.gift_con);
			// The gift manager draws into giftCon; onDestroy releases it only when this branch
			// ran.
			giftManger = new GiftShowManager(this,giftCon);
			haigold = (TextView) liveView.findViewById(R.id.haigold);
			haigold.setText(liveEntity.getDiamond());
			piaoshu_ = (LinearLayout) liveView.findViewById(R.id.piaoshu_);
			piaoshu_.setOnClickListener(this);
			haiai_number = (TextView) liveView.findViewById(R.id.haiai_number);
			haiai_number.setText("嗨号:"+liveEntity.getLivenum());
			// The viewer count starts from the list entry and is changed later by enter and leave
			// notices through messages 111 and 112. A non-numeric value makes parseInt throw here.
			if (liveEntity.getOnlines() != null && !"".equals(liveEntity.getOnlines())) {
				renshu = Integer.parseInt(liveEntity.getOnlines());
			}
		}
	}

	/**
	 * Subscribes mReBoradCast to the room's notice actions. Actions listed here that have no
	 * branch in onReceive are received and ignored.
	 */
	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("notice_praise");//点赞
		filter.addAction("notice_comment");//评论
		filter.addAction("notice_note");//喇叭
		filter.addAction("notice_new_praise");
		filter.addAction("notice_slience");//禁言
		filter.addAction("notice_admin");//管理
		filter.addAction("notice_enter");//进入直播
		filter.addAction("notice_end");//直播结束
		filter.addAction("notice_init");//进入直播间
		filter.addAction("notice_gift");//送礼物
		filter.addAction("notice_gift_get");
		filter.addAction("notice_praise_get");
		filter.addAction("hot_live");
		filter.addAction("notice_live_leave");
		this.registerReceiver(mReBoradCast, filter);
	}

	@Override
	public void onClick(View v) {
		// The base class's onClick is called first for every click, then the id switch below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.attention_btn:
			// mUserDetail arrives only through message 102, so a click before any profile has
			// loaded shows the network message.
			if(mUserDetail!=null&&mUserDetail.getUid()!=null){
				attentionUser(mUserDetail.getUid());
			}else{
				showLongProgress("网络出了点问题,请稍后重试");
			}
			break;
		case R.id.fu_main://点赞
			dianzan();
			break;
		case R.id.live_data://用户资料
			// Opens the anchor's profile card; the 1 leaves the card's head and name empty until
			// the fetch fills them.
			showmyData(1,liveEntity.getUid());
			break;
		case R.id.piaoshu_://嗨币
			Intent intent = new Intent(PlayLiveActivity.this,
					MyhaibiActivity.class);
			intent.putExtra("fuid", liveEntity.getUid());
			intent.putExtra("diamontcounts", liveEntity.getDiamond());
			startActivity(intent);
			break;
		// Toggles horn mode: the icon shows the new state, and isDaLaBa decides the type of the
		// next comment.
		case R.id.danmu_btn://弹幕大小喇叭开关
			if (isDaLaBa) {
				danmu_btn.setImageDrawable(getResources().getDrawable(
						R.drawable.tanmuclose));
				isDaLaBa = false;
			} else {
				danmu_btn.setImageDrawable(getResources().getDrawable(
						R.drawable.tanmuopen));
				isDaLaBa = true;
			}
			break;
		case R.id.send_danmu://弹幕发送
			String danmuString = danmuEdit.getText().toString();
			// Only the empty string is refused; text made of spaces is sent as it is.
			if ("".equals(danmuString)) {
				showLongProgress("评论内容不可为空!");
			} else {
				if (!isDaLaBa) {
					// Type "0" is an ordinary comment and "1" a horn. Both go to the same endpoint
					// with the room's live id.
					sendDanmu(liveEntity.getLiveid(), danmuString, "0");
				} else {
					sendDanmu(liveEntity.getLiveid(), danmuString, "1");
				}
			}
			break;
		case R.id.screenmsg_btn://开启弹幕
			if (isDanmuLay) {
				danmu_lay.setVisibility(View.GONE);
				isDanmuLay = false;
			} else {
				danmu_lay.setVisibility(View.VISIBLE);
				isDanmuLay = true;
			}
			break;
		case R.id.close_live_btn://关闭直播界面
			closeLive();
			break;
		case R.id.gift1_live_btn://送礼物
			popupwindowGift();
			break;
		case R.id.share_live_btn://分享
			popupwindowShare();
			break;
		case R.id.msg_live_btn://消息列表
			showMsgPager();
			break;
		case R.id.shear_live_btn:
			// Captures the window's root view, not only the video page.
			ToolsUtil.myScreenshot(v.getRootView(), mContext);
			break;
		default:
			break;
		}
	}

	/**
	 * 直播开始
	 */
	private void startVideoView(String playId) {
		// The live's stream on the server the app is set to.
		String url = WeiYuanInfo.getServer() + "live/" + playId;
		Log.i(xTAG, "url:" + url);
		// Runs again for every reconnect and every onResume, so each call resets the path, the
		// buffer and all listeners on the same view.
		mmVideoView.setBufferSize(100);
		mmVideoView.setVideoPath(url);
		mmVideoView.requestFocus();
		mmVideoView.setOnErrorListener(videoErrorListener);
		// Uses layout mode 1 with the screen's aspect ratio, for example 1080 / 1920 = 0.5625.
		mmVideoView.setVideoLayout(
					1,
					width / height);
		// On each prepare, playback runs at 1.2 times normal speed.
		mmVideoView.setOnPreparedListener(new OnPreparedListener() {
					@Override  public void onPrepared(MediaPlayer mediaPlayer) {
						mediaPlayer.setPlaybackSpeed(1.2f);
					}
				});
		// Every buffering update clears the view's background, so any background it had is gone
		// once data starts arriving.
		mmVideoView.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
					@SuppressLint("NewApi") @Override  public void onBufferingUpdate(MediaPlayer mp, int percent) {
						mmVideoView.setBackground(null);
					}
				});
		// When the stream ends, the player is reopened up to the shared limit. A natural end and a
		// dropped stream take the same path here.
		mmVideoView.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer arg0) {
						// A counter of 0 to 4 is raised and a restart is scheduled 3000 ms later;
						// a call that sees 5 sends 69907 and stops. The timer thread must not
						// touch views, so it posts 123456 and mHandler calls startVideoView on the
						// main thread.
						if (getLiveBroadNumber < 5) {
							getLiveBroadNumber++; 
							Timer timerNewRegister = new Timer();
								timerNewRegister.schedule(new TimerTask() {
									@Override
									public void run() {
										mHandler.sendEmptyMessage(123456);
									}
								}, 3000);
						} else {
							mBaseHandler.sendEmptyMessage(69907);
						}
					}
				});
	}
	/** 开启直播  */
	private void startPlaiLive() {
		// Tells the server this viewer joined the live id. Like the workers below, it sends 69906
		// with the loading text to mBaseHandler before the blocking call, then 69907 after it. A
		// WeiYuanException becomes 11307 with the timeout text, which mHandler answers with 69907
		// and a short message.
		new Thread() {
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					WeiYuanCommon.getWeiYuanInfo().userEnterLive(liveEntity.getLiveid());
					mHandler.sendEmptyMessage(101);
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
	/** 关闭直播框  */
	private void closeLive() {
		// Confirmation dialog shared by the close button and the back key. Only confirm leaves the
		// room, through stopLiveBrost; cancel does nothing.
		MyDialog.showAlertView(this,0,"","是否退出直播?", "取消", new String[]{"确定"},new OnAlertViewClickNormalListener() {
			@Override
			public void confirm(String indexStr) {
				stopLiveBrost();
			}

			@Override
			public void cancel() {
			}
		});
	}
	/** 自己退出直播   */
	private void stopLiveBrost() {
		// Announces the exit to the server and finishes via message 100 only on success. On an
		// exception the activity stays open and the timeout text is shown.
		new Thread() {
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					WeiYuanCommon.getWeiYuanInfo().userExitLive(liveEntity.getLiveid());
					mHandler.sendEmptyMessage(100);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKey = false;
		// Only the first back press of a hold is caught, and returning true keeps the default back
		// handling from running. Held repeats and all other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closeLive();
			isKey = true;
		} else {
			isKey = super.onKeyDown(keyCode, event);
		}
		return isKey;
	}
	@SuppressWarnings("deprecation")
	private void showmyData(final int isBoZhu,final String fuid) {
		// Builds a fresh profile card on each call and points the shared pop* fields at its views,
		// so message 102 fills the card opened last.
		View view = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_personage_data, null);
		// Width is the screen width minus 300 px, so 1080 gives 780; the height wraps the content.
		final PopupWindow pop = new PopupWindow(view,
				(int) (width - 300),
				LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		// A background drawable is set so that the focusable popup can be dismissed by touches
		// outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		ImageButton close_window = (ImageButton) view.findViewById(R.id.close_window);
		close_window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
		popHead = (RoundImageView) view.findViewById(R.id.pop_userhead);
		popUserName = (TextView) view.findViewById(R.id.user_names);
		isMember = (ImageView) view.findViewById(R.id.is_member);
		pop_hainumber = (TextView) view.findViewById(R.id.hai_number);
		city_text = (TextView) view.findViewById(R.id.city_text);
		pop_year = (TextView) view.findViewById(R.id.pop_year);
		pop_gard = (TextView) view.findViewById(R.id.pop_gard);
		pop_signature = (TextView) view.findViewById(R.id.pop_signature);
		attention_num = (TextView) view.findViewById(R.id.attention_num);
		haifan_num = (TextView) view.findViewById(R.id.haifan_num);
		sendout_num = (TextView) view.findViewById(R.id.sendout_num);
		hai_gold = (TextView) view.findViewById(R.id.hai_gold);
		attention_btn = (TextView) view.findViewById(R.id.attention_btn);
		// The follow button goes to the activity's onClick, which reads mUserDetail rather than
		// fuid.
		attention_btn.setOnClickListener(this);
		dynamic_btn = (TextView) view.findViewById(R.id.dynamic_btn);
		homepage_btn = (TextView) view.findViewById(R.id.homepage_btn);
		location_show = (ImageView) view.findViewById(R.id.f_levle);
		sex_woman = (ImageView) view.findViewById(R.id.sex_woman);
		jubao = (TextView) view.findViewById(R.id.jubao);
		// With 0, the card shows the anchor's head and name from the room entry before the fetch
		// returns. Other values leave those views as the layout has them until message 102.
		if (isBoZhu == 0) {
			if(!"".equals(liveEntity.getHeadsmall())){
				imageLoader.displayImage(liveEntity.getHeadsmall(), popHead, optionsHead);
			}
			popUserName.setText(liveEntity.getNickname());
		}
		// The fetch runs on a worker thread, so the card is shown right away and filled in later.
		getUserData(fuid);
		pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,0);
	}
	/** 获取用户资料  */
	private void getUserData(final String fuid) {
		// Fetches one user's profile, and a null result posts nothing, leaving the card as it is.
		// Errors go to mBaseHandler as 11114 with the exception's status-code string, not through
		// 11307.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					UserDetailEntity userDeatil = WeiYuanCommon.getWeiYuanInfo().userDetail(fuid);
					mBaseHandler.sendEmptyMessage(69907);
					if (userDeatil != null) {
						WeiYuanCommon.sendMsg(mHandler,102,userDeatil);
					}
				} catch (WeiYuanException e) {
					WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
				}
			}
		}).start();
	}
	/**更新用户资料*/
	private void updateUserDetial(final UserDetailEntity ud){
		// Skips the image load only for an empty URL. The fields below fall back to fixed text
		// where their value is empty.
		if(!"".equals(ud.getHeadsmall())){
		imageLoader.displayImage(ud.getHeadsmall(), popHead, optionsHead);
		}
		// Tapping the head opens the admin menu for that uid, except on the viewer's own profile.
		popHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String userId = String.valueOf(WeiYuanCommon
						.getUserId(BMapApiApp.getInstance()));
				// The viewer's uid is turned into a string so that it can be compared with the
				// profile's uid string.
				if (userId.equals(ud.getUid())) {
					return;
				}
				userAdministration(ud.getUid());
			}
		});
		popUserName.setText(ud.getNickname());
		// Only rzstatus "1" shows the badge; "0" and any other value hide it.
		if("1".equals(ud.getRzstatus())){
			isMember.setVisibility(View.VISIBLE);
		}else if("0".equals(ud.getRzstatus())){
			isMember.setVisibility(View.GONE);
		}else{
			isMember.setVisibility(View.GONE);
		}
		if(!"".equals(ud.getLivenum())&&ud.getLivenum()!=null){
			pop_hainumber.setText("嗨号:"+ud.getLivenum());
		}
		// An empty hometown shows a fixed placeholder place name, and an empty age below shows an
		// unknown marker.
		if("".equals(ud.getHometown())==false){
			city_text.setText(ud.getHometown());
		}else{
			city_text.setText("火星");
		}
		if ("".equals(ud.getAge())==false) {
			pop_year.setText(ud.getAge());
		}else{
		    pop_year.setText("未知");
		}
		pop_gard.setText(ud.getLevel());
		if ("".equals(ud.getSign())==false) {
			pop_signature.setText("签名:"+ud.getSign());
		}else{
			pop_signature.setText(getResources().getString(R.string.sign_hint)+"");
		}
		attention_num.setText("关注:"+ud.getFollows());
		haifan_num.setText("粉丝:"+ud.getFans());
		sendout_num.setText("送出:"+ud.getDeliver());
		hai_gold.setText("嗨币:"+ud.getDiamond());
		String sex = ud.getGender();
		// Only "1" selects the female icon; "0" and any other value show the male one.
		if("0".equals(sex)){
			sex_woman.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
		}else if("1".equals(sex)){
			sex_woman.setImageDrawable(getResources().getDrawable(R.drawable.sex_woman));
		}else{
			sex_woman.setImageDrawable(getResources().getDrawable(R.drawable.sex_man));
		}
		// isAttention "0" means not followed, and any other value counts as followed. isFollows is
		// set here so that message 103 knows which way to flip.
		if ("0".equals(ud.getIsAttention())) {
			isFollows = 0;
			attention_btn.setText("关注");
			attention_btn.setTextColor(getResources().getColor(R.color.popup_data));
		}else{
			isFollows = 1;
			attention_btn.setText("已关注");
			attention_btn.setTextColor(getResources().getColor(R.color.gray));
		}
		// The report, home page and dynamic buttons capture this profile object, so they act on
		// the user shown when the card was filled.
		jubao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popLiveReport(ud);
			}
		});
		homepage_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(PlayLiveActivity.this,HomePageActivity.class);
				it.putExtra("UserDetailEntity", ud);
				startActivity(it);
			}
		});
		dynamic_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// MygradesActivity takes a Login, so the fields it needs are copied over. isfriend
				// and isAttention must be numeric strings, or parseInt throws.
				Login login = new Login();
				login.uid = ud.getUid();
				login.headsmall = ud.getHeadsmall();
				login.nickname = ud.getNickname();
				login.isfriend = Integer.parseInt(ud.getIsfriend());
				login.cover = ud.getCover();
				login.albumCover = ud.getAlbumCover();
				login.isAttention = Integer.parseInt(ud.getIsAttention());
				Intent it = new Intent(PlayLiveActivity.this,MygradesActivity.class);
				it.putExtra("UserDetailEntity", login);
				it.putExtra("input", 0);
				startActivity(it);
			}
		});
	}
	/**
	 * Sends the follow call for fuid. On code 0, message 103 flips isFollows and the button text.
	 */
	private void attentionUser(final  String fuid){
		new Thread() {
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					CommonJson<NullEntity> result = WeiYuanCommon.getWeiYuanInfo().setAttentionHA(fuid);
					WeiYuanCommon.sendMsg(mHandler, 103, result);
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
	/** 发送弹幕和大喇叭  */
	private void sendDanmu(final String liveid,final String content,final String type){
		// Posts the comment with its type. The comment appears in the list only when its
		// notice_comment broadcast comes back, since nothing here adds it to listMsg.
		new Thread(){
			@Override
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().commentSend(liveid, content, type);
					WeiYuanCommon.sendMsg(mHandler, 104, result);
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
	/** 创建分享对话框  */
	@SuppressWarnings("deprecation")
	private void popupwindowShare() {
		// Bottom panel a fifth of the screen tall, anchored to fu_main. Each option calls one
		// share method, which reads the shareUrl set in init.
		View view = LayoutInflater.from(this).inflate(
				R.layout.popup_share, null);
		final PopupWindow popWin = new PopupWindow(view,
				LayoutParams.FILL_PARENT, (int) height / 5);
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
		TextView share_wechat = (TextView) view.findViewById(R.id.share_wechat);
		share_wechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				weChat();
			}
		});
		TextView share_weibo = (TextView) view.findViewById(R.id.share_weibo);
		share_weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				weibo();
			}
		});
		TextView share_qq = (TextView) view.findViewById(R.id.share_qq);
		share_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				qq();
			}
		});
		TextView share_momontens = (TextView) view.findViewById(R.id.share_momontens);
		share_momontens.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WechatMoments();
			}
		});
	}
	/** 创建礼物布局的界面  */
	@SuppressWarnings("deprecation")
	private void popupwindowGift() {
		// Bottom panel a third of the screen tall listing liveGifts, which stays empty until
		// notice_init arrives.
		View view = LayoutInflater.from(this).inflate(
				R.layout.popup_gift, null);
		final PopupWindow popWin = new PopupWindow(view,
				LayoutParams.FILL_PARENT, (int) height / 3);
		popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popWin.setFocusable(true);
		popWin.setBackgroundDrawable(new BitmapDrawable());
		ImageView shareClose = (ImageView) view.findViewById(R.id.gift_close);
		shareClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popWin.dismiss();
			}
		});
		GridView gridview_gift = (GridView) view.findViewById(R.id.gridview_gift);
		gridview_gift.setAdapter(new GiftAdapter(liveGifts,mContext));
		popWin.showAtLocation(fu_main, Gravity.BOTTOM, 0, 0);
		// Each tap sends one gift, using the id of the liveGifts entry at the tapped position.
		// Message 105 then shows the new coin balance or the server's error text.
		gridview_gift.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					final int psiotion, long arg3) {
				new Thread() {
					public void run() {
						try {
							WeiYuanCommon.sendMsg(mBaseHandler,
									69906,
									getResources().getString(R.string.loading));
							CommonJson<LiveDiamondEntity> result = WeiYuanCommon.getWeiYuanInfo().sendGift(liveEntity.getLiveid(),liveGifts.get(psiotion).getId());
							WeiYuanCommon.sendMsg(mHandler, 105, result);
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
		});
	}
	/** 点赞   */
	private void dianzan(){
		// Sends the like with no loading message and only prints errors. Hearts are drawn when the
		// notice_praise broadcast arrives, not here.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WeiYuanCommon.getWeiYuanInfo().praiseLive(liveEntity.getLiveid());
				} catch (WeiYuanException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/** 管理员操作 */
	private void userAdministration(final String fuid){
		// Picks the admin action by comparing the chosen item's text, so these strings must match
		// the array exactly.
		MyDialog.ShowDialog(this,"管理",new String[]{"设为管理","管理员列表","禁言"},new DialogItemClickListener() {
			@Override
			public void confirm(String result) {
				if (result.equals("设为管理")) {
					setLiveAdmin(liveEntity.getLiveid(),fuid);
				}else if (result.equals("管理员列表")) {
				}else if (result.equals("禁言")) {
					setUserSlience(liveEntity.getLiveid(),fuid);
				}
			}
		});
	}
	/** 设置管理员  */
	private void setLiveAdmin(final String liveid,final String fuid){
		// The result is posted as 106, and mHandler shows its message text.
		new Thread() {
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().setLiveAdmin(liveid, fuid);
					WeiYuanCommon.sendMsg(mHandler, 106, result);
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
	/** 禁言  */
	private void setUserSlience(final String liveid,final String fuid){
		// The result is posted as 107 and handled the same way as 106.
		new Thread() {
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().setUserSlience(liveid, fuid);
					WeiYuanCommon.sendMsg(mHandler, 107, result);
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
	private void popLiveReport(final UserDetailEntity ud) {
		@SuppressWarnings("deprecation")
		View view = LayoutInflater.from(this).inflate(
				R.layout.pop_report, null);
		// Kept in pop2 so that message 108 can close it after the server answers.
		pop2 = new PopupWindow(view, (int) width - 300,
				LayoutParams.WRAP_CONTENT);
		pop2.setFocusable(true);
		pop2.setBackgroundDrawable(new BitmapDrawable());
		pop2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop2.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0,
				0);
		ImageButton close_window = (ImageButton) view
				.findViewById(R.id.close_window);
		close_window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pop2.dismiss();
			}
		});
		TextView report_user = (TextView) view.findViewById(R.id.report_user);
		String reportName = ud.getNickname();
		// An empty nickname is shown as two asterisks in the question.
		if ("".equals(reportName)) {
			reportName = "**";
		}
		reportName = "您为什么要举报" + reportName + "?";
		report_user.setText(reportName);
		final RadioButton rb1 = (RadioButton) view.findViewById(R.id.report_radio0);
		final RadioButton rb2 = (RadioButton) view.findViewById(R.id.report_radio1);
		final RadioButton rb3 = (RadioButton) view.findViewById(R.id.report_radio2);
		final RadioButton rb4 = (RadioButton) view.findViewById(R.id.report_radio3);
		final EditText report_edit = (EditText) view.findViewById(R.id.report_edit);
		Button report_btn = (Button) view.findViewById(R.id.report_btn);
		report_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 提交时读取所选类型和填写的内容
				reportType = 4;
				// Defaults to 4. The checks run in order, so if several buttons were checked the
				// last one wins; for example, 2 and 3 give 3.
				if (rb1.isChecked()) {
					reportType = 1;
				}
				if (rb2.isChecked()) {
					reportType = 2;
				}
				if (rb3.isChecked()) {
					reportType = 3;
				}
				if (rb4.isChecked()) {
					reportType = 4;
				}
				String editStr = report_edit.getText().toString();
				// The free text is sent as typed, and empty text is allowed.
				liveReport(liveEntity.getLiveid(),ud.getUid(),String.valueOf(reportType), editStr);
			}
		});
	}
	/** 举报 */
	private void liveReport(final String liveid,final String fuid,final String type,final String content){
		// The result is posted as 108, and the report popup is dismissed there whatever the
		// answer.
		new Thread() {
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().liveReport(liveid, fuid, type, content);
					WeiYuanCommon.sendMsg(mHandler, 108, result);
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
	/** 用于接收直播间的所有信息  */
	BroadcastReceiver mReBoradCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Runs on the main thread, so it updates views directly; only the gift add is moved
			// off it.
			if (arg1 == null) {
				return;
			}
			String action = arg1.getAction();
			if (action
					.equals("notice_praise")) {
				LivePraise livePraise = (LivePraise) arg1
						.getSerializableExtra("livePraise");
				if (livePraise != null) {
					// Adds one heart per praise notice; only the presence of the extra matters.
					periscopeLayout.addHeart();
				}
			} else if (action
					.equals("notice_new_praise")) {
				LiveNewPraise livePraise2 = (LiveNewPraise) arg1
						.getSerializableExtra("livePraise2");
			} else if (action.equals("notice_init")) {//初始化直播间数据
				// Init appends gifts, messages and viewers to the existing lists. The adapters are
				// built only once because they hold these same list objects.
				LiveInIt liveInit = (LiveInIt) arg1
						.getSerializableExtra("liveInit");
				if (liveInit != null) {
					liveGifts.addAll(liveInit.getGifts());
					listMsg.addAll(liveInit.getMsgs());
					listUser.addAll(liveInit.getUsers()); //头像列表
					if (listMsg != null) {
						if (liveMsgAdapter == null) {
							liveMsgAdapter = new LiveMsgAdapter(listMsg,
									PlayLiveActivity.this, mHandler);
						}
						msgListView.setAdapter(liveMsgAdapter);
					}
					if (listUser != null) {
						if (listUserAdapter == null) {
							listUserAdapter = new UserListAdapter(listUser,
									PlayLiveActivity.this, mHandler);
						}
						hor_listview.setAdapter(listUserAdapter);
					}
				}
			} else if (action.equals("notice_enter")) {
				// Enter replaces the viewer list with the server's list, so a new adapter is
				// needed for the new reference. The count becomes the list size, so 12 viewers
				// show 12 via message 111; an empty list leaves the count as it was.
				LiveUser liveUser = (LiveUser) arg1
						.getSerializableExtra("liveUser");
				if (liveUser != null) {
					Log.i(xTAG,"新用户进入直播间通知:"+liveUser.toString());
					listUser.clear();
					listUser = liveUser.getUsers();
					listUserAdapter = new UserListAdapter(listUser,
							PlayLiveActivity.this, mHandler);
					hor_listview.setAdapter(listUserAdapter);
					listUserAdapter.notifyDataSetChanged();
					if (listUser != null && listUser.size() > 0) {
						renshu = listUser.size();
						mHandler.sendEmptyMessage(111);
					}
				}
			} else if (action.equals("notice_comment")) {
				LiveMsgs liveMsgs = (LiveMsgs) arg1
						.getSerializableExtra("liveMsgs");
				Log.i(xTAG, "弹幕的通知:"+liveMsgs);
				if (liveMsgs != null) {
					// Keeps at most 200 comments: at 200 the oldest is dropped before the add, so
					// the size stays 200.
					if (listMsg.size() == 200) {
						listMsg.remove(0);
					}
					listMsg.add(liveMsgs);
					if (liveMsgAdapter == null) {
						liveMsgAdapter = new LiveMsgAdapter(listMsg,
								PlayLiveActivity.this, mHandler);
					}
					msgListView.setAdapter(liveMsgAdapter);
					liveMsgAdapter.notifyDataSetChanged();
				}
			} else if (action.equals("notice_note")) {
				LiveMsgs liveDalaba = (LiveMsgs) arg1
						.getSerializableExtra("dalaba");//大喇叭发布的广播
				// Horn notices go through mHandler as HANDLER_DALABA, where the banner scrolls. A
				// null payload makes the banner visible without text or animation.
				WeiYuanCommon.sendMsg(mHandler, HANDLER_DALABA, liveDalaba);
			} else if (action.equals("notice_end")) {
				// isEndBroad makes later player errors report the end instead of reconnecting. The
				// alert's buttons only close it.
				isEndBroad = true;
				mmVideoView.pause();
				MyDialog.showAlertView(
						PlayLiveActivity.this, 0,
						"", "主播关闭了直播?", "确定", null, new OnAlertViewClickNormalListener() {
							
							@Override
							public void confirm(String indexStr) {
							}
							
							@Override
							public void cancel() {
								
							}
						});
			} else if (action.equals("notice_gift")) {
				final GiftEntityLive giftsnotify = (GiftEntityLive) arg1.getSerializableExtra("giftsnotify");
				if(giftsnotify!=null){
					// Each notice counts as a single gift. showGift runs on the main thread and
					// addGift on a new thread.
					giftsnotify.setNum(1);
					giftManger.showGift();
					new Thread(new Runnable() {
						@Override
						public void run() {
							giftManger.addGift(giftsnotify);
						}
					}).start();
				}
			}else if(action.equals("notice_live_leave")){
				// Leave replaces the list like enter does, but the count drops by one through
				// message 112 whether or not a list came with it.
				LiveUser liveUser =(LiveUser) arg1.getSerializableExtra("liveUser2");
				if (liveUser != null) {
					listUser.clear();
					listUser = liveUser.getUsers();
					listUserAdapter = new UserListAdapter(listUser,
							PlayLiveActivity.this, mHandler);
					hor_listview.setAdapter(listUserAdapter);
					listUserAdapter.notifyDataSetChanged();
				}
				mHandler.sendEmptyMessage(112);
			}
		}
	};
	/**
	 * Main-thread receiver for worker results and broadcast follow-ups, keyed by what. It also
	 * serves the list adapters, which were given it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Sent only after the server confirms the exit.
			case 100:
				PlayLiveActivity.this.finish();
				break;
			case 102:
				UserDetailEntity ud = (UserDetailEntity) msg.obj;
				mUserDetail = ud;
				if (mUserDetail != null) {
					updateUserDetial(ud);
				}
				break;
			case 103:
				CommonJson<NullEntity> result = (CommonJson<NullEntity>) msg.obj;
				if (result != null) {
					// Code 0 flips the state: 0 becomes 1 with the followed label, and 1 becomes
					// 0. Any failure sets isFollows to 0 and leaves the button text unchanged.
					if (result.getState() != null
							&& result.getState().getCode() == 0) {
						if(isFollows == 0){
							isFollows = 1;
							attention_btn.setText("已关注");
							attention_btn.setTextColor(getResources().getColor(R.color.gray));
						}else{
							isFollows = 0;
							attention_btn.setText("关注");
							attention_btn.setTextColor(getResources().getColor(R.color.popup_data));
						}
					} else {
						isFollows = 0;
						showShortProgress("关注失败");
					}
				} else {
					isFollows = 0;
					showShortProgress("关注失败");
				}
				break;
			case 104:
				com.fentavel.Entity.State sate =  (com.fentavel.Entity.State) msg.obj;
				// Code 0 clears the input and hides the comment bar, code 1 shows the server
				// message, and other codes do nothing.
				if(sate.getCode() ==0){
					danmuEdit.setText("");
					danmu_lay.setVisibility(View.GONE);
					isDanmuLay = false;
				}else if(sate.getCode()==1){
					showLongProgress(sate.getMsg()+"");
				}
				break;
			case 105:
				CommonJson<LiveDiamondEntity> sates = (CommonJson<LiveDiamondEntity>) msg.obj;
				// On code 0, the coin label takes the balance from the response when it is
				// non-empty. Otherwise the server message is shown, or a generic one if nothing
				// came back.
				if(sates!=null&&sates.getState().getCode() == 0){
					if(!"".equals(sates.getData().getDiamond())&&sates.getData().getDiamond()!=null){
						haigold.setText(sates.getData().getDiamond()+"");
					}
				}else{
					if(sates==null){
						showLongProgress("请求失败!");
					}else{
					showLongProgress(sates.getState().getMsg());
					}
				}
				break;
			case 106:
			case 107:
				// Admin and silence results share this branch, which only shows the server's text.
				showLongProgress(((com.fentavel.Entity.State) msg.obj).getMsg());
				break;
			case 108:
				com.fentavel.Entity.State state3 =(com.fentavel.Entity.State) msg.obj;
				if(state3!=null&&state3.getMsg()!=null){
					showLongProgress(state3.getMsg());
				}else{
					showLongProgress("举报失败,请重试!");
				}
				if(pop2!=null){
					pop2.dismiss();
				}
				break;
			case 109:
				// Keeps only the entries with friendStatus 3 for the friends tab, while message
				// 113 takes the rest, so the two tabs split on one status. The adapter is replaced
				// only when at least one friend remains.
				CommonListJson<Login> friendNewList = (CommonListJson<Login>) msg.obj;
				if(friendNewList != null && friendNewList.getState()!=null){
					if (friendNewList.getState().getCode() == 0) {
						if (friendNewList.getData() != null) {
							friendList.clear();
							for (int i = 0; i < friendNewList.getData().size(); i++) {
								if(friendNewList.getData().get(i).getFriendStatus()==3){
									friendList.add(friendNewList.getData().get(i));
								}
							}
							if(friendList!=null&&friendList.size()>0){
								friendAdapter = new FriendListAdapter(friendList,mContext, mHandler);
								friendMsg.setAdapter(friendAdapter);
							}
						}
					}else if(friendNewList.getState().getCode() == 1){
						Toast.makeText(PlayLiveActivity.this, friendNewList.getState().getMsg(), Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 111:
				// Shows the count set by the enter notice.
				liveIdTxt.setText(renshu+"");
				break;
			case 112:
				// One viewer left, so 12 becomes 11.
				renshu--;
				liveIdTxt.setText(renshu+"");
				break;
			case 113:
				CommonListJson<Login> onattonList = (CommonListJson<Login>) msg.obj;
				if(onattonList!=null&&onattonList.getData()!=null){
					noAttentionList.clear();
					for (int i = 0; i < onattonList.getData().size(); i++) {
						if(onattonList.getData().get(i).getFriendStatus()!=3){
							noAttentionList.add(onattonList.getData().get(i));
						}
					}
					if(noAttentionList!=null&&noAttentionList.size()>0){
						noAttentionAdapter = new FriendListAdapter(noAttentionList,mContext, mHandler);
						friendNoAtt.setAdapter(noAttentionAdapter);
					}
				}
				break;
			case 1235:
				// Sent when the room has ended or the retries have run out.
				Toast.makeText(mContext, "播主关闭了直播!", Toast.LENGTH_SHORT).show();
				break;
			case 11307:
				// Error path for the workers: sends 69907 to the base handler, then shows the text
				// carried in obj.
				mBaseHandler.sendEmptyMessage(69907);
				showShortProgress((String) msg.obj);
				break;
			case 1236:
				// Raises the retry counter on the main thread for the error listener, which
				// schedules its restart separately.
				getLiveBroadNumber++;
				break;
			case 123456:
				// Posted by the retry timers 3000 ms after a completion or an error.
				startVideoView(liveId);
				break;
			case 2097153:
				// Posted by the comment list adapter with the tapped row in arg1, which indexes
				// listMsg, the list the adapter shares.
				int position = msg.arg1;
				showmyData(1, listMsg.get(position)
						.getUid());//弹幕列表头像点击事件
				break;
			case 2097154:
				// Posted by the viewer strip adapter; arg1 indexes listUser.
				int userPosition = msg.arg1;
				Log.i(xTAG, "点击头像:"+listUser.toString());
				showmyData(1, listUser.get(userPosition).getUid());//直播间用户列表头像信息
				break;
			case HANDLER_DALABA: 
				LiveMsgs lu = (LiveMsgs) msg.obj;//滚动的大喇叭
				dalaba_lay.setVisibility(View.VISIBLE);
				if (lu != null) {
					imageLoader.displayImage(lu.getHeadsmall(),labaHead, optionsHead);
					labaName.setText(lu.getUname());
					labaContent.setText(lu.getMsg());
					AnimationSet animationSet = new AnimationSet(true);
					// Slides the banner from its place to four times its own width to the left
					// over 3000 ms, so a banner 300 px wide travels 1200 px. Only x changes; y
					// stays.
					TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -4.0f,
							Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
					translateAnimation.setDuration(3000);
					animationSet.addAnimation(translateAnimation);
						dalaba_lay.startAnimation(animationSet);
					// Hides the banner when the slide ends, so each horn notice shows it once. The
					// listener is added after the start but before the animation can end.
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
			default:
				break;
			}
		}
	};
	/**
	 * Built in init from the viewer's uid and the session name, and empty if the room entry had no
	 * session name.
	 */
	String shareUrl = "";
	/**
	 * The QQ share uses the anchor's head URL as its image, while the other three use a resource
	 * URI built from the logo id.
	 */
	private void qq() {
		QQ.ShareParams sp= new QQ.ShareParams();
		  sp.setTitle("看视频，上嗨平台！");
		  sp.setTitleUrl(shareUrl);
		  sp.setText("看视频，上嗨平台！[直播ing]");
		// The concatenation turns a null head into the text null before parsing.
		Uri uri = Uri.parse(liveEntity.getHeadsmall()+"");
		  sp.setImageUrl(uri + "");
		  sp.setSite(shareUrl);
		  sp.setSiteUrl(shareUrl);
		  Platform qzone= ShareSDK.getPlatform(QQ.NAME);
		   qzone.setPlatformActionListener(new paListener()); //设置分享事件回调
		  // 执行分享
		  qzone.share(sp);
	}
	// 微信分享
	private void weChat() {
		// Uses QQ's ShareParams class as well; the platform passed to getPlatform makes WeChat the
		// target.
		QQ.ShareParams spw= new QQ.ShareParams();
		spw.setTitle("嗨爱你直播");
		spw.setTitleUrl(shareUrl);
		spw.setText("我正在使用嗨爱你,开来围观吧!,我的直播id是"+liveId);
		Uri uri = Uri.parse("android.resource://" + R.drawable.logo);
		spw.setImageUrl(uri + "");
		spw.setSite(shareUrl);
		spw.setSiteUrl(shareUrl);
		Platform wechat= ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(new paListener()); //设置分享事件回调
			  // 执行分享
		wechat.share(spw);
	}
	// 微博分享
	private void weibo() {
		QQ.ShareParams sp= new QQ.ShareParams();
		sp.setTitle("嗨爱你直播");
		sp.setTitleUrl(shareUrl);
		sp.setText("我正在使用嗨爱你,开来围观吧!,我的直播id是"+liveId);
		Uri uri = Uri.parse("android.resource://" + R.drawable.logo);
		sp.setImageUrl(uri + "");
		sp.setSite(shareUrl);
		sp.setSiteUrl(shareUrl);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(new paListener()); // 设置分享事件回调
	  // 执行分享
		weibo.share(sp);
	}
	// 微信朋友圈分享
	private void WechatMoments() {
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle("嗨爱你直播");
		sp.setTitleUrl(shareUrl); // 标题的超链接
		sp.setText("我正在使用嗨爱你,开来围观吧!,我的直播id是"+liveId);
		Uri uri = Uri.parse("android.resource://" + R.drawable.logo);
		sp.setImageUrl(uri + "");
		sp.setSite(shareUrl);
		sp.setSiteUrl(shareUrl);
		Platform weibo = ShareSDK.getPlatform(WechatMoments.NAME);
		weibo.setPlatformActionListener(new paListener()); // 设置分享事件回调
        // 执行分享
		weibo.share(sp);
	}
	/**
	 * Share results are received and dropped: all three callbacks are empty, so no success or
	 * error is shown.
	 */
	public class paListener implements  PlatformActionListener{
		@Override
		public void onCancel(Platform arg0, int arg1) {
		}

		@Override
		public void onComplete(Platform arg0, int arg1,
				HashMap<String, Object> arg2) {
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
		}	
	}
	/** 直播错误的时候 */
	public OnErrorListener videoErrorListener = new OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			// After the anchor has ended the room, an error is reported rather than retried.
			if (isEndBroad) {
				mHandler.sendEmptyMessage(1235);
				mBaseHandler.sendEmptyMessage(69907);
			} else {
				// Below 5, it shows a toast, posts 1236 to raise the counter on the main thread
				// and schedules the restart in 3000 ms. At 5 it stops with 1235.
				if (getLiveBroadNumber < 5) {
					Toast.makeText(mContext, "链接断开,尝试重连......",Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(1236);
					Timer timerNewRegister = new Timer();
					timerNewRegister.schedule(new TimerTask() {
						@Override
						public void run() {
							mHandler.sendEmptyMessage(123456);
						}
					}, 3000);
				} else {
					mHandler.sendEmptyMessage(1235);
					mBaseHandler.sendEmptyMessage(69907);
				}
			}
			// Returning true reports the error to the player as handled.
			return true;
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the stream on every return to the foreground, including the first start right
		// after init has already opened it.
		if(mmVideoView!=null){
			startVideoView(liveId);
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver and the gift manager exist only when mmVideoView was set in init.
		// unregisterReceiver throws for a receiver that was never registered.
		if (mmVideoView != null) {
			unregisterReceiver(mReBoradCast);
			giftManger.release();
		}
		super.onDestroy();
	}
	/**
	 * Viewer count shown in liveIdTxt. It is seeded from the list entry, reset on enter notices
	 * and decremented on leave notices.
	 */
	int renshu = 0;
	PopupWindow popMsg;// 好友界面
	@SuppressWarnings("deprecation")
	private void showMsgPager() {
		// Builds a half-screen bottom panel with two swipeable pages, friends and not-followed.
		// Each page is filled by its own fetch, through messages 109 and 113.
		View view = LayoutInflater.from(this).inflate(R.layout.pop_msgpager, null);
		popMsg = new PopupWindow(view,LayoutParams.FILL_PARENT,
				(int) height / 2);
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

		LayoutInflater lf = getLayoutInflater().from(this);
		pFriend = lf.inflate(R.layout.activity_live_friend_msg, null);// 好友界面
		pNoFollow = lf.inflate(R.layout.activity_live_noattention_msg, null);//未关注界面
		viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
		viewList.add(pFriend);
		viewList.add(pNoFollow);
		msgpager.setAdapter(new SeachViewPager(viewList));
		msgpager.setCurrentItem(0);
		msgpager.setOnPageChangeListener(new MyOnPageChangeListener());
		LinearLayout lin_view = (LinearLayout) pFriend.findViewById(R.id.lin_view);
		// The friend page's lin_view is hidden in this panel.
		lin_view.setVisibility(View.GONE);
		ImageButton back_btn = (ImageButton) view.findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popMsg.dismiss();
			}
		});
		friendMsg = (ListView) pFriend.findViewById(R.id.list_view);
		friendMsg.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(mContext, ChatMainActivity.class);
				// Rows index friendList, which message 109 fills, and the chat screen gets that
				// Login.
				intent.putExtra("data", (Serializable) friendList.get(arg2));
				startActivity(intent);
			}
		});
		friendNoAtt = (ListView) pNoFollow.findViewById(R.id.noatlist_view);
		friendNoAtt.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(mContext, ChatMainActivity.class);
				intent.putExtra("data", (Serializable) noAttentionList.get(arg2));
				startActivity(intent);
			}
		});
		// Both fetches run at once, and each sends its own loading pair to mBaseHandler.
		getFriendMsgData();//获取朋友信息
		getNoAttentionData();//获取未关注信息
	}
	/** 设置朋友界面消息 */
	public class MyOnClickListener implements OnClickListener {
		/**
		 * Tab index: 0 for friends and 1 for not-followed, matching the page order in viewList.
		 */
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		public void onClick(View v) {
			msgpager.setCurrentItem(index);
		}
	};
	/** 获取朋友界面的消息 */
	private void getFriendMsgData() {
		// Fetches the full friend list, which message 109 then filters by friendStatus.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					CommonListJson<Login> friendNewList = WeiYuanCommon.getWeiYuanInfo().getFriendList();
					if (friendList != null) {
						WeiYuanCommon.sendMsg(mHandler, 109, friendNewList);
					}else{
						Toast.makeText(PlayLiveActivity.this, "出了点问题呢,请重试!", Toast.LENGTH_LONG).show();
					}
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
				}
			}
		}).start();
	}
	/** 获取未关注界面数据 */
	private void getNoAttentionData(){
		// Posts 113 only when the list has entries; otherwise the tab keeps its previous adapter.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					CommonListJson<Login> onattonList = WeiYuanCommon.getWeiYuanInfo().notFriendList();
					if (onattonList != null && onattonList.getData()!=null && onattonList.getData().size() > 0) {
						WeiYuanCommon.sendMsg(mHandler, 113, onattonList);
					}
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
				}
			}
		}).start();
		
	}
	/**
	 * Recolors the tab titles and moves the underline image to match the selected page.
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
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
			default:
				break;
			}
		}
	}
}
