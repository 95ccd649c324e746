/*
 * Shows one live room (tabID 0) or plays recorded videos (any other tabID) in a half-height player
 * with a scrolling comment layer, and can grow the player to full height. onCreate reads the
 * intent, builds the views, starts a stream and, unless isLiveToThis is set, fetches the room
 * details on a worker thread. Worker threads, timers and the push receiver never touch views
 * directly: they post what codes to mHandler, which updates the UI on the main thread and opens
 * the next screen. One Handler runnable drives a recurring tick through code 200040 into
 * startLiveTime, which either counts up the live clock or follows the video position. Push
 * broadcasts carry likes, comments, viewer lists and screen-switch requests, and some of them hand
 * the room over to BroadMainNewLive and finish this screen.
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
import android.widget.SeekBar;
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
import java.io.Serializable;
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

import pl.droidsonroids.gif.GifImageView;

/**
 * 描述：直播 半屏
 * 功能：显示直播
 */
public class BroadCastHalfActivity extends BaseActivity  implements SeekBar.OnSeekBarChangeListener {

	private RelativeLayout layout;
	private ImageLoader mImageLoader;
	private VideoView mmVideoView;
	/**
	 * Animated image view looked up in initall; the code shown here uses it nowhere else.
	 */
	GifImageView gifView;
	private ImageView userHeadPictrue,titleImageView_Mai,
	titleImageView_Shou,titleImageView_Jian,titleImageView_Dun,titleImageView_Fen,videoStart;

	/**
	 * Elapsed and total play time, shown in recorded mode only; live mode uses liveTime instead.
	 */
	private TextView videoTimeAll,videoTimeThis;

	private EditText halfEditText,sendAllEditText;
	private TextView halfSendTextView,liveTime,loveNumber;
	/**
	 * Holds the decoded default head bitmap, used when the room details give no head image URL.
	 */
	private Bitmap bitmapOrg;
	private ImageView imagToAll;
	private RelativeLayout relative_half_toalll_bg,titleLayout;
	private Button evaluateStartButton; 
	private SeekBar progressSeekBar;
	/**
	 * Room details from code 200021, or a stub built in onCreate when isLiveToThis is set; the
	 * receiver and click handlers read user_id and user_name from it.
	 */
	private BroadDetailsJson mBroadDetailsJson;
	private AudioManager audioManager;
	
	private RelativeLayout broadHead;
	private RelativeLayout progressLayout;
	/**
	 * Latest viewer list from the lookuser broadcast; the horizontal list indexes into it on
	 * click, and it is forwarded to BroadMainNewLive on hand-over.
	 */
	private List<BroadLookUserBean> lookUserBeans;
	private RelativeLayout loveValueLayout,sendAllLayout,sendRelativeLayout;
	private AddBroadMyLoveJson mAddBroadMyLoveJson;
	private AddMyDanMuJson myDanMuJson;
	private EndBroadLiveJson myReportLiveJson;
	private TextView lookAllTextView,sendAllTextView;
	private LinearLayout loveAddLayout,lookAllLayout;
	private HorizontalListView lookUserHorizontal;
	private ListView Broad_half_list;
	/**
	 * What codes of mHandler that open the streamer home page and the user info page.
	 */
	private final int TO_BROADMAIN_ZHUYE=13001;
	private final int TO_BROADMAIN_INFO=13002;
	private ImageView Button_broad_Imag_Back;
	
	/**
	 * Only the value 0 is treated as live; every other value, including the intent default of 3,
	 * takes the recorded-video path.
	 */
	private int tabID;//本次用的tab，根据tab显示，0为直播，1为点播
	private int liveID=0;//将要播放的直播ID
	private List<String> videoURL;//点播时用的用户视频rul数组
	private String newLiveUserID;//直播用户ID
	private String url;//正在播放的直播视频url
	/**
	 * Index into videoURL of the clip now playing; -1 when the list was empty.
	 */
	private int thisVideoID=0;//点播时播放的数组id
	private long thisVideoProgress=0;
	/**
	 * Tracks the play/pause button in recorded mode so one click pauses and the next resumes.
	 */
	private boolean videoIsStart=true;
	private boolean isShowDanMu=true;
	
