/*
 * Plays a live stream in a Vitamio VideoView under a danmaku (bullet comment) overlay. The viewer
 * can switch between half and full screen, like, send comments, mute, take a screenshot, report
 * and share, and can ask to swap screens with the broadcaster. Server calls run on short-lived
 * background threads and post their results by message code to mHandler, which touches the views
 * on the main thread. Pushed live events reach the screen through the receiver mReBoradCast. A
 * one-second ticker advances liveTimeLong for the elapsed-time label. Every stream change goes
 * through startVideoView, which stores the played user id so that a playback retry can replay it.
 */
package com.fentavel;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.fentavel.broadcast.AddBroadMyLoveJson;
import com.fentavel.broadcast.AddMyDanMuJson;
import com.fentavel.broadcast.BroadDanMuBean;
import com.fentavel.broadcast.BroadDetailsJson;
import com.fentavel.broadcast.BroadLookUserAdapter;
import com.fentavel.broadcast.BroadLookUserBean;
import com.fentavel.broadcast.EndBroadLiveJson;
import com.fentavel.util.HorizontalListView;
import com.fentavel.dialog.MMAlert;
import com.fentavel.global.ImageLoader;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.Utility;
import com.fentavel.net.WeiYuanInfo;
import com.fentavel.net.WeiYuanException;
import com.fentavel.sharedSDK.ShareResult;
import com.fentavel.tools.ToolsUtil;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播浏览全屏界面(弹幕)
 */
public class BroadCastAllActivity extends BaseActivity{
	
	private ListView Broad_half_list;
	private EditText halfEditText;
	private TextView halfSendTextView;
	private RelativeLayout broadHead,relative_half_toalll_bg,progressLayout,sendRelativeLayout,loveValueLayout,sendAllLayout;
	private ImageView Button_broad_Imag_Back,userHeadPictrue,imagToAll;
	private ImageView titleImageView_Mai,titleImageView_Shou,titleImageView_Jian,titleImageView_Dun,titleImageView_Fen;
	private RelativeLayout titleLayout;
	private TextView liveTime,loveNumber;//直播时间,点赞数
	private EditText sendAllEditText;
	
	private LinearLayout loveAddLayout,lookAllLayout;//布局
	private HorizontalListView lookUserHorizontal;//观众列表
	private TextView lookAllTextView;//观看人数
	private TextView sendAllTextView;//发送弹幕
	private Button evaluateStartButton;//弹幕开关
	
	private int isWhatID=0;
	/**
	 * Message codes that mHandler turns into navigation: 13001 opens BroadCastMainInfoActivity and
	 * 13002 opens UserInfoActivity, each with the id carried in msg.obj.
	 */
	private final int TO_BROADMAIN_ZHUYE=13001;//跳转播主信息页面标识码
	private final int TO_BROADMAIN_INFO=13002;//跳转个人信息页面标识码
	
	private String url,shareurl;
	/**
	 * tabID defaults to 3 when the intent lacks it, and only tabID 0 hides the progress layout in
	 * initall. liveID is the room number sent with every server call.
	 */
	private int tabID=0,liveID=0;
	private boolean isShowDanMu=true;
	 /**
	  * Toggled by every like animation so that successive floating hearts alternate between two
	  * horizontal offsets.
	  */
	 private boolean isRight =false;//爱心
	 
	private IDanmakuView mDanmakuView;//弹幕界面
	private View mMediaController;
	private DanmakuContext mDMContext;
	private BaseDanmakuParser mParser;
	private final int ONE=1,TWO=2,THREE=3;
	/**
	 * nowLiveMainID holds the user id of the stream now playing, and message 123456 replays it
	 * after a playback error.
	 */
	private String broadBGUrl, broadTitle, broadContent, nowLiveMainID;
	private boolean isFinish=false,isMusice=true;
	/**
	 * Holds "1" or "0" for the last agree or refuse choice, so that the shared reply code 200034
	 * can pick the matching toast.
	 */
	private String changeID="0";
	private boolean isAllLive=false;//全屏/半屏切换
	private boolean isLiveToThis=false;
	private String newLiveUserID;//当前播放玩家ID;
	
	/**
	 * Intent flag: when the loaded details show another user on screen, it makes the activity play
	 * the broadcaster (user_id) instead of current_user_id.
	 */
	private boolean isQiangZhi=false;
	private boolean isUserApply=false;//用户申请切屏验证

	private VideoView mmVideoView;
	private AudioManager audioManager;
	private RelativeLayout layout;
	private BroadDetailsJson mBroadDetailsJson;
	private AddBroadMyLoveJson mAddBroadMyLoveJson;
	private AddMyDanMuJson myDanMuJson;
	private EndBroadLiveJson myReportLiveJson;
	
	private Bitmap bitmapOrg;
	private ImageLoader mImageLoader;
	
	private List<BroadLookUserBean> lookUserBeans;//观众集合
	
	/**
	 * Elapsed live time in milliseconds. It is set from the intent or derived from the server
	 * start time, then grows by 1000 on each tick.
	 */
	private long liveTimeLong=0;//直播计时时间
	
	/**
	 * Counts playback errors seen by videoErrorListener. Nothing here resets it, so only the first
	 * error in the activity's life gets a retry.
	 */
	private int getLiveBroadNumber=0;//视频获取错误次数

 /**
 * 秒级时间戳按东八区格式化后再按东八区解析回毫秒时间
 */
public long TimeStamp2Date(String timestampString){  
	// Formatting and parsing in the same fixed zone gives back the same instant, so the result is
	// the seconds value times 1000. For example "1" returns 1000. A ParseException returns 0, and
	// a non-numeric string throws NumberFormatException from parseLong, which is not caught here.
	Calendar c=Calendar.getInstance();
     Long timestamp = Long.parseLong(timestampString)*1000;  
     long time=0;
     
     SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
     sd.setTimeZone(TimeZone.getTimeZone("GMT+8"));
     String date = sd.format(new Date(timestamp));  
     ToolsUtil.print("-----", "date--"+date);
     try {
    	 c.setTime(sd.parse(date));
    	 time = c.getTimeInMillis();
	} catch (ParseException e) {
		e.printStackTrace();
	}  
   return time;  
}     

