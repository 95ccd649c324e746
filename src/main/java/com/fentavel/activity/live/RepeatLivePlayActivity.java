/*
 * Plays back a recorded live session as a chain of video segments in a Vitamio VideoView, with the
 * room's social features laid over it: chat comments, likes, gifts, the viewer strip, profile
 * popups, reporting and sharing. onCreate prepares the screen size and libraries, then init reads
 * the RepeatLiveEntity extra, starts the first segment, registers the broadcast receiver and sends
 * the enter-room request. Server calls run on short-lived background threads through
 * WeiYuanCommon.getWeiYuanInfo() and post their results to mHandler by what-code, which updates
 * the views on the main thread. A one-second poll through handler, runnable and startLiveTime
 * drives the time labels and seek bar, and moves on to the next segment when one ends. Room
 * notifications arrive at mReBoradCast, which fills listMsg, listUser and liveGifts; the adapters
 * and popups read those lists.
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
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
import android.widget.SeekBar;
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
import com.fentavel.Entity.LiveMsgs;
import com.fentavel.Entity.LiveNewPraise;
import com.fentavel.Entity.LivePraise;
import com.fentavel.Entity.LiveUser;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.NullEntity;
import com.fentavel.Entity.RepeatLiveEntity;
import com.fentavel.Entity.UserDetailEntity;
import com.fentavel.HomePageActivity;
import com.fentavel.MygradesActivity;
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
import com.fentavel.tools.ToolsUtil;
import com.fentavel.util.HorizontalListView;
import com.fentavel.util.MyDialog;
import com.fentavel.util.PeriscopeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播回放页面
 *
 */