	private DanmakuContext mDMContext;
	private IDanmakuView mDanmakuView;
	private BaseDanmakuParser mParser;
	/**
	 * Flips on every like animation so that successive hearts get a different start value.
	 */
	private boolean isRight=false;
	/**
	 * User whose stream was last opened; the 3-second retry at code 123456 reopens this same
	 * stream.
	 */
	private String nowLiveMainID;
	private final int ONE=1;
	private final int TWO=2;	
	private final int THREE=3;
	/**
	 * Set first in onDestroy; the tick runnable and the like, comment and report results check it
	 * so nothing is done after the screen is gone.
	 */
	private boolean isFinish=false;
	private boolean isMusice=true;
	/**
	 * "1" after agreeing to a switch request and "0" after refusing, so the result at code 200034
	 * can pick the matching toast.
	 */
	private String changeID="0";
	private String broadTitle;
	private String broadBGUrl,shareurl,broadContent;
	/**
	 * True while the player fills the whole screen; the resize button toggles it.
	 */
	private boolean isAllLive=false;
	/**
	 * True when this screen was opened in a switched state: details are not fetched, and the
	 * switch button asks to force the stream back instead of applying.
	 */
	private boolean isLiveToThis=false;
	/**
	 * When set, code 200021 plays the room owner's stream even if the details name another current
	 * user.
	 */
	private boolean isQiangZhi=false;
	private boolean isUserApply=false;
	/**
	 * Live time in milliseconds, derived as now minus the room's start time; each live tick shows
	 * it and adds 1000.
	 */
	private long liveTimeLong=0;
	/**
	 * Reconnect counter: a broken or finished stream gets one automatic retry, and onPrepared sets
	 * it back to 0.
	 */
	private int getLiveBroadNumber=0;
	/**
	 * 处理返回结果
	 */
	private Handler mHandler = new Handler() {
		// Central UI dispatcher: each case is one what code posted by a worker thread, timer,
		// dialog or broadcast, so all view and activity changes run on the main thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(BroadCastHalfActivity.this.mContext,
						mContext.getResources().getString(R.string.share_completed), Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(BroadCastHalfActivity.this.mContext,
						mContext.getResources().getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(BroadCastHalfActivity.this.mContext,
						mContext.getResources().getString(R.string.share_canceled), Toast.LENGTH_SHORT).show();
				break;
			case 1234:
				Toast.makeText(BroadCastHalfActivity.this.mContext,
						"暂时没有找到视频数据,稍后再试!", Toast.LENGTH_SHORT).show();
				break;
			// arg2 carries the id for the next screen; arg1 tells where the name comes from, the
			// room details when it names the head image view, otherwise the String in obj.
			case TO_BROADMAIN_ZHUYE:				
				Intent intent=new Intent();
				intent.setClass(BroadCastHalfActivity.this, BroadCastMainInfoActivity.class);
				intent.putExtra("id", msg.arg2);
				if(msg.arg1==R.id.imag_broad_user_pictrue){
					if(mBroadDetailsJson!=null){
						intent.putExtra("name", mBroadDetailsJson.user_name);
					}
				}else {
					intent.putExtra("name", (String)msg.obj);
				}						
				startActivity(intent);
				break;
			case TO_BROADMAIN_INFO:
				Intent userInfoIntent = new Intent();
				userInfoIntent.setClass(mContext, UserInfoActivity.class);
				userInfoIntent.putExtra("type", 2);
				userInfoIntent.putExtra("uid", (String)msg.obj);
				startActivity(userInfoIntent);	
				break;
			// Room details arrived: fill the like count and head image, derive the elapsed live
			// time, then choose which user's stream to play.
			case 200021://得到直播间数据
				mBroadDetailsJson=(BroadDetailsJson)msg.obj;
				loveNumber.setText(mBroadDetailsJson.praise==null?"0":String.valueOf(mBroadDetailsJson.praise));
				if(mBroadDetailsJson.headsmall!=null&&!mBroadDetailsJson.headsmall.equals("")){
					mImageLoader.getBitmap(BroadCastHalfActivity.this.mContext,userHeadPictrue,null,mBroadDetailsJson.headsmall,
							0, false, true, false);
				}else {
					// No head URL: the default drawable is cut round by ImageLoader.getYuan and
					// set as the background.
					bitmapOrg=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.goods_noraml);
					userHeadPictrue.setBackgroundDrawable(new BitmapDrawable(ImageLoader.getYuan(bitmapOrg)));
				}	
				if(mBroadDetailsJson.goodsList!=null){
					if(mBroadDetailsJson.goodsList.size()>0){
					}
				}
				// Example: add_time "1500000000" gives 1500000000000 ms, so after ten minutes
				// liveTimeLong is about 600000 and the clock shows 00:10:00.
				liveTimeLong=System.currentTimeMillis()-TimeStamp2Date(String.valueOf(mBroadDetailsJson.add_time));
				if(tabID==0){
					// onCreate may have started the tick already; startLiveTime removes the
					// pending runnable before posting, so at most one tick stays queued.
					startLiveTime();
				}
				// A URL list passed in the intent takes precedence over the one in the details.
				if(videoURL==null){
					videoURL=mBroadDetailsJson.videoURL;
				}
				if(!isLiveToThis){
					// A stream chosen by the intent was already started in onCreate, so only a log
					// line is written here.
					if(newLiveUserID!=null&&!newLiveUserID.equals("")){
						ToolsUtil.print("-----", "--newLiveUserID--"+newLiveUserID);
					}else {
						ToolsUtil.print("-----", "--current_user_id--"+mBroadDetailsJson.current_user_id);
						// current_user_id names the user now on screen; null, "" and "0" all mean
						// nobody else is, so the owner's stream is played.
						if(mBroadDetailsJson.current_user_id!=null&&!mBroadDetailsJson.current_user_id.equals("")&&!mBroadDetailsJson.current_user_id.equals("0")){
							if(isQiangZhi)
								startVideoView(String.valueOf(mBroadDetailsJson.user_id));
							else
								startVideoView(String.valueOf(mBroadDetailsJson.current_user_id));
						}else {
							startVideoView(String.valueOf(mBroadDetailsJson.user_id));
						}
					}
				}
				break;
			case 200022://点赞
				if(!isFinish){
					mAddBroadMyLoveJson=(AddBroadMyLoveJson)msg.obj;
					if(mAddBroadMyLoveJson.code==0){
						Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 200023://发布弹幕
				if(!isFinish){
					myDanMuJson=(AddMyDanMuJson)msg.obj;
					if(myDanMuJson.code==0){
						Toast.makeText(mContext, "发布弹幕成功", Toast.LENGTH_SHORT).show();
						addDanmaku(true, myDanMuJson.content);
					}
				}
				break;
			case 200025://举报
				if(!isFinish){
					myReportLiveJson=(EndBroadLiveJson)msg.obj;
					if(myReportLiveJson.code==0){
						Toast.makeText(mContext, "举报播主成功!", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, myReportLiveJson.errorMsg, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Posted by a report confirmation dialog; the request goes out for the current liveID.
			case 200026://举报播主
				reportBroadMain(String.valueOf(liveID));
				break;
			// Posted by the confirmation dialog opened from the switch button when isLiveToThis is
			// false.
			case 200029://申请切换直播
				applyChange();
				break;
			// Result of applyChange and also of forceExLive, so both show the same submitted or
			// failed toast.
			case 200031:
				EndBroadLiveJson myDanMuJson =(EndBroadLiveJson)msg.obj;
				if(myDanMuJson.code==0){
					Toast.makeText(BroadCastHalfActivity.this.mContext, "与播主切屏的申请已经提交!", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(BroadCastHalfActivity.this.mContext, "与播主切屏的申请提交失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			// Posted by the switch-request dialog as its agree choice; fuid is null, agree "1" and
			// sign "0".
			case 200032:
				changeID="1";
				changeLiveIsNo(null, "1","0");
				break;
			// Refuse choice of the same dialog; sign is null for a refusal.
			case 200033:
				changeID="0";
				changeLiveIsNo(null,"0",null);
				mmVideoView.requestFocus();
				break;
			// Result of changeLiveIsNo; changeID, set just before the request, selects the agree
			// or refuse wording.
			case 200034:
				EndBroadLiveJson mBroadLiveJson =(EndBroadLiveJson)msg.obj;
				if(mBroadLiveJson.code==0){
					if(changeID.equals("0"))
						Toast.makeText(BroadCastHalfActivity.this.mContext, "拒绝成功!", Toast.LENGTH_SHORT).show();
					else {
						Toast.makeText(BroadCastHalfActivity.this.mContext, "同意成功!", Toast.LENGTH_SHORT).show();											
					}					
				}else {
					if(changeID.equals("0"))
						Toast.makeText(BroadCastHalfActivity.this.mContext, "拒绝失败!", Toast.LENGTH_SHORT).show();
					else {
						Toast.makeText(BroadCastHalfActivity.this.mContext, "同意失败--"+mBroadLiveJson.errorMsg, Toast.LENGTH_SHORT).show();											
					}
				}
				break;
			// Agree choice of the switch-back dialog; its other choice, 200036, has no case here
			// and falls to default.
			case 200035:
				Toast.makeText(BroadCastHalfActivity.this.mContext, "同意!", Toast.LENGTH_SHORT).show();
				changeID="1";
				changeLiveIsNo(null,"1","1");
				isUserApply=true;
				break;
			// Tick from the runnable, once per second live or every 500 ms recorded.
			case 200040://半屏时间
				startLiveTime();
				break;
			case 200038:
				forceExLive();
				break;
			// Retry after a stream dropped or ended, posted 3 seconds later from a Timer thread.
			case 123456:
				startVideoView(nowLiveMainID);
				break;
			// Switch to the user stream named in obj, posted by the receiver after a switch was
			// agreed or forced.
			case 123457:
				startVideoView(msg.obj.toString());
				break;
			// No break: 123458 also runs the 123459 branch, so in recorded mode both send bars are
			// hidden after going full height.
			case 123458:
				if(tabID!=0)
					sendAllLayout.setVisibility(View.GONE);
			case 123459:
				if(tabID!=0)
					sendRelativeLayout.setVisibility(View.GONE);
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
		}
	};
	/**
	 * Converts a Unix time in seconds to milliseconds; the value is formatted in GMT+8 and parsed
	 * back with the same formatter, so the result is the same instant to the second, or 0 if the
	 * parse fails. A non-numeric string throws NumberFormatException out of parseLong.
	 */
	public long TimeStamp2Date(String timestampString){
        Calendar c= Calendar.getInstance();
		Long timestamp = Long.parseLong(timestampString)*1000;
        long time = 0;  
        SimpleDateFormat sd=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sd.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String date = sd.format(new Date(timestamp));  
       
        ToolsUtil.print("-----", "date--"+date);
		try {
			c.setTime(sd.parse(date));
			time=c.getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
        } 
        
        return time;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Without the Vitamio libraries the method returns before any view, receiver or request is
		// set up, which onDestroy relies on.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.broad_half_activity);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// tabID decides live or recorded for the whole screen, and initall reads it, so it must be
		// set before initall runs.
		tabID=getIntent().getIntExtra("tabID", 3);
		liveID=getIntent().getIntExtra("id", 0);
		newLiveUserID=getIntent().getStringExtra("newLiveUserID");
		videoURL=(List<String>)getIntent().getSerializableExtra("videoURL");
		isLiveToThis=getIntent().getBooleanExtra("isLiveToThis", false);
		isQiangZhi=getIntent().getBooleanExtra("isQiangZhi", false);
		mImageLoader = new ImageLoader();
		initall();
		// The shown code does not say what 69906 does in the base handler; startVideoView later
		// posts 69907.
		mBaseHandler.sendEmptyMessage(69906);
		if(newLiveUserID!=null&&!newLiveUserID.equals("")){
			if(tabID==0){
				startLiveTime();
			}
			// Opened for a given user: play that stream now instead of waiting for the room
			// details.
			startVideoView(String.valueOf(newLiveUserID));
		}
		// Registered before any request goes out, so pushes for this room are caught from the
		// start.
		register();
		if(!isLiveToThis){
			getBroadDetails(String.valueOf(liveID));
		}else {
			// Switched state: the live time and owner id come from the intent because no details
			// request is made.
			liveTimeLong=getIntent().getLongExtra("liveTimeLong", 0);
			if(mBroadDetailsJson==null)
				mBroadDetailsJson=new BroadDetailsJson();
			mBroadDetailsJson.user_id=getIntent().getIntExtra("broadid", 0);
			if(tabID==0){
				startLiveTime();
			}
		}
	}

	/*
	 * 程序的横竖屏切换时调用
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Set before the rest of teardown so queued ticks and late network results do nothing.
		isFinish=true;
		if(mReBoradCast!=null&&mmVideoView!=null){//onCreate registers it only once the Vitamio check passed
			mContext.unregisterReceiver(mReBoradCast);
		}
		super.onDestroy();
		if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
		// Drops a queued tick; without it the runnable could fire once more after the screen is
		// destroyed.
		handler.removeCallbacks(runnable);
	}
	/**
	 * Subscribes the receiver to this app's live room push actions; onDestroy unregisters it.
	 */
	private void register(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("fentavel_broad_live_add_zan");
		filter.addAction("fentavel_broad_live_add_danmu");
		filter.addAction("fentavel_broad_live_apply_change");
		filter.addAction("fentavel_broad_live_update_lookuser");
		filter.addAction("fentavel_broad_live_apply_change_agree");
		filter.addAction("fentavel_broad_live_apply_change_unagree");
		filter.addAction("fentavel_broad_live_back_userlive");
		filter.addAction("fentavel_broad_live_back_mainlive");
		filter.addAction("fentavel_broad_live_back_userlive_agree");
		// From Android 13 an export flag is passed and the receiver is registered as not exported;
		// older versions take the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mReBoradCast, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mReBoradCast, filter);
		}
	}
	/**
	 * 开始播放
	 */
	private void startVideoView(String userID){
		// Saved so the retry at code 123456 can reopen the same user's stream.
		nowLiveMainID=userID;
		ToolsUtil.print("-----", "--url--userID--"+userID);
		if(tabID==0){  //直播
			// Live streams are addressed by room id plus user id, so switching screens only
			// changes userID.
			url=WeiYuanInfo.getLiveVideoUrl(liveID, userID);
		}else {  //点播
			// Recorded mode always restarts at the first clip; startLiveTime moves on to the next
			// ones.
			if(videoURL!=null&&videoURL.size()>0){
				url=videoURL.get(0);
				thisVideoID=0;
			}else {
				thisVideoID=-1;
				url="";
			}
		}
		mmVideoView.setBufferSize(100);
		mmVideoView.setVideoPath(url);		
		mmVideoView.requestFocus();
		// The listeners are assigned again on every call; each new assignment takes the place of
		// the last.
		mmVideoView.setOnErrorListener(videoErrorListener);
	    mmVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

	            public void onPrepared(MediaPlayer mediaPlayer) {
	            	// A stream that played gets its one retry again when it drops.
	            	getLiveBroadNumber=0;//a stream that played gets its one retry again when it drops
	            	mediaPlayer.setPlaybackSpeed(1.2f);
	        		// In recorded mode the progress tick is started once duration is known, and
	        		// again after each new clip is prepared.
	        		if(tabID!=0) //点播视频
	        			startLiveTime();
	            }
	    });	    
	    mmVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@SuppressLint("NewApi")
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Clears the view background once buffering data arrives.
				mmVideoView.setBackground(null);

			}
	    });	
	    mmVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override  
			public void onCompletion(MediaPlayer mediaPlayer) {
				// Live streams that end get one reconnect after 3 seconds; recorded clips, or a
				// second ending, fall through to 69907.
				if(tabID==0&&getLiveBroadNumber<1){
					getLiveBroadNumber++;
					new Timer().schedule(new TimerTask() {  //3秒后重新播放
						public void run() {
							mHandler.sendEmptyMessage(123456);
						}
					}, 3000);
					
				}else {
					mBaseHandler.sendEmptyMessage(69907);
				}
			}
		});
	    mBaseHandler.sendEmptyMessage(69907);
	}

    /**
     * Playback error handler: the first failure toasts, counts and schedules a reconnect in 3
     * seconds; a later one shows the no-data toast at code 1234 and posts 69907. Returning true
     * reports the error as handled.
     */
    public MediaPlayer.OnErrorListener videoErrorListener=new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
        	if(getLiveBroadNumber<1){
				Toast.makeText(BroadCastHalfActivity.this.mContext,
						"链接断开,尝试重连......", Toast.LENGTH_SHORT).show();
				getLiveBroadNumber++;
				new Timer().schedule(new TimerTask() {  //3秒后重连
					public void run() {
							mHandler.sendEmptyMessage(123456);
					}
				}, 3000);
				
			}else {
				mHandler.sendEmptyMessage(1234);
				mBaseHandler.sendEmptyMessage(69907);
			}
            return true;
        }
    };

	/**
	 * 描述：初始化控件
	 */
	private void initall() {
		mmVideoView = (VideoView) findViewById(R.id.surface_view);
		gifView=(GifImageView)findViewById(R.id.gifview_half);
		layout=(RelativeLayout)findViewById(R.id.id_shared_layout);
		loveValueLayout=(RelativeLayout)findViewById(R.id.Linear_Broad_Love_Value);
		
		sendAllLayout=(RelativeLayout)findViewById(R.id.relative_broad_halfAll_send);
		lookAllTextView=(TextView)findViewById(R.id.Text_Broad_halfall_looknumber);
		sendAllTextView=(TextView)findViewById(R.id.text_halfall_broad_Send);
		sendAllTextView.setOnClickListener(this);
		sendAllEditText=(EditText)findViewById(R.id.edit_halfall_broad_Send);
		lookAllLayout=(LinearLayout)findViewById(R.id.Linear_halfall_looknumber);
		lookUserHorizontal=(HorizontalListView)findViewById(R.id.id_lookuser_list_horizontal_halfall);
		lookUserHorizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Shows a popup for the tapped viewer; position indexes the list most recently set
				// by the lookuser broadcast.
				ToolsUtil.showPopupWindow(view, mContext, mHandler, lookUserBeans.get(position).user_name
						, "", lookUserBeans.get(position).totallive
						, lookUserBeans.get(position).totalpraise,lookUserBeans.get(position).headsmall
						, mImageLoader,lookUserBeans.get(position).user_id);
			}
		});
		loveAddLayout=(LinearLayout)findViewById(R.id.linear_broad_half_Love);
		loveAddLayout.setOnClickListener(this);
		progressLayout=(RelativeLayout)findViewById(R.id.Relative_Half_Activity_StartProgress);
		sendRelativeLayout=(RelativeLayout)findViewById(R.id.relative_broad_bottom_send);
		titleImageView_Mai=(ImageView)findViewById(R.id.Imag_Broad_Half_Title_Mai);
		titleImageView_Shou=(ImageView)findViewById(R.id.Imag_Broad_Half_Title_Shou);		
		titleImageView_Jian=(ImageView)findViewById(R.id.Imag_Broad_Half_Title_Jian);
		titleImageView_Dun=(ImageView)findViewById(R.id.Imag_Broad_Half_Title_Dun);
		titleImageView_Fen=(ImageView)findViewById(R.id.Imag_Broad_Half_Title_Fen);
		titleImageView_Mai.setOnClickListener(this);
		titleImageView_Shou.setOnClickListener(this);
		titleImageView_Jian.setOnClickListener(this);
		titleImageView_Dun.setOnClickListener(this);
		titleImageView_Fen.setOnClickListener(this);
		liveTime=(TextView)findViewById(R.id.Text_broad_half_time);
		// Live mode hides the progress row; recorded mode shows it and hides the switch button,
		// live clock and bottom send bar.
		if(tabID==0){
			progressLayout.setVisibility(View.GONE);
		}else{
			progressLayout.setVisibility(View.VISIBLE);
			titleImageView_Shou.setVisibility(View.GONE);
			liveTime.setVisibility(View.GONE);
			sendRelativeLayout.setVisibility(View.GONE);
		}
		broadHead=(RelativeLayout)findViewById(R.id.relative_broad_half_Head);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) broadHead.getLayoutParams();
		// Example: on a 1920 px tall display the player area is 960 px high.
		linearParams.height = getWindowManager().getDefaultDisplay().getHeight()/2;// 高度设为屏幕的一半
		broadHead.setLayoutParams(linearParams);
		broadHead.setOnClickListener(this);
		Broad_half_list=(ListView)findViewById(R.id.Broad_half_list);
		Button_broad_Imag_Back=(ImageView)findViewById(R.id.Button_broad_Imag_Back);
		Button_broad_Imag_Back.setOnClickListener(this);
		userHeadPictrue=(ImageView)findViewById(R.id.imag_broad_user_pictrue);
		userHeadPictrue.setOnClickListener(this);
		imagToAll=(ImageView)findViewById(R.id.imag_broad_half_toAll);
		relative_half_toalll_bg=(RelativeLayout)findViewById(R.id.relative_half_toalll_bg);
		imagToAll.setOnClickListener(this);
		halfEditText=(EditText)findViewById(R.id.edit_half_broad_Send);
		halfSendTextView=(TextView)findViewById(R.id.text_half_broad_Send);
		halfSendTextView.setOnClickListener(this);
		titleLayout=(RelativeLayout)findViewById(R.id.relative_broad_title);
		loveNumber=(TextView)findViewById(R.id.Text_half_Love_Number);
		evaluateStartButton=(Button)findViewById(R.id.button_half_evaluate);
		evaluateStartButton.setOnClickListener(this);
		Broad_half_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {				
			}

		});
		videoStart=(ImageView)findViewById(R.id.Imag_Half_Activity_Start);
		videoStart.setOnClickListener(this);
		videoTimeAll=(TextView)findViewById(R.id.Text_Time_Video_All);
		videoTimeThis=(TextView)findViewById(R.id.Text_Time_Video_This);
		progressSeekBar=(SeekBar)findViewById(R.id.skbProgress_half);
		progressSeekBar.setOnSeekBarChangeListener(this);
		creatDanMu();
	}
	/**
	 * Main-thread handler that owns the tick runnable; the runnable only posts code 200040 so the
	 * actual work runs in mHandler.
	 */
	private Handler handler = new Handler();
	private Runnable runnable=new Runnable(){
		 @Override   
		 public void run() {  
			 if(!isFinish)
				 mHandler.sendEmptyMessage(200040);
		 }  
	};
	/**
	 * Live: shows liveTimeLong, adds 1000 and reschedules itself in 1 second. Recorded: reads
	 * position and duration, sets the seek bar in percent, and at 100 or more opens the next clip
	 * or stops; in that case no tick is posted and onPrepared of the next clip starts it again.
	 */
	private void startLiveTime(){
		if(tabID==0){
			setTimeText(liveTimeLong);
			liveTimeLong+=1000;
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable , 1000);
		}else {
			long allTime=mmVideoView.getDuration();
			setTimeTextAll(allTime);
			long thisTime=mmVideoView.getCurrentPosition();
			setTimeTextThis(thisTime);
			thisVideoProgress=thisTime;
			// Example: 30000 ms played of 120000 ms gives 25. A zero duration with zero position
			// gives NaN, which casts to 0.
			int progress=(int)((double)thisTime*1.0/(double)allTime*100.0);
			progressSeekBar.setProgress(progress);
			ToolsUtil.print("-----", "==progress=="+progress);
			if(progress>=100){
				if(videoURL!=null&&videoURL.size()>(thisVideoID+1)){
					thisVideoID++;
					url=videoURL.get(thisVideoID);
					mmVideoView.setVideoPath(url);
				}else {
					mmVideoView.stopPlayback();
				}
			}else {
				if(tabID==0)
					handler.postDelayed(runnable , 1000);
				else {
					// In this branch tabID is not 0, so the tick repeats every 500 ms.
					handler.postDelayed(runnable , 500);
				}
			}
		}
	}
	/**
	 * 设置当前视频进度
	 */
	private void setTimeTextThis(long time){
		// Example: 3725000 ms gives h 1, m 2, s 5 and the text "01:02:05"; values under 10 get a
		// leading zero.
		int h=(int)((time)/(1000*60*60));
		int m=(int)((time%(1000*60*60))/(1000*60));
		int s=(int)((time%(1000*60*60))%(1000*60)/1000);
		String mtime=(h<10?("0"+h):h)+":"+(m<10?("0"+m):m)+":"+(s<10?("0"+s):s);
		videoTimeThis.setText(mtime);
	}
	/**
	 * 设置视频总时间
	 */
	private void setTimeTextAll(long time){
		int h=(int)((time)/(1000*60*60));
		int m=(int)((time%(1000*60*60))/(1000*60));
		int s=(int)((time%(1000*60*60))%(1000*60)/1000);
		String mtime=(h<10?("0"+h):h)+":"+(m<10?("0"+m):m)+":"+(s<10?("0"+s):s);
		videoTimeAll.setText(mtime);
	}
	/**
	 * 设置直播时间
	 */
	private void setTimeText(long time){
		
		int h=(int)((time)/(1000*60*60));
		int m=(int)((time%(1000*60*60))/(1000*60));
		int s=(int)((time%(1000*60*60))%(1000*60)/1000);
		String mtime=(h<10?("0"+h):h)+":"+(m<10?("0"+m):m)+":"+(s<10?("0"+s):s);
		liveTime.setText(mtime);
	}
	/**
	 * 方法描述:申请切换直播
	 */
	private void applyChange() {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		}else {
			new Thread() {
				@Override
				public void run() {
					EndBroadLiveJson myDanMuJson;
					try {
						myDanMuJson=WeiYuanCommon.getWeiYuanInfo().applyChange(""+liveID, "");
						WeiYuanCommon.sendMsg(mHandler, 200031, myDanMuJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307,
								mContext.getResources().getString((e.getStatusCode())));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	/**
	 * 方法描述:强制切回直播
	 */
	private void forceExLive() {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		}else {
			new Thread() {
				@Override
				public void run() {
					EndBroadLiveJson myDanMuJson;
					try {
						myDanMuJson=WeiYuanCommon.getWeiYuanInfo().forceExLive(""+liveID);
						WeiYuanCommon.sendMsg(mHandler, 200031, myDanMuJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307,
								mContext.getResources().getString((e.getStatusCode())));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	/**
	 * 方法描述:同意或拒绝切换直播
	 * @param fuid
	 * @param agree
	 * @param sign
	 */
	private void changeLiveIsNo(final String fuid,final String agree,final String sign) {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		}else {
			new Thread() {
				@Override
				public void run() {
					EndBroadLiveJson mBroadLiveJson;
					try {
						mBroadLiveJson=WeiYuanCommon.getWeiYuanInfo().changeLiveIsNo(fuid, agree, String.valueOf(liveID),sign);
						WeiYuanCommon.sendMsg(mHandler, 200034, mBroadLiveJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307,
								mContext.getResources().getString((e.getStatusCode())));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	/**
	 * 获取直播间资料
	 * @param live_id
	 */
	private void getBroadDetails(final String live_id) {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		}else {
			new Thread() {
				@Override
				public void run() {
					BroadDetailsJson mBroadDetailsJson;
					try {
						mBroadDetailsJson = WeiYuanCommon.getWeiYuanInfo().getBroadDetails(live_id);
						WeiYuanCommon.sendMsg(mHandler, 200021, mBroadDetailsJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307,
								mContext.getResources().getString((e.getStatusCode())));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	/**
	 * 退出直播间
	 * @param live_id
	 */
	private void exitLiveRoom(final String live_id) {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		}else {
			new Thread() {
				@Override
				public void run() {
					BroadDetailsJson mBroadDetailsJson;
					try {
						mBroadDetailsJson = WeiYuanCommon.getWeiYuanInfo().exitLiveRoom(live_id);
						WeiYuanCommon.sendMsg(mHandler, 200039, mBroadDetailsJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307,
								mContext.getResources().getString((e.getStatusCode())));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	/**
	 * 描述：添加点赞
	 */
	private void insertLoveValue() {
		int Ovalwidth=50;
		int Ovalheight=60;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Ovalwidth, Ovalheight);
		layoutParams.setMargins(5,5,5,5); 
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		View v=new View(mContext);
		v.setLayoutParams(layoutParams);
		v.setBackgroundResource(R.drawable.broad_love_value_hua);
		// Alternating the start value makes consecutive hearts differ.
		if (isRight) {
			isRight=false;
			ToolsUtil.startHotelNearByIconAnim(v, 30f, loveValueLayout, loveValueLayout.getHeight());
		}else {
			isRight=true;
			ToolsUtil.startHotelNearByIconAnim(v, 0, loveValueLayout, loveValueLayout.getHeight());
		}
		
		loveValueLayout.addView(v);
	}
	/**
	 * 描述：广播
	 */
	BroadcastReceiver mReBoradCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;
			String action = intent.getAction();
			if (action.equals("fentavel_broad_live_add_zan")) {
				insertLoveValue();
				// Parses the shown count and adds one, e.g. "41" becomes "42".
				loveNumber.setText(loveNumber.getText()==null?
						"1":String.valueOf(Integer.valueOf(loveNumber.getText().toString())+1));
			}else if (action.equals("fentavel_broad_live_add_danmu")) {
				List<BroadDanMuBean> danMuBeans=(List<BroadDanMuBean>)intent.getSerializableExtra("danMuBeans");
				if(danMuBeans!=null&&danMuBeans.size()>0){
					// Only the first comment of a pushed batch is shown.
					addDanmaku(true,danMuBeans.get(0).content);
				}else {
					addDanmaku(true,"推送了,但是没有内容");
				}
			}else if (action.equals("fentavel_broad_live_apply_change")) {
				//申请切屏
				MMAlert.applyChangeLive(mContext, mHandler, "播主申请与你切屏直播",200032,200033);
			}else if (action.equals("fentavel_broad_live_update_lookuser")) {
				//更新观众列表
				lookUserBeans=(List<BroadLookUserBean>)intent.getSerializableExtra("lookUserBeans");
				// The count text is the list size; an empty or missing list shows 0.
				if(lookUserBeans!=null&&lookUserBeans.size()>0){
					lookAllTextView.setText(String.valueOf(lookUserBeans.size()));
					BroadLookUserAdapter adapter=new BroadLookUserAdapter(getApplicationContext(),lookUserBeans);
					lookUserHorizontal.setAdapter(adapter);
				}else {
					lookAllTextView.setText("0");
					ToolsUtil.print("-----", "===更新观众列表nullnull===");
				}
			}else if (action.equals("fentavel_broad_live_apply_change_agree")) {
				Toast.makeText(mContext, "切屏被同意half", Toast.LENGTH_SHORT).show();
				String agreeChangeUserID=intent.getStringExtra("agreeChangeUserID");
				ToolsUtil.print("-----", "==agreeChangeUserID=="+agreeChangeUserID);
				// If this device's user is the one chosen, it becomes the broadcaster: the live
				// time, viewer list and owner id go to BroadMainNewLive and this screen finishes.
				// Otherwise it switches its stream to that user.
				if(agreeChangeUserID.equals(String.valueOf(WeiYuanCommon
	                    .getLoginResult(mContext).uid))){  //全屏
					Intent broadIntent = new Intent();
					broadIntent.putExtra("id", liveID);
					broadIntent.putExtra("isHalfGo", true);
					broadIntent.putExtra("liveTimeLong", liveTimeLong);
					if(lookUserBeans!=null){
						broadIntent.putExtra("lookUserBeans", (Serializable)lookUserBeans);
					}
					broadIntent.putExtra("BroadMainID", mBroadDetailsJson.user_id);
					broadIntent.setClass(BroadCastHalfActivity.this, BroadMainNewLive.class);
					startActivity(broadIntent);
					BroadCastHalfActivity.this.finish();
					
				}else {
					mBaseHandler.sendEmptyMessage(69906);
					Message msg=new Message();
					msg.what=123457;
					msg.obj=String.valueOf(agreeChangeUserID);
					mHandler.sendMessage(msg);
				}	
			}else if (action.equals("fentavel_broad_live_apply_change_unagree")) {
				Toast.makeText(mContext, "切屏被拒绝", Toast.LENGTH_SHORT).show();
			}else if (action.equals("fentavel_broad_live_back_mainlive")) {
				ToolsUtil.print("-----", "--mBroadDetailsJson.user_id--"+(mBroadDetailsJson==null?0:mBroadDetailsJson.user_id));
				String uidString;
				// The owner id from the room details wins; a missing or 0 id falls back to the uid
				// extra.
				if(mBroadDetailsJson!=null&&mBroadDetailsJson.user_id!=0){
					uidString=String.valueOf(mBroadDetailsJson.user_id);
				}else {
					uidString=intent.getStringExtra("uid");
				}
				// The owner on this device takes the room back as broadcaster; other viewers
				// switch their stream to the owner.
				if(WeiYuanCommon.getLoginResult(mContext).uid.equals(uidString)){
					//播主取回切屏
					ToolsUtil.print("-----", "--主播强制切回--");
					Intent broadIntent = new Intent();
					broadIntent.putExtra("id", liveID);
					broadIntent.putExtra("isHalfGo", false);
					broadIntent.putExtra("isHalfBack", true);
					broadIntent.putExtra("liveTimeLong", liveTimeLong);
					if(lookUserBeans!=null){
						broadIntent.putExtra("lookUserBeans", (Serializable)lookUserBeans);
					}
					broadIntent.putExtra("BroadMainID", Integer.parseInt(uidString));
					broadIntent.setClass(mContext, BroadMainNewLive.class);
					startActivity(broadIntent);
					BroadCastHalfActivity.this.finish();
				}else {
					Toast.makeText(mContext, "主播强制切屏", Toast.LENGTH_SHORT).show();
					mBaseHandler.sendEmptyMessage(69906);
					ToolsUtil.print("-----", "--uidString--"+uidString);
					Message msg=new Message();
					msg.what=123457;
					msg.obj=uidString;
					mHandler.sendMessage(msg);
				}	
			}else if (action.equals("fentavel_broad_live_back_userlive")) {
				// 用户申请切回
				MMAlert.applyChangeLive(mContext, mHandler, "用户申请切回直播",200035,200036);
			}else if (action.equals("fentavel_broad_live_back_userlive_agree")) {
				// 用户申请切回被同意
				if(WeiYuanCommon.getLoginResult(mContext).uid.equals(String.valueOf(mBroadDetailsJson.user_id))){
					ToolsUtil.print("-----", "--用户申请切回直播--");
					Intent broadIntent = new Intent();
					broadIntent.putExtra("id",liveID);
					broadIntent.putExtra("isHalfGo", false);
					broadIntent.putExtra("isHalfBack", true);
					broadIntent.putExtra("liveTimeLong", liveTimeLong);
					if(lookUserBeans!=null){
						broadIntent.putExtra("lookUserBeans", (Serializable)lookUserBeans);
					}
					broadIntent.putExtra("BroadMainID", mBroadDetailsJson.user_id);
					broadIntent.setClass(BroadCastHalfActivity.this, BroadMainNewLive.class);
					startActivity(broadIntent);	
					BroadCastHalfActivity.this.finish();
				}else {	
					mBaseHandler.sendEmptyMessage(69906);
					Message msg=new Message();
					msg.what=123457;
					msg.obj=String.valueOf(mBroadDetailsJson.user_id);
					mHandler.sendMessage(msg);
				}	
			}
		}
	};
    /**
     * 创建弹幕
     */
	private void creatDanMu(){
		// 设置最大显示行数
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
		
		// 设置是否禁止重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
		
		mDanmakuView=(IDanmakuView)findViewById(R.id.sv_danmaku);
		mDMContext = DanmakuContext.create();
		mDMContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false)
				.setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
				.setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
		if (mDanmakuView != null) {
			// The layer is seeded from the raw comments resource before any live comment is added.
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
					// The view can only start after it has prepared the parser, so start is called
					// from this callback.
					mDanmakuView.start();
				}
			});
			mDanmakuView.prepare(mParser, mDMContext);
			mDanmakuView.showFPS(false);
			mDanmakuView.enableDanmakuDrawingCache(true);
		}
	}
	/**
	 * Builds a parser for comment data in the format of the TAG_BILI loader; a null stream gives a
	 * parser with an empty list.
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
			// Bad data is only printed; the parser is still loaded from whatever data source the
			// loader holds.
			e.printStackTrace();
		}
		BaseDanmakuParser parser = new BiliDanmukuParser();
		IDataSource<?> dataSource = loader.getDataSource();
		parser.load(dataSource);
		return parser;
	
	}
	/**
	 * true:直播
	 * false:机器
	 * @param islive
	 * @param DMstring
	 */
	private void addDanmaku(boolean islive,String DMstring) {
		
		BaseDanmaku danmaku = mDMContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		if (danmaku == null || mDanmakuView == null) {
			return;
		}
		danmaku.text =DMstring;
		danmaku.padding = 5;
		danmaku.priority = 0;  // 一定会显示, 一般用于本机发送的弹幕
		danmaku.isLive = islive;
		// Scheduled 1200 ms ahead of the layer's clock so it enters from the edge instead of
		// appearing mid-screen.
		danmaku.time=mDanmakuView.getCurrentTime()+1200;
		// Scales with screen density, e.g. a density of 2.0 gives 25 * 1.4 = 35.
		danmaku.textSize = 25*(mParser.getDisplayer().getDensity() - 0.6f);
		danmaku.textColor = Color.WHITE;
		danmaku.textShadowColor = 0; // 重要：如果有图文混排，最好不要设置描边(设textShadowColor=0)，否则会进行两次复杂的绘制导致运行效率降低
		danmaku.borderColor = Color.TRANSPARENT;
		mDanmakuView.addDanmaku(danmaku);
	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the comment layer only once it has been prepared.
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

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {  
		case R.id.text_half_broad_Send:
			String sendString=halfEditText.getText().toString();
			// Empty input only shows a toast; otherwise the field is cleared and the text is sent,
			// and it appears on screen once the server confirms with code 200023.
			if(sendString!=null&&!"".equals(sendString)){
				halfEditText.setText("");
				addMyDanMu(String.valueOf(liveID), sendString);
			}else {
				Toast.makeText(mContext, "请输入信息!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.relative_broad_half_Head:
			// Tapping the player shows or hides the title bar.
			if(titleLayout.isShown()){
				titleLayout.setVisibility(View.GONE);
			}else {
				titleLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imag_broad_user_pictrue:
			if(mHandler!=null&&mImageLoader!=null&&mBroadDetailsJson!=null){
				ToolsUtil.showPopupWindow(v, mContext, mHandler, "播主:"+mBroadDetailsJson.user_name
						, mBroadDetailsJson.address, mBroadDetailsJson.totallive,
						mBroadDetailsJson.totalpraise,mBroadDetailsJson.headsmall,
						mImageLoader, String.valueOf(mBroadDetailsJson.user_id));
			}
			break;
		case R.id.Button_broad_Imag_Back:
			// Only live rooms are left on the server; finish does not wait for that request.
			if(tabID==0)
				exitLiveRoom(String.valueOf(liveID));
			finish();
			break;
		case R.id.Imag_Broad_Half_Title_Mai:
			if(isMusice){
				isMusice=false;
				titleImageView_Mai.setBackgroundResource(R.drawable.broad_yuan_maikefeng_no);
				// Mutes the device music stream, not just this player, until it is toggled back.
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			}else {
				isMusice=true;
				titleImageView_Mai.setBackgroundResource(R.drawable.broad_yuan_maikefeng);
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			}
			break;
		case R.id.Imag_Broad_Half_Title_Shou:
			if(isLiveToThis){
				// In switched state the button offers to force the stream back (200038); otherwise
				// it asks to switch with the broadcaster (200029).
				MMAlert.endLiveBroad(mContext, mHandler, "强制切回直播?", 200038);
			}else {
				MMAlert.endLiveBroad(mContext, mHandler,"申请与播主切屏直播", 200029);
			}
			break;
		case R.id.Imag_Broad_Half_Title_Jian:
			ToolsUtil.myScreenshot(v.getRootView(), mContext);
			break;
		case R.id.Imag_Broad_Half_Title_Dun:
			// Reporting is offered only when not in switched state.
			if(!isLiveToThis)
				MMAlert.reportIsTrue(mContext, mHandler);
			break;
		case R.id.Imag_Broad_Half_Title_Fen:
			// shareurl is set only when broadBGUrl is non-null, before broadBGUrl is itself
			// defaulted to an empty string.
			if(broadBGUrl!=null){
				shareurl="http://www.baidu.com";
			}
			if(broadContent==null){
				broadContent="测试内容......";
			}else {
				// Strips matches of these two patterns from the text before sharing.
				broadContent=broadContent.replaceAll("[emoji_[\\d]{0,3}]", "");
				broadContent=broadContent.replaceAll("\\[\\]", "");
			}
			if(broadTitle==null){
				broadTitle="测试标题......";
			}
			if(broadBGUrl==null){
				broadBGUrl="";
			}
			Utility.showShare(mContext, new MyShareResult(), layout, broadBGUrl, shareurl, broadTitle, broadContent, true, null,false);
			break;
		case R.id.imag_broad_half_toAll:
			// Back to half height: the comment list and bottom send bar return, and the
			// full-screen send bar and viewer strip are hidden.
			if(isAllLive){
				//半屏
				isAllLive=false;
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) broadHead.getLayoutParams();
				linearParams.height = getWindowManager().getDefaultDisplay().getHeight()/2;// 高度设为屏幕的一半
				broadHead.setLayoutParams(linearParams);
				Broad_half_list.setVisibility(View.VISIBLE);
				sendRelativeLayout.setVisibility(View.VISIBLE);
				sendAllLayout.setVisibility(View.GONE);
				imagToAll.setBackgroundResource(R.drawable.broad_all);
				lookAllLayout.setVisibility(View.GONE);
				lookUserHorizontal.setVisibility(View.GONE);
				
				// The keyboard is shown on the full-screen field and hidden again 500 ms later
				// from a Timer thread.
				sendAllEditText.requestFocus();
				final InputMethodManager imm = (InputMethodManager) sendAllEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);					  
				imm.showSoftInput(sendAllEditText, InputMethodManager.SHOW_FORCED);
				new Timer().schedule(new TimerTask()
	            {                    
	                 @Override
	                 public void run()
	                 {                      
	                      imm.hideSoftInputFromWindow(sendAllEditText.getApplicationWindowToken(),0);  
	                 }

			   }, 500); 
				// In recorded mode code 123459 hides the bottom send bar again.
				Message msg=new Message();
				msg.what=123459;
				mHandler.sendMessage(msg);
			}else {
				// Full height: the player takes the whole display, and the full-screen send bar
				// and viewer strip replace the list and bottom bar.
				isAllLive=true;
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) broadHead.getLayoutParams();
				linearParams.height = getWindowManager().getDefaultDisplay().getHeight();// 高度设为全屏
				broadHead.setLayoutParams(linearParams);
				Broad_half_list.setVisibility(View.GONE);
				sendRelativeLayout.setVisibility(View.GONE);
				imagToAll.setBackgroundResource(R.drawable.broad_half);
				sendAllLayout.setVisibility(View.VISIBLE);
				lookAllLayout.setVisibility(View.VISIBLE);
				lookUserHorizontal.setVisibility(View.VISIBLE);
				
				sendAllEditText.requestFocus();
				final InputMethodManager imm = (InputMethodManager) sendAllEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);					  
				imm.showSoftInput(sendAllEditText, InputMethodManager.SHOW_FORCED);
				new Timer().schedule(new TimerTask()
	            {                    
	                 @Override
	                 public void run()
	                 {                      
	                      imm.hideSoftInputFromWindow(sendAllEditText.getApplicationWindowToken(),0);  
	                      Message msg=new Message();
	      				  msg.what=123458;
	      				  // Sent after the keyboard is hidden; in recorded mode it hides both send
	      				  // bars.
	      				  mHandler.sendMessage(msg);
	                 }

			   }, 500); 
			}
			break;
		case R.id.text_halfall_broad_Send:
			String sendallString=sendAllEditText.getText().toString();
			if(sendallString!=null&&!"".equals(sendallString)){
				sendAllEditText.setText("");
				addMyDanMu(String.valueOf(liveID), sendallString);
			}else {
				Toast.makeText(mContext, "请输入信息!", Toast.LENGTH_SHORT).show();
			}
			break;
			
		//录播播放暂停功能
		case R.id.Imag_Half_Activity_Start:
			// Pausing also drops the pending tick so the progress freezes; resuming posts a new
			// tick 500 ms later.
			if(videoIsStart){
				videoIsStart=false;
				mmVideoView.pause();
				handler.removeCallbacks(runnable); 
				videoStart.setBackgroundResource(R.drawable.broad_start_video);
			}else {
				videoIsStart=true;
				mmVideoView.start();
				videoStart.setBackgroundResource(R.drawable.broad_pause);
				handler.postDelayed(runnable , 500);
			}
			break;
			//弹幕开关
		case R.id.button_half_evaluate:
			// Hides or shows the comment layer; comments keep arriving while it is hidden.
			if(isShowDanMu){
				mDanmakuView.hide();
				isShowDanMu=false;
				evaluateStartButton.setBackgroundResource(R.drawable.broad_danmu_start);
			}else {
				isShowDanMu=true;
				mDanmakuView.show();
				evaluateStartButton.setBackgroundResource(R.drawable.broad_danmu_end);
			}
			break;
			//点赞
		case R.id.linear_broad_half_Love:
			// Likes are sent only for live rooms; the toast comes with code 200022 and the heart
			// animation with the push broadcast.
			if(tabID==0)
				addMyLove(String.valueOf(liveID));
			break;
		default:
			break;
		}

	}
	/**
	 * 功能：添加点赞
	 * @param live_id
	 */
	private void addMyLove(final String live_id) {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		}else {
			new Thread() {
				@Override
				public void run() {
					AddBroadMyLoveJson mAddBroadMyLoveJson;
					try {
						mAddBroadMyLoveJson=WeiYuanCommon.getWeiYuanInfo().addMyLove(live_id);
						WeiYuanCommon.sendMsg(mHandler, 200022, mAddBroadMyLoveJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307,
								mContext.getResources().getString((e.getStatusCode())));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	/**
	 * 功能：添加弹幕
	 * @param live_id
	 * @param content
	 */
	private void addMyDanMu(final String live_id,final String content) {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		}else {
			new Thread() {
				@Override
				public void run() {
					AddMyDanMuJson myDanMuJson;
					try {
						myDanMuJson=WeiYuanCommon.getWeiYuanInfo().addMyDanMu(live_id, content);
						WeiYuanCommon.sendMsg(mHandler, 200023, myDanMuJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307,
								mContext.getResources().getString((e.getStatusCode())));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}
	/**
	 * 功能：直播间举报
	 * @param live_id
	 */
	private void reportBroadMain(final String live_id) {
		if (!WeiYuanCommon.getNetWorkState()) {
			mHandler.sendEmptyMessage(11306);
		}else {
			new Thread() {
				@Override
				public void run() {
					EndBroadLiveJson myDanMuJson;
					try {
						myDanMuJson=WeiYuanCommon.getWeiYuanInfo().reportBroadMain(live_id);
						WeiYuanCommon.sendMsg(mHandler, 200025, myDanMuJson);
					} catch (WeiYuanException e) {
						e.printStackTrace();
						WeiYuanCommon.sendMsg(mHandler,
								11307,
								mContext.getResources().getString((e.getStatusCode())));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	/**
	 * 方法描述:share 回调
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
		public void onCancel(Platform plat, int action) {
			Message msg = new Message();
			msg.what = 3;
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
		public void shareCpgjFriendsLoop() {
			
		}
	}
}