	/**
	 * Reads the launch extras, builds the views, then picks one of three start paths. A given
	 * newLiveUserID plays that user at once. Otherwise, unless isLiveToThis is set, the
	 * broadcaster details are fetched and the 200021 reply chooses the stream. With isLiveToThis,
	 * the timer resumes from the intent's liveTimeLong and only user_id is filled in from
	 * "broadid".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	  	// Returning before setContentView leaves every view field null, so later lifecycle code
	  	// must check for null.
	  	if (!LibsChecker.checkVitamioLibs(this)) {
	  		return;
    	}
		setContentView(R.layout.broad_all_activity);
		
		audioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
		tabID=getIntent().getIntExtra("tabID", 3);
		liveID=getIntent().getIntExtra("id", 0);
		isWhatID = getIntent().getIntExtra("isWhatID", 0);
		newLiveUserID=getIntent().getStringExtra("newLiveUserID");
		isLiveToThis=getIntent().getBooleanExtra("isLiveToThis", false);
		isQiangZhi=getIntent().getBooleanExtra("isQiangZhi", false);

		// Created before initall because the viewer-list click listener set up there passes this
		// loader to the popup.
		mImageLoader = new ImageLoader();
		initall();
		
		mBaseHandler.sendEmptyMessage(69906);
		if (newLiveUserID!=null&&!newLiveUserID.equals("")) {
			startLiveTime();
			startVideoView(newLiveUserID+"");
		}
		
		//注册监听
		register();
		if (!isLiveToThis) {
			//获取播主详细信息:
			getBroadDetails(liveID+"");
		}else{
			liveTimeLong=getIntent().getLongExtra("liveTimeLong", 0);
			if (mBroadDetailsJson==null) {
				mBroadDetailsJson=new BroadDetailsJson();
			}
			// Later receiver branches compare the logged-in uid against user_id, so this stub must
			// exist even though no details are fetched on this path.
			mBroadDetailsJson.user_id=getIntent().getIntExtra("broadid", 0);
			startLiveTime();
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
		isFinish=true;
		if (mReBoradCast!=null&&mmVideoView!=null) {//onCreate registers it only once the Vitamio check passed
			mContext.unregisterReceiver(mReBoradCast);
		}
		super.onDestroy();
		// Releasing the danmaku view and removing the ticker callback stop further drawing and
		// stop the runnable from posting 200040 after destroy.
		if (mDanmakuView != null) {
			mDanmakuView.release();
			mDanmakuView = null;
		}
		handler.removeCallbacks(runnable);
	}
	
	
	/**
	 * 注册监听器
	 */
	private void register(){
		// Listens for the nine push actions that mReBoradCast handles. From API 33 (TIRAMISU) on,
		// the receiver is registered as not exported, so only this app can deliver these actions.
		IntentFilter filter = new IntentFilter();  
	    filter.addAction("fentavel_broad_live_add_zan"); 
	    filter.addAction("fentavel_broad_live_add_danmu"); 
	    filter.addAction("fentavel_broad_live_apply_change"); 
	    filter.addAction("fentavel_broad_live_update_lookuser"); 
	    filter.addAction("fentavel_broad_live_apply_change_agree"); 
	    filter.addAction("fentavel_broad_live_apply_change_unagree");
	    filter.addAction("fentavel_broad_live_back_userlive");
	    filter.addAction("fentavel_broad_live_back_mainlive");
	    filter.addAction("fentavel_broad_live_back_userlive_agree");
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	    	mContext.registerReceiver(mReBoradCast, filter, Context.RECEIVER_NOT_EXPORTED);
	    } else {
	    	mContext.registerReceiver(mReBoradCast, filter); 
	    }
	}
	
	/**
	 * Dispatches pushed live events on the main thread. They cover likes, incoming comments, the
	 * viewer list, swap requests and their answers, and forced or agreed switch-backs. Branches
	 * that change the stream either open BroadMainNewLive and finish, when the logged-in user is
	 * the one taking the screen, or post 123457 with a user id after a delay so that
	 * startVideoView plays the new source.
	 */
	BroadcastReceiver mReBoradCast = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            String action;  
            List<BroadDanMuBean> danMuBeans;
            if (intent != null) {  
                action = intent.getAction();  
                if (action.equals("fentavel_broad_live_add_zan")) {
                	insertLoveValue();//点赞动画
                	// Adds one to the number shown on screen, not to a server value. For example a
                	// label of "12" becomes "13".
                	loveNumber.setText(loveNumber.getText() == null ? "1"
                			: (Integer.valueOf(loveNumber.getText().toString()) + 1)+"");
				}else if (action.equals("fentavel_broad_live_add_danmu")) {//增加弹幕
					danMuBeans=(List<BroadDanMuBean>) intent.getSerializableExtra("danMuBeans");
					if (danMuBeans!=null&&danMuBeans.size()>0) {
						// Only the first pushed comment in the list is drawn, and a live danmaku
						// with placeholder text is still drawn when the list is empty.
						addDanmaku(true, danMuBeans.get(0).content);
					}else{
						addDanmaku(true, "推送了,但是没有内容");
					}
				//申请直播切屏协议
				}else if (action.equals("fentavel_broad_live_apply_change")) {
					// The dialog reports the choice back to mHandler as 200032 (agree) or 200033
					// (refuse).
					MMAlert.applyChangeLive(mContext, mHandler,"播主申请与你切屏直播",
							200032,200033);
				//既时更新观众列表
				}else if (action.equals("fentavel_broad_live_update_lookuser")) {
					lookUserBeans=(List<BroadLookUserBean>) intent.getSerializableExtra("lookUserBeans");
					if (lookUserBeans!=null&&lookUserBeans.size()>0) {
						// The count shown is the size of the pushed list, and the adapter is
						// rebuilt from that same list each time. The viewer click listener reads
						// lookUserBeans, so it always matches the list shown.
						lookAllTextView.setText(String.valueOf(lookUserBeans.size()));
						
						BroadLookUserAdapter adapter = new BroadLookUserAdapter(getApplicationContext(), lookUserBeans);
						lookUserHorizontal.setAdapter(adapter); 
						
					}else{
						lookAllTextView.setText("0");
						ToolsUtil.print("-----", "===更新观众列表nullnull===");
					}
				//播主同意切屏
				}else if (action.equals("fentavel_broad_live_apply_change_agree")) {
					Toast.makeText(mContext, "切屏被同意half", Toast.LENGTH_SHORT).show();
					final String agreeChangeUserID=intent.getStringExtra("agreeChangeUserID");
					ToolsUtil.print("-----", "==agreeChangeUserID=="+agreeChangeUserID);
					//跳转新的半屏页面(先切屏再发消息)
					if (agreeChangeUserID.equals(String.valueOf(WeiYuanCommon.getLoginResult(mContext).uid))) {
				        Intent BroadIntent = new Intent();
				        BroadIntent.putExtra("id", liveID);//直播编号
				        BroadIntent.putExtra("isHalfGo", true);//直播切屏
				        BroadIntent.putExtra("liveTimeLong", liveTimeLong);//直播切屏
				        BroadIntent.putExtra("BroadMainID", mBroadDetailsJson.user_id);//直播切屏
				        BroadIntent.setClass(BroadCastAllActivity.this,BroadMainNewLive.class);
				        startActivity(BroadIntent);
				        finish();
					}else{
						mBaseHandler.sendEmptyMessage(69906);
						// java.util.Timer runs on its own thread, so the switch goes through
						// mHandler to reach startVideoView on the main thread.
						new Timer().schedule(new TimerTask() { 
			                @Override 
			                public void run() { 
			                	Message msg=new Message();
			                	msg.what=123457;
			                	msg.obj=String.valueOf(agreeChangeUserID);
			                	mHandler.sendMessage(msg);
			                } 
			        	}, 3000 ); 
					}
				//播主拒绝切屏
				}else if (action.equals("fentavel_broad_live_apply_change_unagree")) {
					Toast.makeText(mContext, "切屏被拒绝", Toast.LENGTH_SHORT).show();
			//其他主播强制切屏
				}else if (action.equals("fentavel_broad_live_back_mainlive")) {
					ToolsUtil.print("-----", "--mBroadDetailsJson.user_id--"+(mBroadDetailsJson==null?0:mBroadDetailsJson.user_id));
					String uidString;
					// The broadcaster id from the loaded details wins, and the pushed "uid" extra
					// is used only when details are missing or user_id is 0.
					if (mBroadDetailsJson!=null&&mBroadDetailsJson.user_id!=0) {
						uidString=String.valueOf(mBroadDetailsJson.user_id);
					}else{
						uidString=intent.getStringExtra("uid");
					}
					//判断是否为主播自己
					if (WeiYuanCommon.getLoginResult(mContext).uid.equals(uidString)) {
						ToolsUtil.print("-----", "--主播强制切回--");
				        Intent BroadIntent = new Intent();
				        BroadIntent.putExtra("id", liveID);//直播编号
				        BroadIntent.putExtra("isHalfGo", false);//直播切屏
				        BroadIntent.putExtra("isHalfBack", true);//直播切屏
				        BroadIntent.putExtra("liveTimeLong", liveTimeLong);//直播切屏
				        BroadIntent.putExtra("BroadMainID", Integer.parseInt(uidString));//直播切屏
				        BroadIntent.setClass(mContext,BroadMainNewLive.class);
				        startActivity(BroadIntent);
				        finish();
					}else{
						Toast.makeText(mContext, "主播强制切屏", Toast.LENGTH_SHORT).show();
						//跳转新的半屏页面(先切屏再发消息)
						mBaseHandler.sendEmptyMessage(69906);
						ToolsUtil.print("-----", "--uidString--"+uidString);
						new Timer().schedule(new TimerTask() { 
			                @Override 
			                public void run() { 
			                	Message msg=new Message();
			                	msg.what=123457;
			                	msg.obj=uidString;
			                	mHandler.sendMessage(msg);
			                } 
			        	}, 5000 ); 
					}
			//用户共同申请切回
				}else if(action.equals("fentavel_broad_live_back_userlive")){
					// The dialog reports the choice to mHandler as 200035 (agree) or 200036; only
					// 200035 has a case below.
					MMAlert.applyChangeLive(mContext, mHandler,"用户申请切回直播",
							200035,200036);
				//用户申请同意:
				}else if(action.equals("fentavel_broad_live_back_userlive_agree")){
					//判断是否为主播自己
					if (WeiYuanCommon.getLoginResult(mContext).uid.equals(String.valueOf(mBroadDetailsJson.user_id))) {
						ToolsUtil.print("-----", "--用户申请切回直播--");
						//跳转新的半屏页面(先切屏再发消息)
						 Intent BroadIntent = new Intent();
				        BroadIntent.putExtra("id", liveID);//直播编号
				        BroadIntent.putExtra("isHalfGo", false);//直播切屏
				        BroadIntent.putExtra("isHalfBack", true);//直播切屏
				        BroadIntent.putExtra("liveTimeLong", liveTimeLong);//直播切屏
				        BroadIntent.putExtra("BroadMainID", mBroadDetailsJson.user_id);//直播切屏
				        BroadIntent.setClass(BroadCastAllActivity.this,BroadMainNewLive.class);
				        startActivity(BroadIntent);
				        finish();
					}else{
						mBaseHandler.sendEmptyMessage(69906);
						new Timer().schedule(new TimerTask() { 
			                @Override 
			                public void run() { 
			                	Message msg=new Message();
			                	msg.what=123457;
			                	msg.obj=String.valueOf(mBroadDetailsJson.user_id);
			                	mHandler.sendMessage(msg);
			                } 
			        	}, 3000 ); 
						
					}
				} 

            }  
        }  
	};
	
	/**
	 * Stores the user id first so that a retry (message 123456) can replay it. It then builds the
	 * stream URL from liveID and that id, sets a buffer size of 200 and starts loading. On prepare
	 * it forces normal speed and clears the view background so video frames show.
	 */
	private void startVideoView(String userID){
		nowLiveMainID=userID;
		// 设置视频流地址:
		ToolsUtil.print("-----", "--url--userID--"+userID);
		url=WeiYuanInfo.getLiveVideoUrl(liveID, userID);
      //buffer size
		mmVideoView.setBufferSize(200);
      //设置 video path
		mmVideoView.setVideoPath(url);
		mmVideoView.requestFocus();
		mmVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@SuppressLint("NewApi")
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setPlaybackSpeed(1.0f);
				mmVideoView.setBackground(null);
			}
		});	
		mBaseHandler.sendEmptyMessage(69907);
        
	}
	
	/**
	 * 初始化界面
	 */
	private void initall() {
		// Looks up every view and attaches click handling, with onClick as the single handler for
		// buttons. It also sizes the header to half the screen height and builds the danmaku layer
		// last.
		mmVideoView = (VideoView) findViewById(R.id.surface_broadAll_view);
		layout = (RelativeLayout)findViewById(R.id.id_shared_layout);
		loveValueLayout = (RelativeLayout)findViewById(R.id.Linear_broadAll_Love_Value);
		sendAllLayout = (RelativeLayout)findViewById(R.id.relative_broadAll_halfAll_send);
		//发送弹幕
		lookAllTextView=(TextView)findViewById(R.id.Text_broadAll_halfall_looknumber);
		sendAllTextView=(TextView)findViewById(R.id.text_halfall_broadAll_Send);
		sendAllTextView.setOnClickListener(this);
		sendAllEditText=(EditText)findViewById(R.id.edit_halfall_broadAll_Send);
		
		
		lookAllLayout=(LinearLayout)findViewById(R.id.Linear_broadAll_halfall_looknumber);
		lookUserHorizontal=(HorizontalListView)findViewById(R.id.id_lookuser_list_horizontal_halfall_broadAll);
		//设置观众详细信息
		lookUserHorizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Every field shown in the popup is read from lookUserBeans at the clicked
					// position, so the adapter must be built from this same list.
					ToolsUtil.showPopupWindow(view, mContext,mHandler, lookUserBeans.get(position).user_name, "",
							lookUserBeans.get(position).totallive, lookUserBeans.get(position).totalpraise, 
							lookUserBeans.get(position).headsmall, mImageLoader,lookUserBeans.get(position).user_id);
				}
			});
		
		//点赞
		loveAddLayout=(LinearLayout)findViewById(R.id.linear_broadAll_half_Love);
		loveAddLayout.setOnClickListener(this);
		
		progressLayout = (RelativeLayout)findViewById(R.id.Relative_broadAll_Half_Activity_StartProgress);
		sendRelativeLayout = (RelativeLayout)findViewById(R.id.relative_broadAll_bottom_send);
		titleImageView_Mai = (ImageView)findViewById(R.id.Imag_broadAll_Half_Title_Mai);
		titleImageView_Shou = (ImageView)findViewById(R.id.Imag_broadAll_Half_Title_Shou);
		titleImageView_Jian = (ImageView)findViewById(R.id.Imag_broadAll_Half_Title_Jian);
		titleImageView_Dun = (ImageView)findViewById(R.id.Imag_broadAll_Half_Title_Dun);
		titleImageView_Fen = (ImageView)findViewById(R.id.Imag_broadAll_Half_Title_Fen);
		titleImageView_Mai.setOnClickListener(this);
		titleImageView_Shou.setOnClickListener(this);
		titleImageView_Jian.setOnClickListener(this);
		titleImageView_Dun.setOnClickListener(this);
		titleImageView_Fen.setOnClickListener(this);
		
		//直播时间
		liveTime=(TextView) findViewById(R.id.Text_broadAll_half_time);
		
		// A non-zero tabID shows the progress layout and hides the swap button, the time label and
		// the bottom send bar.
		if (tabID==0) {
			progressLayout.setVisibility(View.GONE);
		}else{
			progressLayout.setVisibility(View.VISIBLE);
			titleImageView_Shou.setVisibility(View.GONE);
			liveTime.setVisibility(View.GONE);
			sendRelativeLayout.setVisibility(View.GONE);
		}

		broadHead = (RelativeLayout)findViewById(R.id.relative_broadAll_half_Head);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) broadHead.getLayoutParams();
		// Starts in half-screen mode: the header is half the display height, matching isAllLive
		// being false.
		linearParams.height = getWindowManager().getDefaultDisplay().getHeight()/2;
		broadHead.setLayoutParams(linearParams);
		broadHead.setOnClickListener(this);
		
		Broad_half_list = (ListView)findViewById(R.id.Broad_half_list_broadAll);
		Button_broad_Imag_Back = (ImageView)findViewById(R.id.Button_broadAll_Imag_Back);
		Button_broad_Imag_Back.setOnClickListener(this);
		userHeadPictrue = (ImageView)findViewById(R.id.imag_broadAll_user_pictrue);
		userHeadPictrue.setOnClickListener(this);
		
		imagToAll = (ImageView)findViewById(R.id.imag_broadAll_half_toAll);
		relative_half_toalll_bg = (RelativeLayout)findViewById(R.id.relative_broadAll_half_toalll_bg);
		imagToAll.setOnClickListener(this);
		halfEditText = (EditText)findViewById(R.id.edit_broadAll_Send);
		halfSendTextView = (TextView)findViewById(R.id.text_broadAll_Send);
		halfSendTextView.setOnClickListener(this);
		
		titleLayout = (RelativeLayout)findViewById(R.id.relative_broadAll_title);
		
		loveNumber=(TextView)findViewById(R.id.Text_broadAll_half_Love_Number);
		
		//弹幕开关
		evaluateStartButton = (Button)findViewById(R.id.button_broadAll_half_evaluate);
		evaluateStartButton.setOnClickListener(this);
		
		
		Broad_half_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
			
		});
		
		creatDanMu();
		
	}
	
	
	 /**
	  * 开始主播直播计时
	 */
	private void startLiveTime(){
		 // Shows the current value at once, then restarts the one-second ticker. Removing pending
		 // callbacks first keeps repeated calls from running two tickers that would count double.
		 setTimeText(liveTimeLong);
		 handler.removeCallbacks(runnable);
   	 	 handler.postDelayed(runnable,1000);
	}
	
	 /**
	  * Splits milliseconds into zero-padded hours, minutes and seconds. For example 3723000 gives
	  * h=1, m=123000/60000=2, s=3000/1000=3, shown as "01:02:03". Hours of 100 or more print with
	  * three digits.
	  */
	 private void setTimeText(long time){
     	 int h = (int) (time / 3600000);  
         int m = (int) (time % 3600000 / (60000));  
         int s = (int) (time % 3600000 % (60000) /1000);  
         String mtime=(h<10?("0"+h):h)+":"+(m<10?("0"+m):m)+":"+(s<10?("0"+s):s);
         liveTime.setText(mtime);
	 }
	 
	 private Handler handler = new Handler();  
     /**
      * Each run posts 200040, which adds 1000 ms to liveTimeLong and redraws the label. It reposts
      * itself every second until isFinish is set.
      */
     private Runnable runnable = new Runnable() {  

         @Override  
         public void run() {  
 			mHandler.sendEmptyMessage(200040);
             //重复  
             if (!isFinish) handler.postDelayed(this, 1000);  
         }  

     };
	

	/**
	 * 申请切屏协议
	 */
	private void applyChange() {
		// Sends the swap request in the pattern shared by the network helpers below. With no
		// network it posts 11306 at once. Otherwise a background thread makes the call and posts
		// the reply under its own code, here 200031. A WeiYuanException posts 11307 with the
		// message for its status code, and any other failure posts 11113.
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						EndBroadLiveJson myDanMuJson =WeiYuanCommon.getWeiYuanInfo()
								.applyChange(""+liveID,"");
						WeiYuanCommon.sendMsg(mHandler,
								200031, myDanMuJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler, 11307, mContext
								.getResources().getString(e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 副主播强制切换直播
	 */
	private void forceExLive() {
		// Reached after confirming "force switch back" (200038). Its reply reuses code 200031, so
		// it shows the same submitted or failed toast as a swap request.
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						EndBroadLiveJson myDanMuJson =WeiYuanCommon.getWeiYuanInfo()
								.forceExLive(""+liveID);
						WeiYuanCommon.sendMsg(mHandler,
								200031, myDanMuJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler, 11307, mContext
								.getResources().getString(e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	/**
	 * 切屏转换播主直播
	 */
	private void changeLiveIsNo(final String fuid,final String agree, final String sign) {
		// Answers a swap request for this room. fuid is always null in the calls shown, agree is
		// "1" or "0", and sign is "0", "1" or null depending on which dialog led here. The reply
		// comes back as 200034.
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						EndBroadLiveJson mBroadLiveJson =WeiYuanCommon.getWeiYuanInfo()
								.changeLiveIsNo(fuid,agree,""+liveID,sign);
						WeiYuanCommon.sendMsg(mHandler,
								200034, mBroadLiveJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler, 11307, mContext
								.getResources().getString(e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 获取主播信息
	 */
	private void getBroadDetails(final String live_id) {
		// The reply, 200021, fills mBroadDetailsJson, starts the timer and, on the normal path,
		// picks which stream to play.
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						BroadDetailsJson mBroadDetailsJson =WeiYuanCommon.getWeiYuanInfo()
								.getBroadDetails(live_id);
						WeiYuanCommon.sendMsg(mHandler,
								200021, mBroadDetailsJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler, 11307, mContext
								.getResources().getString(e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 退出直播
	 */
	private void exitLiveRoom(final String live_id) {
		// The back button calls this and then finishes at once, without waiting. Its reply code
		// 200039 has no case in mHandler, so the reply is ignored.
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						BroadDetailsJson mBroadDetailsJson =WeiYuanCommon.getWeiYuanInfo()
								.exitLiveRoom(live_id);
						WeiYuanCommon.sendMsg(mHandler,
								200039, mBroadDetailsJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler, 11307, mContext
								.getResources().getString(e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	
	
	/**
	 * Adds a 50 by 60 heart view at the bottom of the like layout. isRight alternates the offset
	 * passed to the animation helper between 30 and 0, so consecutive likes float up in two lanes.
	 */
	private void insertLoveValue() {
		int Ovalwidth = 50;
		int Ovalheight = 60;
		RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(Ovalwidth, Ovalheight);
		LayoutParams.setMargins(5, 5, 5, 5);
		LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		View v = new View(mContext);
		v.setLayoutParams(LayoutParams);
		v.setBackgroundResource(R.drawable.broad_love_value_hua);
		if (isRight) {
			isRight = false;
			ToolsUtil.startHotelNearByIconAnim(v, 30, loveValueLayout, loveValueLayout.getHeight());
		} else {
			isRight = true;
			ToolsUtil.startHotelNearByIconAnim(v, 0, loveValueLayout, loveValueLayout.getHeight());
		}
		loveValueLayout.addView(v);
	}

	/**
	 * Sets up the comment layer: right-to-left scrolling comments limited to five lines, overlap
	 * prevention for scrolling and top-fixed comments, a stroke style of width 3, no merging of
	 * duplicates, and speed and text size scaled by 1.2. The callback starts drawing once prepare
	 * finishes, so it is set before prepare is called.
	 */
	private void creatDanMu(){
		// 设置最大显示行数  
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();  
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行  

		// 设置是否禁止重叠  
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();  
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);  
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);  

		mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);  
		
	    // 设置是否启用合并重复弹幕  
	    mDMContext = DanmakuContext.create();  
	    mDMContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)  
	            .setScaleTextSize(1.2f)  
	            .setMaximumLines(maxLinesPair)  
	            .preventOverlapping(overlappingEnablePair);  

	    
	    if (mDanmakuView != null) {  
	        // mParser is assigned only when the danmaku view exists, so the view null check in
	        // addDanmaku also guards its use of mParser.
	        mParser = createParser(this.getResources().openRawResource(R.raw.comments));  
	        mDanmakuView.setCallback(new DrawHandler.Callback() {  
	            @Override  
	            public void updateTimer(DanmakuTimer timer) {  
	            }  

	            @Override  
	            public void drawingFinished() {  
	            }  

	            @Override  
	            public void prepared() {  
	                mDanmakuView.start();  
	            }  
	        });  
	        mDanmakuView.prepare(mParser, mDMContext);  
	        mDanmakuView.showFPS(false);  
	        mDanmakuView.enableDanmakuDrawingCache(true);  
	    }  
	}
	
	/**
	 * Builds a Bilibili-format parser from the raw comments resource. A null stream gives a parser
	 * that yields an empty set. Data that fails to load is only logged, and a parser is still
	 * built from whatever the loader holds.
	 */
	private BaseDanmakuParser createParser(InputStream stream) {  

	    if (stream == null) {  
	        return new BaseDanmakuParser() {  

	            @Override  
	            protected Danmakus parse() {  
	                return new Danmakus();  
	            }  
	        };  
	    }  

	    ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);  

	    try {  
	        loader.load(stream);  
	    } catch (IllegalDataException e) {  
	        e.printStackTrace();  
	    }  
	    BaseDanmakuParser parser = new BiliDanmukuParser();  
	    IDataSource<?> dataSource = loader.getDataSource();  
	    parser.load(dataSource);  
	    return parser;  

	}
	
	/**
	 * Creates one right-to-left scrolling comment timed 1200 ms after the view's current time, so
	 * it enters just after the present moment. Text size is 25 times (density minus 0.6): a
	 * density of 2.0 gives 35 and 1.0 gives 10.
	 */
	private void addDanmaku(boolean islive,String DMstring) {  
	    BaseDanmaku danmaku = mDMContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);  
	    if (danmaku == null || mDanmakuView == null) {  
	        return;  
	    }  
	    danmaku.text = DMstring;  
	    danmaku.padding = 5;  
	    danmaku.priority = 0;  
	    danmaku.isLive = islive;  
	    danmaku.time = mDanmakuView.getCurrentTime() + 1200;  
	    danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
	    danmaku.textColor = Color.WHITE;  
	    // A shadow color of 0 turns off the stroke for this comment, as the note says, so mixed
	    // text and images do not get stretched.
	    danmaku.textShadowColor = 0; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行横向缩放，导致图文不能完全对齐  
	    danmaku.borderColor = Color.TRANSPARENT;  
	    mDanmakuView.addDanmaku(danmaku);  
	       
	}  
	
	/**
	 * The danmaku view is paused only once it is prepared, and onResume resumes it only if it is
	 * both prepared and paused, so these calls never reach an unready view.
	 */
	@Override
	protected void onPause() {  
	    super.onPause();  
	    if (mDanmakuView != null && mDanmakuView.isPrepared()) {  
	        mDanmakuView.pause();  
	    }  
	}  

	@Override  
	protected void onResume() {  
	    super.onResume();  
	    if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {  
	        mDanmakuView.resume();  
	    }
	}
	

	/**
	 * Single click handler for all views that initall wired to this activity. Sending a comment
	 * only clears the field and posts it to the server; the comment is drawn when the 200023 reply
	 * arrives with code 0.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.text_broadAll_Send://发送弹幕
			String sendString=halfEditText.getText().toString();
			// getText().toString() does not return null for an EditText, so the empty-string check
			// is what rejects a blank message.
			if (sendString==null||"".equals(sendString)) {
				Toast.makeText(mContext, "请输入信息!", Toast.LENGTH_SHORT).show();
			}else{
				halfEditText.setText("");
				addMyDanMu(liveID+"", sendString);
				
			}
			break;
		case R.id.relative_broadAll_half_Head:
			if (titleLayout.isShown()) {
				titleLayout.setVisibility(View.GONE);
				
			} else {
				titleLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imag_broadAll_user_pictrue://直播用户详细信息
			if (mHandler!=null&&mImageLoader!=null&&mBroadDetailsJson!=null) {
				ToolsUtil.showPopupWindow(v, mContext,mHandler, mBroadDetailsJson.user_name, mBroadDetailsJson.address, 
						mBroadDetailsJson.totallive, mBroadDetailsJson.totalpraise, mBroadDetailsJson.headsmall, mImageLoader,mBroadDetailsJson.user_id+"");
			}
			break;
		case R.id.Button_broadAll_Imag_Back://退出直播:
			exitLiveRoom(liveID+"");
			finish();
			break;
		case R.id.Imag_broadAll_Half_Title_Mai://打开关闭声音:
			if (isMusice) {
				isMusice=false;
				titleImageView_Mai.setBackgroundResource(R.drawable.broad_yuan_maikefeng_no);
				// Muting acts on the whole music stream through AudioManager, not just on this
				// player, and isMusice tracks the state so the icon matches.
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			} else {
				isMusice=true;
				titleImageView_Mai.setBackgroundResource(R.drawable.broad_yuan_maikefeng);
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			}
			break;
		case R.id.Imag_broadAll_Half_Title_Shou://申请与主播切换
			// On the isLiveToThis path the button asks to force a switch back (200038 leads to
			// forceExLive); otherwise it asks to swap with the broadcaster (200029 leads to
			// applyChange).
			if (isLiveToThis) {
				MMAlert.endLiveBroad(mContext, mHandler, "强制切回直播?", 200038);
			}else{
				MMAlert.endLiveBroad(mContext, mHandler, "申请与播主切屏直播", 200029);
			}
			break;
		case R.id.Imag_broadAll_Half_Title_Jian://截屏
        	ToolsUtil.myScreenshot(v.getRootView(),mContext);
			break;
		case R.id.Imag_broadAll_Half_Title_Dun:
			// Reporting is offered only when this screen was not opened as the swapped-in stream.
			// Code 200026 below starts reportBroadMain.
			if (!isLiveToThis) {
				MMAlert.reportIsTrue(mContext, mHandler);
			}
			break;
		case R.id.Imag_broadAll_Half_Title_Fen:
			// Null title and content get placeholder text, and a null image url becomes an empty
			// string, before the share sheet opens. Share outcomes come back through MyShareResult
			// as messages 1, 2 or 3.
			if (broadBGUrl != null) {
				shareurl = "http://www.baidu.com";
			}
			if (broadContent == null) {
				broadContent = "测试内容......";
			} else {
				broadContent = broadContent.replaceAll("[emoji_[\\d]{0,3}]",
						"");
				broadContent = broadContent.replaceAll("\\[\\]", "");
			}
			if (broadTitle == null) {
				broadTitle = "测试标题......";
			}
			if (broadBGUrl ==null) {
				broadBGUrl = "";
			} 
			Utility.showShare(mContext, new MyShareResult(), layout, broadBGUrl, shareurl,
					broadTitle,broadContent, true, null, false);
			break;
		case R.id.imag_broadAll_half_toAll:
			// Returns to half screen: the header goes back to half the display height, the comment
			// list and bottom send bar show, and the full-screen send bar and viewer strip hide.
			if (isAllLive) {//半屏浏览
				isAllLive=false;
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) broadHead.getLayoutParams();
				linearParams.height = getWindowManager().getDefaultDisplay().getHeight()/2;
				broadHead.setLayoutParams(linearParams);
				Broad_half_list.setVisibility(View.VISIBLE);
				sendRelativeLayout.setVisibility(View.VISIBLE);
				sendAllLayout.setVisibility(View.GONE);
				imagToAll.setBackgroundResource(R.drawable.broad_all);
				lookAllLayout.setVisibility(View.GONE);
				lookUserHorizontal.setVisibility(View.GONE);
				sendAllEditText.requestFocus();
		        final InputMethodManager imm = (InputMethodManager)sendAllEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
		        // The keyboard is forced open and then closed from a Timer thread 500 ms later,
		        // after the focus change.
		        imm.showSoftInput(sendAllEditText, InputMethodManager.SHOW_FORCED);
		        new Timer().schedule(new TimerTask() {  
		            @Override  
		            public void run() {  
		                imm.hideSoftInputFromWindow(sendAllEditText.getApplicationWindowToken(),0);  
		            }  
		        }, 500);
			}else{//全屏浏览
				// Switches to full screen: the header takes the whole display height, and the
				// full-screen send bar and viewer strip replace the list and bottom bar.
				isAllLive=true;
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) broadHead.getLayoutParams();
				linearParams.height = getWindowManager().getDefaultDisplay().getHeight();
				broadHead.setLayoutParams(linearParams);
				Broad_half_list.setVisibility(View.GONE);
				sendRelativeLayout.setVisibility(View.GONE);
				sendAllLayout.setVisibility(View.VISIBLE);
				imagToAll.setBackgroundResource(R.drawable.broad_half);
				lookAllLayout.setVisibility(View.VISIBLE);
				lookUserHorizontal.setVisibility(View.VISIBLE);
				sendAllEditText.requestFocus();
		        final InputMethodManager imm = (InputMethodManager)sendAllEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
		        imm.showSoftInput(sendAllEditText, InputMethodManager.SHOW_FORCED);
		        new Timer().schedule(new TimerTask() {  
		            @Override  
		            public void run() {  
		                imm.hideSoftInputFromWindow(sendAllEditText.getApplicationWindowToken(),0);  
		            }  
		        }, 500);
			}
			break;
		case R.id.text_halfall_broadAll_Send://发送弹幕
			String sendallString=sendAllEditText.getText().toString();
			if (sendallString==null||"".equals(sendallString)) {
				Toast.makeText(mContext, "请输入信息!", Toast.LENGTH_SHORT).show();
			}else{
				sendAllEditText.setText("");
				addMyDanMu(liveID+"", sendallString);
			}
			break;
		case R.id.button_broadAll_half_evaluate:
			// Only hides or shows the comment layer; comments keep arriving and are added while it
			// is hidden.
			if (isShowDanMu) {
				mDanmakuView.hide();
				isShowDanMu=false;
				evaluateStartButton.setBackgroundResource(R.drawable.broad_danmu_start);
			} else {
				isShowDanMu=true;
				mDanmakuView.show();
				evaluateStartButton.setBackgroundResource(R.drawable.broad_danmu_end);
			}
			break;
		case R.id.linear_broadAll_half_Love://点赞
			addMyLove(liveID+"");
			
			break;

		default:
			break;
		}
	}
	
	

	/**
	 * Sends a like for this room. The reply, 200022, shows a toast on code 0; the floating heart
	 * comes from the pushed like event, not from here.
	 */
	private void addMyLove(final String live_id) {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						AddBroadMyLoveJson mAddBroadMyLoveJson = WeiYuanCommon.getWeiYuanInfo()
								.addMyLove(live_id);
						WeiYuanCommon.sendMsg(mHandler, 200022,
								mAddBroadMyLoveJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307, mContext
										.getResources().getString(
												e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	
	/**
	 * Posts the comment text to the server. The 200023 reply draws the content the server returns,
	 * not the local text.
	 */
	private void addMyDanMu(final String live_id, final String content) {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						AddMyDanMuJson myDanMuJson = WeiYuanCommon.getWeiYuanInfo()
								.addMyDanMu(live_id,content);
						WeiYuanCommon.sendMsg(mHandler, 200023,
								myDanMuJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307, mContext
										.getResources().getString(
												e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	
	/**
	 * Reply code 200025 shows a success toast or the server's errorMsg.
	 */
	private void reportBroadMain(final String live_id) {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						EndBroadLiveJson myDanMuJson = WeiYuanCommon.getWeiYuanInfo()
								.reportBroadMain(live_id);
						WeiYuanCommon.sendMsg(mHandler, 200025,
								myDanMuJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307, mContext
										.getResources().getString(
												e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	
	/**
	 * Created as a field on the main thread, so messages posted from worker threads and Timer
	 * threads run their cases on the main thread where views can be changed. The result cases
	 * guarded by isFinish are skipped after onDestroy.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_BROADMAIN_ZHUYE:
				 Intent intent=new Intent();
				 intent.setClass(BroadCastAllActivity.this, BroadCastMainInfoActivity.class);
				 // msg.obj must be a numeric string, since it is parsed to the int id extra.
				 intent.putExtra("id", Integer.valueOf((String)msg.obj));
				 if (msg.arg1==R.id.imag_broad_user_pictrue) {
					 intent.putExtra("name", "");
				}
				 startActivity(intent);
				break;
			case TO_BROADMAIN_INFO://跳转个人信息界面
				Intent userInfoIntent = new Intent();
				userInfoIntent.setClass(mContext, UserInfoActivity.class);
				userInfoIntent.putExtra("type", 2);
				userInfoIntent.putExtra("uid", (String)msg.obj);
				BroadCastAllActivity.this.startActivity(userInfoIntent);
			break;

			case 200040://直播计时
				liveTimeLong=liveTimeLong+1000;
				setTimeText(liveTimeLong);
				break;
			/** 分享消息开始 */
			case 1:
				Toast.makeText(
						mContext,
						mContext.getResources()
								.getString(R.string.share_completed),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(
						mContext,
						mContext.getResources()
								.getString(R.string.share_failed),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(
						mContext,
						mContext.getResources()
								.getString(R.string.share_canceled),
						Toast.LENGTH_SHORT).show();
				break;
			/** 分享消息结束 */
				//申请切屏
			case 200029:

				applyChange();
				break;
				//副主播强制切屏
			case 200038:
				forceExLive();
				break;
				//播主同意
			case 200032:
				changeID="1";
				changeLiveIsNo(null,"1","0");
				break;
				//播主拒绝
			case 200033:
				changeID="0";
				changeLiveIsNo(null,"0",null);
				break;
				//播主详细信息
			case 200021:
				// Replaces any stub built in onCreate with the full server details.
				mBroadDetailsJson = (BroadDetailsJson) msg.obj;
				
				loveNumber.setText(mBroadDetailsJson.praise == null ? "0"
						: mBroadDetailsJson.praise+ "");
				if (mBroadDetailsJson.headsmall != null&&!mBroadDetailsJson.headsmall.equals("")) {
					mImageLoader.getBitmap(mContext, userHeadPictrue, null,
							mBroadDetailsJson.headsmall, 0, false, true, false);
				}else{
					bitmapOrg = BitmapFactory.decodeResource(mContext.getResources(),
							R.drawable.goods_noraml);
					userHeadPictrue.setBackgroundDrawable(new BitmapDrawable(
							ImageLoader.getYuan(bitmapOrg)));
				}
				//获取当前商品数量
				if (mBroadDetailsJson.goodsList!=null) {
					int sizeInt=mBroadDetailsJson.goodsList.size();
				}
				
				
				//比较服务器时间和手机本地时间
				liveTimeLong=System.currentTimeMillis()-TimeStamp2Date(mBroadDetailsJson.add_time+"");

				startLiveTime();
				// Picks the stream only when no user was given in the intent. A current_user_id
				// that is non-empty and not "0" is played, unless isQiangZhi asks for the
				// broadcaster. Otherwise the broadcaster's user_id is played.
				if (!isLiveToThis) {
					if (newLiveUserID!=null&&!newLiveUserID.equals("")) {
						ToolsUtil.print("-----", "--newLiveUserID--"+newLiveUserID);
					}else{
						ToolsUtil.print("-----", "--current_user_id--"+mBroadDetailsJson.current_user_id);
						if (mBroadDetailsJson.current_user_id!=null&&!mBroadDetailsJson.current_user_id.equals("")
								&&!mBroadDetailsJson.current_user_id.equals("0")) {
							if (isQiangZhi) {
								startVideoView(mBroadDetailsJson.user_id+"");
							}else{
								startVideoView(mBroadDetailsJson.current_user_id+"");
							}
						}else{
							startVideoView(mBroadDetailsJson.user_id+"");
						}
					}
				}
				
				break;
				
			case 200022://增加爱心
				if (!isFinish) {
					mAddBroadMyLoveJson = (AddBroadMyLoveJson) msg.obj;
					if (mAddBroadMyLoveJson.code==0) {
						Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
			case 200023://增加弹幕
				if (!isFinish) {
					myDanMuJson = (AddMyDanMuJson) msg.obj;
					if (myDanMuJson.code==0) {
						Toast.makeText(mContext, "发布弹幕成功", Toast.LENGTH_SHORT).show();
						addDanmaku(true, myDanMuJson.content);
					}
				}
				break;
				
			case 200025://举报播主
				if (!isFinish) {
					myReportLiveJson = (EndBroadLiveJson) msg.obj;
					if (myReportLiveJson.code==0) {
						Toast.makeText(mContext, "举报播主成功!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, myReportLiveJson.errorMsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
				
			case 200026://举报播主
				reportBroadMain(liveID+"");
				
				break;
				
			// Shared reply of changeLiveIsNo. changeID tells whether the user agreed or refused;
			// only an agree failure shows the server errorMsg.
			case 200034:
				EndBroadLiveJson mBroadLiveJson=(EndBroadLiveJson) msg.obj;
				if (mBroadLiveJson.code==0) {
					if (changeID.equals("0")) {
						Toast.makeText(mContext, "拒绝成功!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, "同意成功!", Toast.LENGTH_SHORT).show();
					}
				}else{
					if (changeID.equals("0")) {
						Toast.makeText(mContext, "拒绝失败!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, "同意失败--"+mBroadLiveJson.errorMsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
				//切屏申请结果
			case 200031:
				EndBroadLiveJson mAppyJson=(EndBroadLiveJson) msg.obj;
				if (mAppyJson.code==0) {
					Toast.makeText(mContext, "与播主切屏的申请已经提交!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "与播主切屏的申请提交失败!", Toast.LENGTH_SHORT).show();
				}
				
				break;

			// Agreeing to a viewer's switch-back request sends agree "1" with sign "1", unlike the
			// broadcaster swap agree, which sends sign "0".
			case 200035:
				Toast.makeText(mContext, "同意!", Toast.LENGTH_SHORT).show();
				changeID="1";
				changeLiveIsNo(null,"1","1");
				isUserApply=true;
				break;
				
			// Retry after a playback error: replays whatever startVideoView last stored.
			case 123456:
				startVideoView(nowLiveMainID);
				break;
			case 123457:
				ToolsUtil.print("-----", "--msg.obj.toString()--"+msg.obj.toString());
				startVideoView(msg.obj.toString());
				break;
			case 11306:
			case 11307:
			case 11113:
				// A failed call: the base handler hides the progress dialog and tells of it.
				mBaseHandler.handleMessage(msg);
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Turns share SDK callbacks into messages 1, 2 and 3 on mHandler, so the result toasts run on
	 * the main thread whatever thread the callback arrives on. arg2 carries the action and obj
	 * carries the platform or the error.
	 */
	class MyShareResult implements ShareResult {
		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg2 = action;
			msg.obj = plat;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onError(Platform plat, int action, Throwable t) {
			t.printStackTrace();
			Message msg = new Message();
			msg.what = 2;
			msg.arg2 = action;
			msg.obj = t;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onCancel(Platform plat, int action) {
			Message msg = new Message();
			msg.what = 3;
			msg.arg2 = action;
			msg.obj = plat;
			mHandler.sendMessage(msg);
		}

		@Override
		public void shareCpgjFriendsLoop() {

		}
	}
	
	 /**
	  * On the first playback error it schedules a replay of nowLiveMainID after three seconds and
	  * returns true to mark the error handled. Every later error posts 69907 to the base handler
	  * and returns false.
	  */
	 public IMediaPlayer.OnErrorListener videoErrorListener = new IMediaPlayer.OnErrorListener() {  
	       
	        @Override  
	        public boolean onError(IMediaPlayer mp, int what, int extra) {  
	          
	        	boolean isTia = true;  
	            if(getLiveBroadNumber<1){
	            	getLiveBroadNumber=getLiveBroadNumber+1;
	            	new Timer().schedule(new TimerTask() { 
			                @Override 
			                public void run() { 
			                	mHandler.sendEmptyMessage(123456);
			                } 
			        }, 3000 );
	            }else{
	            	mBaseHandler.sendEmptyMessage(69907); 
	            	return false;
	            }
	            
	            return isTia;
	        }  
	      
	    };  


};