public class RepeatLivePlayActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Overlay buttons found in liveView by init; each one has this activity as its click listener,
     * so onClick routes them by view id.
     */
    ImageButton close_live_btn, gift1_live_btn, share_live_btn, msg_live_btn,
            shear_live_btn, start_live;
    /**
     * Tapping this frame sends a like through dianzan; it is also the anchor view for the share,
     * gift and message popups shown at the bottom.
     */
    FrameLayout fu_main;
    /**
     * Holds the pages for a ViewPager adapter. init fills it with the two main pages; showMsgPager
     * later assigns a new list here for the message popup, and the main pager keeps the adapter it
     * was given at setup.
     */
    List<View> viewList;
    ViewPager viewPager;
    /**
     * liveClearPager is page 0 and liveView is page 1 of the main pager; the pager opens on page
     * 1, and every overlay control below is looked up inside liveView.
     */
    View liveView, liveClearPager;
    /**
     * Screen size in pixels from the default display. The ratio width / height sets the video
     * layout, and the popups are sized from these values: width - 300 for profile and report,
     * height / 5, / 3 and / 2 for share, gift and messages.
     */
    float width, height;
    /**
     * Session id copied from the entity in init; it goes into the share text and share URL and
     * stays empty if the intent carried no entity.
     */
    String liveId = "";

    /**
     * Looked up in the activity layout rather than in liveView, and only when an entity is
     * present.
     */
    private VideoView mmVideoView;
    /**
     * Shows playback as a percent from 0 to 100, written each second by startLiveTime; the
     * listener methods on this activity leave it display-only.
     */
    private SeekBar progressSeekBar;
    /**
     * Position and total duration, written as hh:mm:ss by setTimeTextThis and setTimeTextAll.
     */
    TextView splay_time, total_time;
    /**
     * Both fields are looked up with the same id, R.id.anchor_head, so they refer to the same view
     * in liveView.
     */
    RoundImageView anchorHeader,anchor_head;
    /**
     * Despite its name, this label shows the viewer count: first the entity's onlines value, then
     * renshu after enter and leave notices.
     */
    TextView liveIdTxt;
    /**
     * Tapping this area opens the profile popup for the anchor's uid.
     */
    LinearLayout live_data;
    /**
     * Receives one heart per praise notice from the receiver.
     */
    private PeriscopeLayout periscopeLayout;
    /**
     * Image loader and head-image options are taken from shared statics in ToolsUtil, so each head
     * image in this screen uses the same display settings.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions optionsHead;    //定义图片的属性

    /**
     * Lists listMsg through liveMsgAdapter; the receiver appends to it and refreshes it.
     */
    private ListView msgListView;
    /**
     * Comment input row: danmuEdit holds the text, sendDanmu submits it, and danmu_lay is hidden
     * again by handler case 104 after a successful send.
     */
    EditText danmuEdit;
    Button sendDanmu;
    LinearLayout danmu_lay;
    /**
     * GiftShowManager draws gift animations into this layout; it is built in init and released in
     * onDestroy.
     */
    private LinearLayout giftCon;  // 礼物布局
    private GiftShowManager giftManger;
    /**
     * hai_gold belongs to the profile popup and is rebound on each popup; haigold is the overlay
     * balance, set from the entity and updated after each successful gift.
     */
    TextView hai_gold;
    private TextView haigold; // 用户嗨币总数
    /**
     * Views of the banner shown for notice_note messages, filled and slid away by handler case
     * HANDLER_DALABA.
     */
    TextView labaContent, labaName;
    RoundImageView labaHead;
    RelativeLayout dalaba_lay;
    /**
     * Tab titles and tab indicators of the message popup, recoloured and toggled by
     * MyOnPageChangeListener.
     */
    TextView id_friend_name,id_replay_name;
    ImageView im1,im2;
    //用户资料弹窗的控件
    TextView attention_btn,sendout_num,haifan_num,attention_num,pop_signature,
    pop_gard,pop_year,city_text,pop_hainumber,popUserName,dynamic_btn,homepage_btn,jubao;
    ImageView isMember,sex_woman,location_show;
    RoundImageView popHead;


    /**
     * Chat messages shared with LiveMsgAdapter. notice_init appends the initial batch,
     * notice_comment appends one at a time and keeps at most 200, and handler case 2097153 reads
     * it by position.
     */
    List<LiveMsgs> listMsg = new ArrayList<LiveMsgs>();
    /**
     * Created once, on the first init or comment notice, and reused after that.
     */
    LiveMsgAdapter liveMsgAdapter = null;

    /**
     * isDaLaBa chooses the comment type sent with a comment: "1" when true, "0" when false.
     * isDanmuLay is cleared together with hiding the input row.
     */
    Boolean isDanmuLay = false, isDaLaBa = false;
    /**
     * Viewer list behind hor_listview. Enter and leave notices replace the whole list object with
     * the one from the notice, so a new UserListAdapter is built each time; handler case 2097154
     * indexes it by position.
     */
    List<LiveUser> listUser = new ArrayList<LiveUser>(); // 用户的
    /**
     * Shows the entity's livenum behind a fixed label prefix.
     */
    TextView haiai_number;

    UserListAdapter listUserAdapter;
    /**
     * What-code for the banner message handled in mHandler.
     */
    final int HANDLER_DALABA = 16;
    ViewPager msgpager = null;
    /**
     * Opens the LiveGold screen and passes the current diamond value along.
     */
    LinearLayout piaoshu_;

    /**
     * popMsg is the message popup. pop2 is the report popup, kept as a field so handler case 108
     * can close it once the report result arrives.
     */
    PopupWindow popMsg,pop2;
    /**
     * Filled from server results by handler cases 109 and 113: entries with friendStatus 3 go to
     * friendList, all others go to noAttentionList. Both are cleared before refilling.
     */
    private List<Login> friendList = new ArrayList<Login>();
    private List<Login> noAttentionList = new ArrayList<Login>();
    /**
     * Rebuilt on each list result and only when its list is not empty, so an empty result leaves
     * the previous adapter in place.
     */
    FriendListAdapter friendAdapter, noAttentionAdapter;
    View pFriend,pNoFollow ;
    ListView friendMsg, friendNoAtt;
    /**
     * Last profile loaded by handler case 102. The follow button in onClick reads its uid, so a
     * profile must have loaded before that button is pressed.
     */
    UserDetailEntity  mUserDetail;
    /**
     * Horizontal viewer strip bound to listUser.
     */
    HorizontalListView hor_listview;


    /**
     * Gift catalogue appended from notice_init; the gift grid shows it, and a tap sends the gift
     * at the tapped position.
     */
    List<LiveGifts> liveGifts = new ArrayList<LiveGifts>();

    /**
     * The order matters: the content view must exist before init looks up views, width and height
     * must be set before startVideoView computes the video layout, and the image loader and
     * ShareSDK must be ready before init and the share buttons use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // mContext is used for toasts, dialogs and adapters throughout, including inside the
        // anonymous listeners.
        mContext = this;
        setContentView(R.layout.activity_repeatlive);

        // 获取手机显示屏幕宽和高
        WindowManager wm = this.getWindowManager();
        // getWidth and getHeight on the default display give the size in pixels; they are stored
        // as floats so width / height is a fractional aspect ratio.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        Vitamio.isInitialized(this);

        imageLoader = ToolsUtil.imageLoader;
        optionsHead = ToolsUtil.headOptions;

        // ShareSDK is initialised before any of qq, weChat, weibo or WechatMoments can ask it for
        // a Platform.
        ShareSDK.initSDK(this);

        init();
    }

    /**
     * Builds the two-page pager first, so it exists even without an entity. All playback, receiver
     * and control setup depends on the RepeatLiveEntity extra.
     */
    private void init() {

        viewPager = (ViewPager) findViewById(R.id.live_viewpager);
        LayoutInflater lf = LayoutInflater.from(this);
        liveClearPager = lf.inflate(R.layout.viewpage_playlive_clear, null);
        liveView = lf.inflate(R.layout.viewpager_repeatlive, null);

        viewList = new ArrayList<View>();
        viewList.add(liveClearPager);
        viewList.add(liveView);
        viewPager.setAdapter(new SeachViewPager(viewList));
        // Opens on page 1, liveView, which holds the playback controls and overlays.
        viewPager.setCurrentItem(1);

        progressSeekBar = (SeekBar) liveView.findViewById(R.id.skbProgress_half2);
        progressSeekBar.setOnSeekBarChangeListener(this);
        splay_time = (TextView) liveView.findViewById(R.id.splay_time);
        total_time = (TextView) liveView.findViewById(R.id.total_time);
        start_live = (ImageButton) liveView.findViewById(R.id.start_lives);
        start_live.setOnClickListener(this);

        // The extra key is "StartLiveEntity"; the object must be a Serializable RepeatLiveEntity.
        liveEntity = (RepeatLiveEntity) getIntent().getSerializableExtra("StartLiveEntity");  //获取直播信息

        // Without an entity only a message is shown: no video starts, no receiver is registered
        // and no gift manager is created. This is why onDestroy checks liveEntity before
        // unregistering and releasing.
        if (liveEntity == null) {
            showShortProgress("出了点问题.");
        } else {
            liveId= liveEntity.getLiveid();

            // The share link combines the current user id from WeiYuanCommon with the session id;
            // qq, weChat, weibo and WechatMoments all reuse it.
            String userId = String.valueOf(WeiYuanCommon.getUserId(BMapApiApp.getInstance()));
            shareUrl = "http://share.example/ilive/v/?uid=" + userId + "&sessid=" + liveId;

            mmVideoView = (VideoView) findViewById(R.id.surface_view);

            // The entity's segment URLs are appended to the list. With at least one URL, playback
            // starts at index 0 and videoSize records the count. With none, startVideoView gets an
            // empty string and falls back to its fixed stream path.
            urlList.addAll(liveEntity.getVideoUrl());
            if (urlList != null && urlList.size() > 0) {
                playUrl = urlList.get(0);
                videoSize = urlList.size();
                startVideoView(playUrl);
            } else {
                urlList = new ArrayList<String>();
                startVideoView("");
            }

            // The receiver needs to be live before the enter request, because the notice_init
            // reply carries the initial gifts, messages and viewers that fill liveGifts, listMsg
            // and listUser.
            register();  // 先注册，进入直播间的通知才不会早于接收者
            startPlaiLive();  // 进入直播间


            anchorHeader = (RoundImageView) liveView.findViewById(R.id.anchor_head);
            liveIdTxt = (TextView) liveView.findViewById(R.id.live_id);
            // The onlines value is shown as is and also parsed into renshu when it is not null or
            // empty; a non-numeric value makes Integer.parseInt throw a NumberFormatException
            // here.
            liveIdTxt.setText(liveEntity.getOnlines()+"");
            if (liveEntity.getOnlines()!=null&&!"".equals(liveEntity.getOnlines())){
                renshu =Integer.parseInt(liveEntity.getOnlines());
            }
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
            // The anchor's head image comes from the entity's headsmall URL, using the shared head
            // options.
            imageLoader.displayImage(liveEntity.getHeadsmall(), anchor_head, optionsHead);
            //另外加的打赏，礼物

            fu_main = (FrameLayout) liveView.findViewById(R.id.fu_main);
            // Each tap sends one like request; the hearts that appear come only from the
            // notice_praise broadcast.
            fu_main.setOnClickListener(this);
            periscopeLayout = (PeriscopeLayout) liveView.findViewById(R.id.periscope);
            msgListView = (ListView) liveView.findViewById(R.id.msg_listview);

            danmuEdit = (EditText) liveView.findViewById(R.id.danmu_edit);
            sendDanmu = (Button) liveView.findViewById(R.id.send_danmu);
            sendDanmu.setOnClickListener(this);
            danmu_lay = (LinearLayout) liveView.findViewById(R.id.danmu_lay);
            hor_listview = (HorizontalListView) liveView.findViewById(R.id.hor_listview);

            dalaba_lay = (RelativeLayout) liveView.findViewById(R.id.dalaba_lay);
            labaHead = (RoundImageView) liveView.findViewById(R.id.laba_head);
            labaName = (TextView) liveView.findViewById(R.id.laba_username);
            labaContent = (TextView) liveView.findViewById(R.id.laba_content);

            this.giftCon = (LinearLayout)liveView.findViewById(R.id.gift_con);
            // The manager draws into giftCon; gifts from other users reach it through addGift in
            // the notice_gift branch of the receiver.
            giftManger = new GiftShowManager(this, this.giftCon);

            haigold = (TextView) liveView.findViewById(R.id.haigold);
            // Starts from the entity's diamond value and is replaced by the balance returned after
            // each successful gift send.
            haigold.setText(liveEntity.getDiamond());
            piaoshu_ =(LinearLayout)liveView.findViewById(R.id.piaoshu_);
            piaoshu_.setOnClickListener(this);

            haiai_number = (TextView) liveView.findViewById(R.id.haiai_number);
            haiai_number.setText("嗨号:"+liveEntity.getLivenum());
        }

    }


    /**
     * Subscribes mReBoradCast to fourteen notice actions. Actions that have no branch in the
     * receiver still arrive and fall through without effect. The matching unregisterReceiver in
     * onDestroy runs only when liveEntity is non-null, which is the same condition under which
     * this method is called.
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
        this.registerReceiver(mReBoradCast, filter);
    }

    @Override
    public void onClick(View v) {

        // BaseActivity's handler runs first for every click; the switch below then routes this
        // screen's own view ids.
        super.onClick(v);
        switch (v.getId()) {
            // Both branches send the same request; handler case 103 decides the new label by
            // flipping isFollows when the server answers with code 0. For example, isFollows 0
            // with a successful result becomes 1, and the button shows the followed text in gray.
            case R.id.attention_btn:  //关注用户
                if(isFollows==0){  //点击关注
                    attentionUser(mUserDetail.getUid());
                }else{  //点击取消关注
                    attentionUser(mUserDetail.getUid());
                }
                break;

            case R.id.fu_main:  //点赞
                dianzan();
                break;
            case R.id.live_data: //弹出主播资料
                // Passing 1 skips the quick prefill from liveEntity, so the popup stays blank
                // until getUserData's result reaches handler case 102.
                showmyData(1,liveEntity.getUid());
                break;
            case R.id.piaoshu_: //跳转到嗨币页面
                Intent intent = new Intent(this,LiveGold.class);
                // The entity's diamond value goes along as the "haibi" extra.
                intent.putExtra("haibi",liveEntity.getDiamond());
                startActivity(intent);
                break;
            case R.id.send_danmu:  //评论
                // Only an exactly empty string is rejected; text made only of spaces is still
                // sent.
                String danmuString = danmuEdit.getText().toString();
                if ("".equals(danmuString)) {
                    showLongProgress("评论内容不可为空!");
                    break;
                }
                // The comment type string is "1" when isDaLaBa is true and "0" otherwise; it is
                // passed through sendDanmu to commentSend unchanged.
                if(!isDaLaBa){
                    sendDanmu(liveEntity.getLiveid(), danmuString,"0");
                }else{
                    sendDanmu(liveEntity.getLiveid(), danmuString,"1");
                }


                break;
            case R.id.close_live_btn:   //关闭页面
                closeLive();
                break;
            case R.id.gift1_live_btn:   //礼物
                popupwindowGift();
                break;
            case R.id.share_live_btn:  //分享
                popupwindowShare();
                break;
            case R.id.msg_live_btn:  //消息
                showMsgPager();
                break;
            case R.id.shear_live_btn: //截屏
                // Captures the root view of the clicked button, which covers the whole window
                // content.
                ToolsUtil.myScreenshot(v.getRootView(),mContext);
                break;
            case R.id.start_lives:  //暂停播放
                // isPlayLive true means playing. A press pauses and shows the live_pause icon, and
                // the next press resumes with the live_start icon. The one-second poll keeps
                // running while paused; it just reads an unchanged position.
                if (isPlayLive) {
                    start_live.setImageDrawable(getResources().getDrawable(R.drawable.live_pause));
                    isPlayLive = false;
                    mmVideoView.pause();

                } else {
                    start_live.setImageDrawable(getResources().getDrawable(R.drawable.live_start));
                    isPlayLive = true;
                    mmVideoView.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * thisVideoProgress keeps the position in milliseconds that startLiveTime read last.
     */
    private long liveTimeLong = 0, thisVideoProgress = 0;

    /**
     * Also set to false by startLiveTime after the last segment finishes.
     */
    Boolean isPlayLive = true;
    String shareUrl = "";
    /**
     * Loads a URL into the VideoView and sets up its listeners. thisVideoID becomes the 1-based
     * index of the URL in urlList. For example, with urlList [a, b, c], playing b sets thisVideoID
     * to 2, so at the end startLiveTime plays urlList.get(2), which is c. A URL not found in the
     * list gives indexOf -1, so thisVideoID becomes 0. With duplicate URLs the first occurrence
     * wins.
     */
    private void startVideoView(String url) {
        Log.i(xTAG, "播放地址" + url);
        if (!"".equals(url) && url != null) {
            thisVideoID = urlList.indexOf(url) + 1;
        }

        String s ="";
        // An empty URL plays a fixed fallback stream path. A null URL skips the index update above
        // and reaches setVideoPath unchanged.
        if ("".equals(url)) {
            s = "http://203.0.113.10/ts/cam0.ts";
        } else {
            s = url;
        }

        mmVideoView.setBufferSize(100);
        mmVideoView.setVideoPath(s);
        mmVideoView.requestFocus();
        // Playback errors go to videoErrorListener, which retries playUrl up to its limit.
        mmVideoView.setOnErrorListener(videoErrorListener);

        // Layout mode 1 is passed together with the screen aspect ratio.
        mmVideoView.setVideoLayout(1, width / height);

        // Each prepared segment plays at 1.2 times normal speed and then starts the one-second
        // poll. The poll chain that reaches the end of a segment stops posting, and the next
        // segment's prepare starts a new chain.
        mmVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.2f);
                startLiveTime(); //开启时间
            }
        });

        // Clears the view background on each buffering update; NewApi is suppressed because
        // View.setBackground needs API 16.
        mmVideoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @SuppressLint("NewApi")
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mmVideoView.setBackground(null);
            }
        });
    }

    /**
     * These seek bar callbacks are empty, so touching the bar does not move playback.
     */
    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
    }


    /**
     * Main-thread dispatcher for every what-code posted by the background threads, the poll
     * runnable, the reconnect timer, the receiver and the list adapters that are given this
     * handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Posted by the error listener's timer three seconds after a playback error; it
                // reloads the same playUrl on the main thread.
                case 123456:
                    startVideoView(playUrl);
                    break;
                // One poll tick, posted each second by runnable.
                case 200040:
                    startLiveTime();
                    break;
                // Shows the banner, fills it from the message, and slides it along X from 0 to -4
                // times its own width over 3000 ms; when the animation ends the banner is hidden
                // again. A null message leaves the banner visible with no animation.
                case HANDLER_DALABA:
                    final LiveMsgs lu = (LiveMsgs)msg.obj;
                    dalaba_lay.setVisibility(View.VISIBLE);
                    if (lu!=null){
                        imageLoader.displayImage(lu.getHeadsmall(), labaHead, optionsHead);
                        labaName.setText(lu.getUname());
                        labaContent.setText(lu.getMsg());
                        AnimationSet animationSet = new AnimationSet(true);
                        TranslateAnimation translateAnimation = new TranslateAnimation(
                                Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, -4f,
                                Animation.RELATIVE_TO_SELF, 0f,
                                Animation.RELATIVE_TO_SELF, 0f);
                        //设置时间
                        translateAnimation.setDuration(3000);
                        animationSet.addAnimation(translateAnimation);
                        dalaba_lay.startAnimation(animationSet);
                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                dalaba_lay.setVisibility(View.GONE);
                            }
                        });

                    }
                    break;

                // Sent only after userExitLive returns without an exception.
                case 100:  //关闭直播
                    finish();
                    break;
                case 1235:  //提示已经下播
                    Toast.makeText(mContext, "播主关闭了直播!", Toast.LENGTH_SHORT).show();
                    break;
                // Counts reconnect attempts. Because the increment arrives through this queue,
                // each error sees the count from earlier retries: errors one to five retry, which
                // leaves the count at 5, and a sixth error gives up.
                case 1236:
                    getLiveBroadNumber++;
                    break;
                // Hides the progress dialog and shows the message text carried in obj, here the
                // timeout string from the worker threads.
                case 11307:
                    hideProgressDialog();
                    showShortProgress((String) msg.obj);
                    break;

                // The result is stored as mUserDetail before the popup is filled, so the follow
                // button can use its uid.
                case 102:  //获取用户信息成功
                    UserDetailEntity ud = (UserDetailEntity) msg.obj;
                    mUserDetail = ud;
                    if (mUserDetail != null) {
                        updateUserDetial(ud);
                    }
                    break;
                case 103:  //关注
                    // A null result, a missing state or a nonzero code all show the same failure
                    // toast and leave isFollows unchanged.
                    CommonJson<NullEntity> result = (CommonJson<NullEntity>) msg.obj;

                    if (result != null) {
                        if (result.getState() != null && result.getState().getCode() == 0) {
                            if (isFollows == 0) {  // 加关注
                                isFollows = 1;
                                attention_btn.setText("已关注");
                                attention_btn.setTextColor(getResources().getColor(R.color.gray));
                            } else {  //取消关注
                                isFollows = 0;
                                attention_btn.setText("关注");
                                attention_btn.setTextColor(getResources().getColor(R.color.popup_data));
                            }
                        } else {
                            showShortProgress("关注失败");
                        }
                    } else {
                        showShortProgress("关注失败");
                    }
                    break;
                case 104:  //提交评论
                    // Code 0 clears the input and hides the row, code 1 shows the server's
                    // message, and any other code changes nothing.
                    com.fentavel.Entity.State sate = (com.fentavel.Entity.State) msg.obj;
                    if (sate.getCode() == 0) {
                        danmuEdit.setText("");
                        danmu_lay.setVisibility(View.GONE);
                        isDanmuLay = false;
                    } else if (sate.getCode() == 1) {
                        showLongProgress(sate.getMsg() + "");
                    }
                    break;
                case 105:  //打赏成功
                    // On code 0 the balance label is updated only when the returned diamond is
                    // non-empty. A null result shows the request-failed text; any other code shows
                    // the server's message.
                    CommonJson<LiveDiamondEntity> sates = (CommonJson<LiveDiamondEntity>) msg.obj;
                    if (sates != null && sates.getState().getCode() == 0) {
                        if (!"".equals(sates.getData().getDiamond()) && sates.getData().getDiamond() != null) {
                            haigold.setText(sates.getData().getDiamond() + "");
                        }
                    } else if (sates == null) {
                        showLongProgress("请求失败!");
                    } else {
                        showLongProgress(sates.getState().getMsg());
                    }
                    break;
                // The results of setting an admin (106) and muting a user (107) are both just
                // shown as the server's message.
                case 106:
                case 107:
                    showLongProgress(((com.fentavel.Entity.State) msg.obj).getMsg());
                    break;

                case 108:  //举报成功
                    // Shows the server message, or a retry prompt when there is none, and closes
                    // the report popup either way.
                    com.fentavel.Entity.State state3 = (com.fentavel.Entity.State) msg.obj;
                    if (state3 != null && state3.getMsg() != null) {
                        showLongProgress(state3.getMsg());
                    } else {
                        showLongProgress("举报失败,请重试!");
                    }
                    if(pop2!=null){
                        pop2.dismiss();
                    }
                    break;
                case 109:
                    // Keeps only entries whose friendStatus equals 3; handler case 113 keeps the
                    // complementary set for the other tab. Code 1 shows the server's message as a
                    // toast.
                    CommonListJson<Login> friendNewList = (CommonListJson<Login>) msg
                            .obj;
                    if (friendNewList != null && friendNewList.getState() != null) {

                        if (friendNewList.getState().getCode() == 0) {
                            if (friendNewList.getData() != null) {
                                friendList.clear();

                                for (int i = 0; i < friendNewList.getData().size(); i++) {
                                    if (friendNewList.getData().get(i).getFriendStatus() == 3) {
                                        friendList.add(friendNewList.getData().get(i));
                                    }
                                }
                                if (friendList != null && friendList.size() > 0) {

                                    friendAdapter = new FriendListAdapter(friendList, mContext,mHandler);
                                    friendMsg.setAdapter(friendAdapter);
                                }
                            }
                        } else if (friendNewList.getState().getCode() == 1) {
                            Toast.makeText(RepeatLivePlayActivity.this,
                                    friendNewList.getState().getMsg(), Toast.LENGTH_LONG)
                                    .show();
                        }

                    }
                    break;
                case 113:
                    // Unlike case 109 this does not look at the state code; any non-null data list
                    // is filtered by friendStatus other than 3.
                    CommonListJson<Login> onattonList = (CommonListJson<Login>) msg.obj;
                    if (onattonList != null && onattonList.getData() != null) {
                        noAttentionList.clear();
                        for (int i = 0; i < onattonList.getData().size(); i++) {
                            if (onattonList.getData().get(i).getFriendStatus() != 3) {
                                noAttentionList.add(onattonList.getData().get(i));

                            }
                        }
                        if (noAttentionList != null && noAttentionList.size() > 0) {

                            noAttentionAdapter = new FriendListAdapter(noAttentionList, mContext,mHandler);
                            friendNoAtt.setAdapter(noAttentionAdapter);

                        }
                    }
                    break;

                // renshu has already been set from the size of the notice's user list by the
                // notice_enter branch.
                case 111:
                    liveIdTxt.setText(renshu+"");
                    break;
                // One leave notice lowers the count by exactly one, whatever the notice contained.
                case 112:
                    renshu--;
                    liveIdTxt.setText(renshu+"");
                    break;
                // arg1 is taken as a row position in listMsg, and the popup opens for that
                // message's uid; this handler is passed to LiveMsgAdapter as it is built.
                case 2097153:  //点击消息条目弹出用户信息
                    int position = msg.arg1;
                    showmyData(1,listMsg.get(position).getUid());
                    break;
                // arg1 is taken as a position in listUser, which the enter and leave notices may
                // have replaced since the strip was drawn.
                case 2097154:  //点击头像弹出用户信息
                    int userPosition = msg.arg1;
                    Log.i(xTAG, "点击头像:"+listUser.get(userPosition).toString());
                    showmyData(1,listUser.get(userPosition).getUid());
                    break;
            }

        }
    };


    /**
     * Reads duration and position in milliseconds and turns them into a whole percent. For
     * example, 30000 of 120000 gives 25. A duration of 0 with position 0 gives NaN, which the int
     * cast turns into 0, so polling continues; a positive position over 0 gives Infinity, which
     * casts to Integer.MAX_VALUE and counts as the end.
     */
    private void startLiveTime() {
        long allTime = mmVideoView.getDuration();  //获取总时长
        setTimeTextAll(allTime);

        long thisTime = mmVideoView.getCurrentPosition(); // 当前时间
        thisVideoProgress = thisTime;

        setTimeTextThis(thisTime);

        int progress = (int) (thisTime * 1.0 / allTime * 100);
        progressSeekBar.setProgress(progress);

        Log.i(xTAG, "==progress==" + progress);
        Log.i(xTAG, "总时间:" + allTime + "  当前时间:" + thisTime);
        // thisVideoID is 1-based, so urlList.get(thisVideoID) is the next segment when it exists.
        // For example, with 3 URLs and thisVideoID 2, size 3 >= 3 plays index 2; with thisVideoID
        // 3, 3 >= 4 fails and playback stops.
        if (progress >= 100) {
            if (urlList != null && urlList.size() >= thisVideoID + 1) {
                // 还有下一段视频，继续播放
                playUrl = urlList.get(thisVideoID);
                startVideoView(playUrl);
            } else {
                // After the last segment, playback stops, the icon resets, and no further tick is
                // posted.
                mmVideoView.stopPlayback();
                start_live.setImageDrawable(getResources().getDrawable(R.drawable.live_pause));
                isPlayLive = false;
            }
        } else {
            // The next tick travels through runnable to mHandler's 200040 case, which calls this
            // method again.
            handler.postDelayed(runnable, 1000);//每秒执行一次runnable.
        }

    }

    /**
     * Used only to delay runnable; onDestroy removes runnable from it.
     */
    private Handler handler = new Handler();
    //启动计时器
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(200040);
        }
    };

    /**
     * Splits milliseconds into hours, minutes and seconds and pads each below 10 with a leading
     * zero. For example, 3725000 ms gives 1 h, 125000 ms left, which is 2 min and 5 s, shown as
     * "01:02:05". Hours of 100 or more print in full.
     */
    private void setTimeTextThis(long time) {

        int h = (int) (time / 3600000);
        int m = (int) (time % 3600000 / (60000));
        int s = (int) (time % 3600000 % (60000) / 1000);
        String mtime = ((h < 10) ? ("0" + h) : h) + ":" + ((m < 10) ? ("0" + m) : m) + ":" + ((s < 10) ? ("0" + s) : s);
        splay_time.setText(mtime);

    }

    /**
     * Same split and padding as setTimeTextThis, written to the total-time label.
     */
    private void setTimeTextAll(long time) {
        int h = (int) (time / 3600000);
        int m = (int) (time % 3600000 / (60000));
        int s = (int) (time % 3600000 % (60000) / 1000);
        String mtime = ((h < 10) ? ("0" + h) : h) + ":" + ((m < 10) ? ("0" + m) : m) + ":" + ((s < 10) ? ("0" + s) : s);
        total_time.setText(mtime);

    }

    private void setTimeText(long time) {

        int h = (int) (time / 3600000);
        int m = (int) (time % 3600000 / (60000));
        int s = (int) (time % 3600000 % (60000) / 1000);

        // Hours above 12 are reduced by 12, so 13 becomes 1 and is then padded to "01".
        if (h > 12) {
            h = h - 12;
        }

        String mtime = ((h < 10) ? ("0" + h) : h) + ":" + ((m < 10) ? ("0" + m) : m) + ":" + ((s < 10) ? ("0" + s) : s);

    }

    /**
     * Sends the enter-room request on a background thread. mBaseHandler receives 69906 with the
     * loading text before the call and 69907 after it. A WeiYuanException instead posts 11307 with
     * the timeout text to mHandler.
     */
    private void startPlaiLive() {
        new Thread() {

            public void run() {
                try {

                    WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));
                    WeiYuanCommon.getWeiYuanInfo().userEnterLive(liveEntity.getLiveid()); //进入直播间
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

    /**
     * Both the close button and the back key come here; only the confirm button leads to the exit
     * request, and cancel does nothing.
     */
    private void closeLive() {
        MyDialog.showAlertView(this, 0, "", "你确定结束观看直播吗?", "取消", new String[]{"确定"}, new MyDialog.OnAlertViewClickNormalListener() {

            @Override
            public void confirm(String indexStr) {

                stopLiveBrost();

            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * finish only follows a successful userExitLive, through handler case 100. On a
     * WeiYuanException the screen stays open and shows the timeout text.
     */
    private void stopLiveBrost() {

        new Thread() {
            public void run() {
                try {

                    WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));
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
        // Only the first back event is caught; events repeated by holding the key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            closeLive();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 弹出用户资料窗口
     *
     */
    private void showmyData(int isBoZhu, final String fuid) {
        //加载数据
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_personage_data, null);
        // Inflates a fresh profile popup on each call and points the shared popup fields at it.
        // isBoZhu 0 fills the head and name from liveEntity straight away; every caller in this
        // file passes 1. getUserData then fills the rest through handler case 102.
        final PopupWindow pop = new PopupWindow(view, (int) width - 300, LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        // The background drawable and focus let the popup take key events and close on the back
        // key or an outside touch.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);


        ImageButton close_window = (ImageButton) view.findViewById(R.id.close_window);
        close_window.setOnClickListener(new View.OnClickListener() {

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
        // The follow button uses this activity as its listener, so its click goes through
        // onClick's attention_btn case.
        attention_btn.setOnClickListener(this);
        dynamic_btn = (TextView) view.findViewById(R.id.dynamic_btn);
        homepage_btn = (TextView) view.findViewById(R.id.homepage_btn);
        location_show = (ImageView) view.findViewById(R.id.f_levle);
        sex_woman = (ImageView) view.findViewById(R.id.sex_woman);
        jubao = (TextView) view.findViewById(R.id.jubao);
        if (isBoZhu == 0) {
            if (!"".equals(liveEntity.getHeadsmall())) {
                imageLoader.displayImage(liveEntity.getHeadsmall(), popHead, optionsHead);
            }
            popUserName.setText(liveEntity.getNickname());
        }
        getUserData(fuid);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    /**
     * 获取用户详情
     */
    private void getUserData(final String fuid) {
        // 启动一个线程获取用户详情
        new Thread(new Runnable() {
            public void run() {
                try {

                    // Fetches the profile for fuid on a background thread. Only a non-null result
                    // is posted to mHandler as 102, after 69907 has already gone to mBaseHandler.
                    // On a WeiYuanException, 11114 with the string for the exception's status code
                    // goes to mBaseHandler.
                    WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));
                    UserDetailEntity userDeatil = WeiYuanCommon.getWeiYuanInfo().userDetail(fuid);
                    mBaseHandler
                            .sendEmptyMessage(69907);
                    if (userDeatil != null) {
                        WeiYuanCommon.sendMsg(mHandler, 102, userDeatil);
                    }
                } catch (WeiYuanException e) {
                    WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
                }
            }
        }).start();
    }

    /**
     * 更新详情
     *
     * @param ud
     */
    private void updateUserDetial(final UserDetailEntity ud) {

        // Fills the most recently inflated popup. The click handlers set below keep a reference to
        // ud, so each one acts on the user this popup was filled for.
        if (!"".equals(ud.getHeadsmall())) {
            imageLoader.displayImage(ud.getHeadsmall(), popHead, optionsHead);
        }

        popHead.setOnClickListener(new View.OnClickListener() {
            //点击头像弹出用户管理
            @Override
            public void onClick(View arg0) {
                //判断是否就是自己的头像
                String myuid = String.valueOf(WeiYuanCommon.getUserId(BMapApiApp.getInstance()));
                // Tapping the head opens the admin dialog only for other users, compared by uid
                // string with the current user id.
                if (!myuid.equals(ud.getUid())){
                    userAdministration(ud.getUid());
                }
            }
        });
        popUserName.setText(ud.getNickname());
        // Only "1" shows the badge; "0" and any other value hide it.
        if ("1".equals(ud.getRzstatus())) {
            isMember.setVisibility(View.VISIBLE);
        } else if ("0".equals(ud.getRzstatus())) {
            isMember.setVisibility(View.GONE);
        } else {
            isMember.setVisibility(View.GONE);
        }
        pop_hainumber.setText("嗨号:" + ud.getUid());
        // An empty hometown shows a fixed placeholder; age and signature fall back the same way,
        // to "unknown" text and the sign_hint string.
        if (!"".equals(ud.getHometown())) {
            city_text.setText(ud.getHometown());
        } else {
            city_text.setText("火星");
        }
        if (!"".equals(ud.getAge())) {
            pop_year.setText(ud.getAge());
        } else {
            pop_year.setText("未知");
        }
        pop_gard.setText(ud.getLevel());
        if (!"".equals(ud.getSign())) {
            pop_signature.setText("签名:" + ud.getSign());
        } else {
            pop_signature.setText(getResources().getString(R.string.sign_hint));
        }
        attention_num.setText("关注:" + ud.getFollows());
        haifan_num.setText("粉丝:" + ud.getFans());
        sendout_num.setText("送出:" + ud.getDeliver());
        hai_gold.setText("嗨币:" + ud.getDiamond());
        String sex = ud.getGender();
        // "1" shows the female icon; "0" and any other value show the male icon.
        if ("0".equals(sex)) {
            sex_woman.setImageDrawable(getResources().getDrawable(
                    R.drawable.sex_man));
        } else if ("1".equals(sex)) {
            sex_woman.setImageDrawable(getResources().getDrawable(
                    R.drawable.sex_woman));
        } else {
            sex_woman.setImageDrawable(getResources().getDrawable(
                    R.drawable.sex_man));
        }

        // Only "0" counts as not followed. Any other value, null included, sets isFollows to 1 and
        // the followed label.
        if ("0".equals(ud.getIsAttention())) {
            isFollows = 0;
            attention_btn.setText("关注");
            attention_btn.setTextColor(getResources().getColor(R.color.popup_data));
        } else {
            isFollows = 1;
            attention_btn.setText("已关注");
            attention_btn.setTextColor(getResources().getColor(R.color.gray));
        }

        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popLiveReport(ud);

            }
        });
        homepage_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(RepeatLivePlayActivity.this, HomePageActivity.class);
                it.putExtra("UserDetailEntity", ud);
                startActivity(it);
            }
        });
        dynamic_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Builds a Login from the profile for MygradesActivity. Integer.parseInt throws if
                // isfriend is null or not numeric; "input" is passed as 0.
                Login login = new Login();
                login.uid = ud.getUid();
                login.headsmall = ud.getHeadsmall();
                login.nickname = ud.getNickname();
                login.isfriend = Integer.parseInt(ud.getIsfriend());
                login.cover = ud.getCover();
                login.albumCover = ud.getAlbumCover();
                Intent it = new Intent(RepeatLivePlayActivity.this, MygradesActivity.class);
                it.putExtra("UserDetailEntity", login);
                it.putExtra("input", 0);
                startActivity(it);
            }
        });

    }


    /**
     * 0 means the shown user is not followed and 1 means followed. One field serves every profile
     * popup: updateUserDetial sets it and handler case 103 flips it.
     */
    int isFollows = 0;

    /**
     * 关注用户
     *
     * @param fuid
     */
    private void attentionUser(final String fuid) {

        // Posts the result to mHandler as 103 even when it is null; that case treats null as a
        // failure.
        new Thread() {
            public void run() {
                try {

                    WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));

                    CommonJson<NullEntity> result = WeiYuanCommon.getWeiYuanInfo().setAttentionHA(fuid);
                    WeiYuanCommon.sendMsg(mHandler, 103, result);

                    mBaseHandler
                            .sendEmptyMessage(69907);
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
     * 发送评论
     *
     */
    private void sendDanmu(final String liveid,final String content,final String type) {

        // Sends the comment on a background thread and posts the returned State to mHandler as
        // 104.
        new Thread() {
            public void run() {
                try {

                    WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));

                    com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().commentSend(liveid,content,type);
                    WeiYuanCommon.sendMsg(mHandler, 104, result);

                    mBaseHandler
                            .sendEmptyMessage(69907);
                } catch (WeiYuanException e) {

                    Message msg = new Message();
                    msg.what = 11307;
                    msg.obj = getResources().getString(R.string.timeout);
                    mHandler.sendMessage(msg);
                }
            }

        }.start();
    }

    private void popupwindowShare() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_share, null);
        // Full width and one fifth of the screen height, shown at the bottom over fu_main. Each
        // service button calls its own share method, and all of them report through paListener.
        final PopupWindow popWin = new PopupWindow(view, LayoutParams.MATCH_PARENT, (int) height / 5);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);
        popWin.setBackgroundDrawable(new BitmapDrawable());
        ImageView shareClose = (ImageView) view.findViewById(R.id.share_close);
        shareClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWin.dismiss();
            }
        });
        popWin.showAtLocation(fu_main, Gravity.BOTTOM, 0, 0);

        TextView share_wechat = (TextView) view.findViewById(R.id.share_wechat);
        share_wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                weChat();
            }
        });

        TextView share_weibo = (TextView) view.findViewById(R.id.share_weibo);
        share_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                weibo();
            }
        });

        //QQ
        TextView share_qq = (TextView) view.findViewById(R.id.share_qq);
        share_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                qq();
            }
        });
        //朋友圈
        TextView share_momontens = (TextView) view.findViewById(R.id.share_momontens);
        share_momontens.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                WechatMoments();
            }
        });

    }

    private void popupwindowGift() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_gift, null);
        // Each opening builds a new GiftAdapter over liveGifts as it stands, so the grid is empty
        // until notice_init has delivered the gift list.
        final PopupWindow popWin = new PopupWindow(view, LayoutParams.MATCH_PARENT, (int) height / 3);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);
        popWin.setBackgroundDrawable(new BitmapDrawable());
        ImageView shareClose = (ImageView) view.findViewById(R.id.gift_close);
        shareClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWin.dismiss();
            }
        });

        GridView gridview_gift = (GridView) view.findViewById(R.id.gridview_gift);

        GiftAdapter giftAdapter = new GiftAdapter(liveGifts,mContext);
        gridview_gift.setAdapter(giftAdapter);

        popWin.showAtLocation(fu_main, Gravity.BOTTOM, 0, 0);

        gridview_gift.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, final int psiotion, long arg3) {
                //礼物打赏
                new Thread() {
                    public void run() {
                        try {

                            WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));
                            // The tapped position indexes liveGifts at send time; the result goes
                            // to mHandler as 105, which updates the balance label.
                            CommonJson<LiveDiamondEntity> result = WeiYuanCommon.getWeiYuanInfo().sendGift(liveEntity.getLiveid(),liveGifts.get(psiotion).getId());
                            WeiYuanCommon.sendMsg(mHandler, 105, result);

                            mBaseHandler
                                    .sendEmptyMessage(69907);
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

    /**
     * Report reason from 1 to 4, set from the radio buttons when the report button is pressed; 4
     * is the default.
     */
    int reportType;

    /**
     * 点赞 通过线程来实现
     *
     */
    private void dianzan() {

        // Sends a like on a background thread and posts nothing back; failures are only printed to
        // the log.
        new Thread(new Runnable() {
            public void run() {
                try {

                    //点赞
                    WeiYuanCommon.getWeiYuanInfo().praiseLive(liveEntity.getLiveid());

                } catch (WeiYuanException e) {

                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 弹出显示用户管理
     */
    private void userAdministration(final String fuid){

        // The dialog returns the chosen label, and confirm compares it to the same literal
        // strings. Renaming an item in the array needs the same change in confirm. The admin-list
        // choice has no action.
        MyDialog.ShowDialog(this, "管理", new String[]{"设为管理","管理员列表","禁言"},new MyDialog.DialogItemClickListener() {

            @Override
            public void confirm(String result) {
                        if (result.equals("设为管理")) {
                            //设为管理员
                            setLiveAdmin(liveEntity.getLiveid(),fuid);

                        } else if (result.equals("管理员列表")) {

                        } else if (result.equals("禁言")){
                            //禁言
                            setUserSlience(liveEntity.getLiveid(),fuid);
                        }

            }

        });

    }


    /**
     * 设置管理员
     */
    private void setLiveAdmin(final String liveid,final String fuid){

        // The returned State goes to mHandler as 106, which only shows its message.
        new Thread() {
            public void run() {
                try {

                    WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));

                    com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().setLiveAdmin(liveid,fuid);
                    WeiYuanCommon.sendMsg(mHandler, 106, result);

                    mBaseHandler
                            .sendEmptyMessage(69907);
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
     * 禁言
     */
    private void setUserSlience(final String liveid,final String fuid){

        // The returned State goes to mHandler as 107, handled together with 106.
        new Thread() {
            public void run() {
                try {

                    WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));

                    com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().setUserSlience(liveid,fuid);
                    WeiYuanCommon.sendMsg(mHandler, 107, result);

                    mBaseHandler
                            .sendEmptyMessage(69907);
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
     * 举报界面
     *
     */
    private void popLiveReport(final UserDetailEntity ud){
        View view = LayoutInflater.from(this).inflate(R.layout.pop_report, null);

        // Stored in pop2 so handler case 108 can close it after the report result arrives.
        pop2 = new PopupWindow(view, (int) width - 300, LayoutParams.WRAP_CONTENT);
        pop2.setFocusable(true);
        pop2.setBackgroundDrawable(new BitmapDrawable());
        pop2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop2.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        ImageButton close_window = (ImageButton) view.findViewById(R.id.close_window);
        close_window.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                pop2.dismiss();
            }
        });

        TextView report_user = (TextView)view.findViewById(R.id.report_user);
        String reportName = ud.getNickname();
        // An empty nickname is shown as "**"; a null one would show as "null" in the concatenated
        // question.
        if("".equals(reportName)){
            reportName="**";
        }

        reportName = "您为什么要举报"+reportName+"?";
        report_user.setText(reportName);
        final RadioButton rb1 = (RadioButton)view.findViewById(R.id.report_radio0);
        final RadioButton rb2 = (RadioButton)view.findViewById(R.id.report_radio1);
        final RadioButton rb3 = (RadioButton)view.findViewById(R.id.report_radio2);
        final RadioButton rb4 = (RadioButton)view.findViewById(R.id.report_radio3);
        reportType = 4;


        final EditText report_edit = (EditText)view.findViewById(R.id.report_edit);
        Button report_btn = (Button)view.findViewById(R.id.report_btn);
        report_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 点击时读取所选的举报类型和输入的内容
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
                if(rb4.isChecked()){ //默认是其他
                    reportType = 4;
                }
                String editStr = report_edit.getText().toString();
                liveReport(liveEntity.getLiveid(),ud.getUid(),reportType+"",editStr);
            }
        });

    }

    /**
     * 直播举报
     */
    private void liveReport(final String liveid,final String fuid,final String type,final String content){
        // The type is sent as a decimal string, for example "2", and the returned State goes to
        // mHandler as 108.
        new Thread() {
            public void run() {
                try {

                    WeiYuanCommon.sendMsg(mBaseHandler, 69906, getResources().getString(R.string.loading));

                    com.fentavel.Entity.State result = WeiYuanCommon.getWeiYuanInfo().liveReport(liveid,fuid,type,content);
                    WeiYuanCommon.sendMsg(mHandler, 108, result);

                    mBaseHandler
                            .sendEmptyMessage(69907);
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
    protected void onDestroy() {
        // Removes a pending tick so the delayed poll does not run after destroy. The receiver and
        // the gift manager exist only when init found an entity, hence the null check.
        handler.removeCallbacks(runnable);
        if (liveEntity != null) {
            unregisterReceiver(mReBoradCast);
            giftManger.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mmVideoView != null) {
        }

    }



    private void showMsgPager() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_msgpager, null);
        // Half-screen message popup with two pages: friends on page 0 and everyone else on page 1.
        // It replaces the viewList field with its own page list.
        popMsg = new PopupWindow(view, LayoutParams.MATCH_PARENT, (int) height / 2);
        popMsg.setFocusable(true);
        popMsg.setBackgroundDrawable(new BitmapDrawable());
        popMsg.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popMsg.showAtLocation(fu_main, Gravity.BOTTOM, 0, 0);

        msgpager = (ViewPager) view.findViewById(R.id.viewpage);
        id_friend_name = (TextView) view.findViewById(R.id.id_friend_name);
        id_replay_name = (TextView) view.findViewById(R.id.id_replay_name);
        im1 = (ImageView) view.findViewById(R.id.im1);
        im2 = (ImageView) view.findViewById(R.id.im2);
        LayoutInflater lf = LayoutInflater.from(this);
        pFriend = lf.inflate(R.layout.activity_live_friend_msg, null);
        pNoFollow = lf.inflate(R.layout.activity_live_noattention_msg, null);
        viewList = new ArrayList<View>();
        viewList.add(pFriend);
        viewList.add(pNoFollow);
        msgpager.setAdapter(new SeachViewPager(viewList));
        msgpager.setCurrentItem(0);
        msgpager.setOnPageChangeListener(new MyOnPageChangeListener());
        LinearLayout lay = (LinearLayout)pFriend.findViewById(R.id.lin_view);
        // Hides the lin_view block on the friends page.
        lay.setVisibility(View.GONE);

        ImageButton back_btn = (ImageButton) view.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popMsg.dismiss();
            }
        });

        // friendMsg and friendNoAtt must be assigned before the two fetches start, because handler
        // cases 109 and 113 call setAdapter on them.
        friendMsg = (ListView) pFriend.findViewById(R.id.list_view);
        friendMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                Intent intent = new Intent(mContext, ChatMainActivity.class);
                // The tapped Login is cast to Serializable and passed as the "data" extra to the
                // chat screen. The non-friend list below does the same with noAttentionList.
                intent.putExtra("data", (Serializable) friendList
                        .get(arg2));
                startActivity(intent);

            }

        });

        friendNoAtt = (ListView)pNoFollow.findViewById(R.id.noatlist_view);
        friendNoAtt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                Intent intent = new Intent(mContext, ChatMainActivity.class);
                intent.putExtra("data", (Serializable) noAttentionList
                        .get(arg2));
                startActivity(intent);

            }

        });

        //获取好友和非好友以及陌生人
        getFriendMsgData();
        getNoAttentionData();
    }

    /**
     * 获取好友消息
     *
     */
    private void getFriendMsgData(){
        new Thread(new Runnable() {
            public void run() {
                try {

                    WeiYuanCommon.sendMsg(mBaseHandler,
                            69906, getResources()
                                    .getString(R.string.loading));

                    // The whole list result goes to mHandler as 109, where it is filtered; 69907
                    // goes to mBaseHandler afterwards.
                    CommonListJson<Login> friendNewList = WeiYuanCommon.getWeiYuanInfo().getFriendList();
                    if (friendList != null) {

                        WeiYuanCommon.sendMsg(mHandler, 109, friendNewList);

                    } else {
                        Toast.makeText(RepeatLivePlayActivity.this, "出了点问题呢,请重试!",
                                Toast.LENGTH_LONG).show();
                    }

                    mBaseHandler
                            .sendEmptyMessage(69907);
                } catch (WeiYuanException e) {
                    WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
                }
            }
        }).start();
    }

    private void qq() {

        // The QQ share uses the anchor's head image URL as its image; the title, text and site
        // links are the same as in the other share methods.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle("嗨爱你直播");

        sp.setTitleUrl(shareUrl);
        sp.setText("我正在使用嗨爱你,开来围观吧!,我的直播id是" + liveId);
        Uri uri = Uri.parse(liveEntity.getHeadsmall() + "");
        sp.setImageUrl(uri + "");
        sp.setSite(shareUrl);
        sp.setSiteUrl(shareUrl);
        Platform qzone = ShareSDK.getPlatform(QQ.NAME);
        qzone.setPlatformActionListener(new paListener());
        qzone.share(sp);

    }

    private void weChat() {
        // Builds the parameters with the QQ.ShareParams class but shares through the WeChat
        // platform; the image URL is a resource URI string built from a drawable id.
        QQ.ShareParams spw = new QQ.ShareParams();
        spw.setTitle("嗨爱你直播");
        spw.setTitleUrl(shareUrl);
        spw.setText("我正在使用嗨爱你,开来围观吧!,我的直播id是" + liveId);
        Uri uri = Uri.parse("android.resource://" + R.drawable.icon_wechart);
        spw.setImageUrl(uri + "");
        spw.setSite(shareUrl);
        spw.setSiteUrl(shareUrl);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new paListener());
        wechat.share(spw);

    }

    private void weibo() {
        // Same parameters as weChat, sent to the Sina Weibo platform.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle("嗨爱你直播");

        sp.setTitleUrl(shareUrl);
        sp.setText("我正在使用嗨爱你,开来围观吧!,我的直播id是" + liveId);
        Uri uri = Uri.parse("android.resource://" + R.drawable.icon_wechart);
        sp.setImageUrl(uri + "");
        sp.setSite(shareUrl);
        sp.setSiteUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new paListener());
        weibo.share(sp);

    }

    private void WechatMoments() {
        // Same parameters as weChat, sent to the WeChat Moments platform.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle("嗨爱你直播");
        sp.setTitleUrl(shareUrl);
        sp.setText("我正在使用嗨爱你,开来围观吧!,我的直播id是" + liveId);
        Uri uri = Uri.parse("android.resource://" + R.drawable.icon_wechart);
        sp.setImageUrl(uri + "");
        sp.setSite(shareUrl);
        sp.setSiteUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(WechatMoments.NAME);
        weibo.setPlatformActionListener(new paListener());
        weibo.share(sp);

    }

    /**
     * Shared by all four share methods; each outcome shows a message that starts with the
     * platform's name.
     */
    public class paListener  implements PlatformActionListener {

        @Override
        public void onCancel(Platform arg0, int arg1) {


            showLongProgress(arg0.getName()+" 取消授权! ");

        }

        @Override
        public void onComplete(Platform arg0, int arg1,
                               HashMap<String, Object> arg2) {

            showLongProgress(arg0.getName()+" 授权成功! ");

        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {

            showLongProgress(arg0.getName()+" 授权失败! ");


        }

    }

    /**
     * 获取非好友消息
     */
    private void getNoAttentionData(){
        new Thread(new Runnable() {
            public void run() {
                try {

                    WeiYuanCommon.sendMsg(mBaseHandler,
                            69906, getResources()
                                    .getString(R.string.loading));

                    // Only a non-empty list is posted to mHandler as 113, so an empty result
                    // leaves the earlier adapter on the page.
                    CommonListJson<Login> onattonList = WeiYuanCommon.getWeiYuanInfo().notFriendList();
                    if (onattonList != null && onattonList.getData() != null) {
                        if (onattonList.getData().size() > 0) {
                            WeiYuanCommon.sendMsg(mHandler, 113, onattonList);
                        }
                    }

                    mBaseHandler.sendEmptyMessage(69907);
                } catch (WeiYuanException e) {
                    WeiYuanCommon.sendMsg(mBaseHandler, 11114, getString(e.getStatusCode()));
                }
            }
        }).start();

    }

    /**
     * Moves the message pager to the page index given at construction.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            msgpager.setCurrentItem(index);

        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Page 0 highlights the friends title and shows im1; page 1 highlights the other title and
         * shows im2.
         */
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
            }

        }

    }


    /**
     * Reconnect attempts counted through handler case 1236; videoErrorListener stops retrying once
     * it reaches 5.
     */
    private int getLiveBroadNumber = 0;
    String xTAG = "RepeatLivePlayActivity";
    //强制退出界面
    private boolean isEndBroad = false;
    /**
     * The URL of the current segment; the reconnect path reloads it.
     */
    String playUrl = "";
    /**
     * thisVideoID is the 1-based index of the current segment in urlList, or 0 before one is set;
     * startLiveTime uses it to find the next segment.
     */
    int videoSize = 0, thisVideoID = 0;
    List<String> urlList = new ArrayList<String>();
    /**
     * Viewer count behind liveIdTxt. It is parsed from the entity, reset to the size of each enter
     * notice's list, and lowered by one on each leave notice.
     */
    int renshu = 0;
    /**
     * Null when the intent had no entity; init and onDestroy branch on this.
     */
    RepeatLiveEntity liveEntity;

    //播放错误监听器
    public MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {
           // Returns true so the player treats the error as handled. When isEndBroad is false and
           // fewer than 5 retries have been counted, it shows a toast, counts the attempt and
           // schedules a reload; otherwise it reports that the anchor closed the session.
           @Override
           public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
               if (isEndBroad) {
                   mHandler.sendEmptyMessage(1235);
                   mBaseHandler.sendEmptyMessage(69907);

               } else {
                   //重连次数未用完时，3秒后重新播放
                   if (getLiveBroadNumber < 5) {
                       Toast.makeText(mContext, "播放源断开,尝试重连......", Toast.LENGTH_SHORT).show();
                       mHandler.sendEmptyMessage(1236);
                       // The Timer fires on its own thread, so it posts 123456 to mHandler rather
                       // than calling startVideoView there, which touches views.
                       new Timer().schedule(new TimerTask() {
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
               return true;
           }
       };

    // 注册广播接收者
    BroadcastReceiver mReBoradCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                String action = intent.getAction();
                // One heart per praise notice that carries a non-null payload.
                if (action.equals("notice_praise")) { // 点赞通知
                    LivePraise livePraise = (LivePraise)intent.getSerializableExtra("livePraise");
                    if (livePraise != null ){
                        periscopeLayout.addHeart();
                    }
                } else if (action.equals("notice_new_praise")) {
                    LiveNewPraise livePraise2 = (LiveNewPraise)intent.getSerializableExtra("livePraise2");
                } else if (action.equals("notice_init")) { // 刚进入直播间
                    // Appends the initial gifts, messages and viewers. The adapters are created
                    // only when missing and then set on their lists again.
                    LiveInIt liveInit = (LiveInIt)intent.getSerializableExtra("liveInit");
                    Log.i(xTAG, "自己进入直播间获得初始数据:" + liveInit);
                    if (liveInit != null) {
                        liveGifts.addAll(liveInit.getGifts());
                        listMsg.addAll(liveInit.getMsgs());
                        listUser.addAll(liveInit.getUsers());

                        if (listMsg != null) {
                            if (liveMsgAdapter == null) {
                                liveMsgAdapter = new LiveMsgAdapter(listMsg, RepeatLivePlayActivity.this,mHandler);
                            }
                            msgListView.setAdapter(liveMsgAdapter);
                        }
                        if (listUser != null) {
                            if (listUserAdapter == null) {
                                listUserAdapter = new UserListAdapter(listUser, RepeatLivePlayActivity.this,mHandler);
                            }
                            hor_listview.setAdapter(listUserAdapter);
                        }
                    }
                }  else if (action.equals("notice_enter")) { // 新用户进入直播间
                    // The viewer list is replaced with the notice's own list and a new adapter.
                    // renshu takes the new size only when that list is non-empty, and case 111
                    // then shows it.
                    LiveUser liveUser = (LiveUser)intent.getSerializableExtra("liveUser");
                    if (liveUser != null) {
                        Log.i(xTAG,"新用户进入直播间通知:"+liveUser.toString());

                        listUser.clear();
                        listUser = liveUser.getUsers();

                        listUserAdapter = new UserListAdapter(listUser, RepeatLivePlayActivity.this,mHandler);
                        hor_listview.setAdapter(listUserAdapter);

                        listUserAdapter.notifyDataSetChanged();

                        if(listUser!=null&&listUser.size()>0){
                            renshu = listUser.size();
                            mHandler.sendEmptyMessage(111);
                        }
                    }
                }else if (action.equals("notice_live_leave")) { // 用户离开直播间的通知
                    // The count is lowered by case 112 even when the notice had no payload.
                    LiveUser ll = (LiveUser)intent.getSerializableExtra("liveUser2");
                    if (ll != null) {

                        listUser.clear();
                        listUser = ll.getUsers();
                        listUserAdapter = new UserListAdapter(listUser, RepeatLivePlayActivity.this,mHandler);
                        hor_listview.setAdapter(listUserAdapter);
                        listUserAdapter.notifyDataSetChanged();
                    }
                    mHandler.sendEmptyMessage(112);

                }else if (action.equals("notice_comment")) { // 弹幕评论
                    LiveMsgs liveMsgs = (LiveMsgs)intent.getSerializableExtra("liveMsgs");
                    Log.i(xTAG, "弹幕的通知:" + liveMsgs);
                    if (liveMsgs != null) {
                        // Keeps at most 200 messages: at exactly 200 the oldest is removed before
                        // the new one is added. For example, 200 becomes 199 and then 200 again.
                        if (listMsg.size() == 200) {
                            listMsg.remove(0);
                        }
                        listMsg.add(liveMsgs);
                        if (liveMsgAdapter == null) {
                            liveMsgAdapter = new LiveMsgAdapter(listMsg, RepeatLivePlayActivity.this,mHandler);
                        }
                        msgListView.setAdapter(liveMsgAdapter);
                        liveMsgAdapter.notifyDataSetChanged();
                    }
                }  else if (action.equals("notice_note")) {
                    // Passed to mHandler so the banner animation runs through the HANDLER_DALABA
                    // case.
                    LiveMsgs liveDalaba = (LiveMsgs)intent.getSerializableExtra("dalaba");
                    WeiYuanCommon.sendMsg(mHandler, HANDLER_DALABA, liveDalaba);
                }  else if (action.equals("notice_end")) {
                    // Pauses playback and shows a notice with a single confirm button; neither
                    // callback does anything.
                    mmVideoView.pause();
                    MyDialog.showAlertView(RepeatLivePlayActivity.this, 0, "","主播关闭了直播?", "确定" ,null, new MyDialog.OnAlertViewClickNormalListener() {

                        @Override
                        public void confirm(String indexStr) {

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }  else if (action.equals("notice_gift")) {
                    // Each notice counts as one gift. showGift runs on the main thread, while
                    // addGift is handed to a new background thread.
                    final GiftEntityLive giftsnotify = (GiftEntityLive)intent.getSerializableExtra("giftsnotify");
                    if (giftsnotify != null) {
                        giftsnotify.setNum(1);
                        giftManger.showGift();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                giftManger.addGift(giftsnotify); // 添加其他用户发送的礼物
                            }
                        }).start();
                    }
                }
            }
        }
    };



}
