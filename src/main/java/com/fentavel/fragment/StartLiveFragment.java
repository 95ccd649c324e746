/*
 * Collects a live-stream title, an optional topic and a city, asks the server to open a session,
 * then opens LiveActivity with the returned StartLiveEntity. Tapping the city row starts the Baidu
 * LocationClient behind a progress dialog. MyLocationListener stores each fix's coordinates and,
 * once a city name arrives, stops the client and posts message 103, which shows the city and sets
 * isLocation to 1; a second tap posts 104 to clear it. startLive checks the title and city text,
 * calls the server on a worker thread and posts the entity as 102. With QQ checked it shares
 * first, and paListener posts 105 to open LiveActivity; otherwise 102 opens it directly.
 */
package com.fentavel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fentavel.Entity.CommonJson;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.StartLiveEntity;
import com.fentavel.R;
import com.fentavel.activity.live.AddTopicActivity;
import com.fentavel.activity.live.LiveActivity;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.fentavel.widget.CustomProgressDialog;

import java.util.HashMap;

/**
 * 开始直播，填写标题，位置等信息
 *
 */
public class StartLiveFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    private DisplayMetrics mMetric;
    private LayoutInflater mInflater;
    protected CustomProgressDialog mProgressDialog;
    protected AlertDialog mUpgradeNotifyDialog;
    public LocationClient mLocationClient = null;
    /**
     * Registered with mLocationClient in onCreate; it writes lat, lng and cityStr, which startLive
     * later sends to the server.
     */
    public BDLocationListener myListener = new MyLocationListener();
    TextView mCity;
    ImageButton mLocation;
    /**
     * Set only by MyLocationListener and not reset by message 104, so startLive checks the text of
     * privacy_btn instead to know whether a city is shown.
     */
    String cityStr = "";// 关联城市
    /**
     * Decides what a tap on privacy_lay does: 0 starts locating, 1 clears the city.
     */
    int isLocation = 0;// 是否开启定位,0未开启,1已开启
    ImageView privacy_img;// 保护隐私功能
    TextView privacy_btn;// 关联城市按钮
    LinearLayout privacy_lay;// 关联城市布局
    EditText lived_title_ed;// 填写直播标题的edittext
    /**
     * Sent to the server as a decimal string, so 0 becomes "0".
     */
    int isPrivacy = 0;// 隐私开关
    String xTAG = "StartLiveFragment";
    /**
     * Serves both as the request code for AddTopicActivity and as the handler message id, so the
     * topic result reaches the same switch; it must stay a compile-time constant to be a case
     * label.
     */
    final int editTopicH = 101;
    private View mView;
    /**
     * Both coordinates stay empty until the first fix and are then overwritten by every fix, even
     * one without a city.
     */
    String lat = "";
    String lng = "";
    String liveTitle = "";
    String shareUrl = "";
    /**
     * Kept so that message 105, sent after sharing, can pass the same entity to LiveActivity.
     */
    StartLiveEntity sl;
    Login loginUser = null;
    RadioButton wechat_btn;
    RadioButton moments_btn;
    RadioButton qq_btn;
    RadioButton weibo_btn;
    Button start_btn;// 开始直播按钮
    public static final String ACTION_SHOW_NEW_MESSAGE_COUNT = "action_show_new_message_count";
    public static final String ACTION_HIDE_NEW_MESSAGE_COUNT = "action_hide_new_message_count";
    int wechat = 0;// 微信分享开关
    int moments = 0;// 朋友圈分享开关
    int qq = 0;// QQ分享开关
    int weibo = 0;// 微博分享开关
    int topic_strat = 0;
    int topic_last = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Must run before qq() asks ShareSDK for the QQ platform.
        ShareSDK.initSDK(getActivity());
        mInflater = LayoutInflater.from(mContext);
        mMetric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(mMetric);
        // 实例化定位
        mLocationClient = new LocationClient(getActivity());
        mLocationClient.registerLocationListener(myListener);
        // Its headsmall field supplies the image URL for the QQ share.
        loginUser = WeiYuanCommon.getLoginResult(getActivity());
        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a fix every 5 * 1000 = 5000 ms until MyLocationListener stops the client once a
        // city arrives, the locating dialog is cancelled, or the fragment is destroyed.
        option.setScanSpan(5 * 1000);
        // Address data is requested because the listener only stops the client once getCity
        // returns a non-empty name; without it fixes would keep repeating.
        option.setIsNeedAddress(true);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the periodic fixes so the listener does not keep posting to mHandler after the
        // fragment is gone.
        mLocationClient.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in mView because init looks every widget up in it, so init needs this to have run
        // first.
        mView = inflater.inflate(R.layout.friends_loop_fragment, container, false);
        return mView;
    }

    @Override
    void setupViews(View contentView) {
        init();
    }

    /**
     *
     * 功能：初始化控件
     */
    private void init() {
        mCity = (TextView) mView.findViewById(R.id.city);
        mLocation = (ImageButton) mView.findViewById(R.id.location_btn);
        mLocation.setOnClickListener(this);
        privacy_img = (ImageView) mView.findViewById(R.id.privacy_img);
        privacy_btn = (TextView) mView.findViewById(R.id.privacy_btn);
        privacy_lay = (LinearLayout) mView.findViewById(R.id.privacy_lay);
        privacy_lay.setOnClickListener(this);
        lived_title_ed = (EditText) mView.findViewById(R.id.lived_title_ed);
        start_btn = (Button) mView.findViewById(R.id.start_btn);
        start_btn.setOnClickListener(this);
        // Only qq_btn among the share buttons is bound, so message 102 checks QQ alone.
        qq_btn = (RadioButton) mView.findViewById(R.id.qq_btn);
        mView.findViewById(R.id.add_topic_btn).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled topic screen does nothing and leaves the title as it was.
        if (requestCode == editTopicH && resultCode == Activity.RESULT_OK) {
            // Goes through the handler as message editTopicH, where the topic text replaces the
            // whole title rather than being appended.
            WeiYuanCommon.sendMsg(mHandler, editTopicH, new SpannableString(data.getStringExtra("topicStr")));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_lay:// 关联城市
                if (isLocation == 0) {
                    startCity();
                } else if (isLocation == 1) {
                    mHandler.sendEmptyMessage(104);
                }
                break;
            case R.id.start_btn:// 开始直播
                startLive();
                break;
            case R.id.add_topic_btn:// 添加话题
                // The chosen topic comes back through onActivityResult with this request code.
                startActivityForResult(new Intent(getActivity(), AddTopicActivity.class), editTopicH);
                break;
            default:
                break;
        }
    }

    /**
     * 功能：开启关联城市
     */
    private void startCity() {
        // This dialog is dismissed by message 103, when a city has been found; cancelling it
        // stops locating.
        dingwei = new CustomProgressDialog(getActivity());
        dingwei.setMessage(getActivity().getResources().getString(R.string.startlive_city_lading));
        dingwei.setCancelable(true);
        dingwei.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // isLocation stays 0 here, so the next tap starts locating again.
                mLocationClient.stop();
            }
        });
        dingwei.show();
        // Started after the dialog shows; fixes then repeat until one carries a city.
        mLocationClient.start();
    }

    CustomProgressDialog dingwei;

    /**
     *
     * 功能： 异步回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case editTopicH:
                    // The obj is the SpannableString built in onActivityResult.
                    SpannableString sa = (SpannableString) msg.obj;
                    lived_title_ed.setText(sa);
                    break;
                case 102:// 开始直播
                    sl = (StartLiveEntity) msg.obj;

                    // With QQ checked the share page link is built from the uid and session name,
                    // and LiveActivity waits until paListener posts 105.
                    if (qq_btn.isChecked()) {
                        shareUrl = "http://webservice.live-app.example/ilive/v/?uid="
                                + sl.getUid() + "&sessid="
                                + sl.getSessionName();
                        qq();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),
                                LiveActivity.class);
                        intent.putExtra("StartLiveEntity", sl);
                        startActivity(intent);
                    }

                    break;
                case 103:// 开启定位城市
                    if (dingwei != null) {
                        dingwei.dismiss();
                    }
                    // startLive later reads this text as its sign that a city was located.
                    privacy_btn.setText(cityStr);
                    isLocation = 1;
                    break;
                case 104:// 关闭定位城市
                    // Clearing the text makes startLive refuse until a city is located again;
                    // cityStr, lat and lng keep their old values.
                    isLocation = 0;
                    privacy_btn.setText("");
                    privacy_btn.setHint("点此定位");
                    break;
                case 105:// 分享之后返回直播
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LiveActivity.class);
                    intent.putExtra("StartLiveEntity", sl);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     *
     * 功能：开始直播
     */
    private void startLive() {
        liveTitle = lived_title_ed.getText().toString();
        // Only an exactly empty title is refused, so a title of spaces passes.
        if ("".equals(liveTitle)) {
            Toast.makeText(getActivity(), "请输入标题!", Toast.LENGTH_LONG).show();
        } else {
            // Checks the shown city text, not cityStr, so after message 104 the stale cityStr is
            // not sent.
            String c = privacy_btn.getText().toString();
            if ("".equals(c)) {
                Toast.makeText(getActivity(), "请定位城市!", Toast.LENGTH_LONG).show();
            } else {
                mProgressDialog = new CustomProgressDialog(getActivity());
                mProgressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
                // Not cancelable, so the user waits until the finally block dismisses it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            CommonJson<StartLiveEntity> reulst = WeiYuanCommon
                                    .getWeiYuanInfo().startLive(liveTitle, "", "",
                                            lat, lng, cityStr,
                                            isPrivacy + "");
                            // A null result shows no toast; only the dialog is dismissed.
                            if (reulst != null) {
                                // Code 0 posts the entity, code 1 shows the server's message, and
                                // a missing state or any other code shows a generic message.
                                if (reulst.getState() != null
                                        && reulst.getState().getCode() == 0) {// 获取成功
                                    WeiYuanCommon.sendMsg(mHandler, 102,reulst.getData());
                                } else if (reulst.getState() != null
                                        && reulst.getState().getCode() == 1) {// 获取失败
                                    // Appending "" turns a null message into the text "null"
                                    // rather than passing null to the toast.
                                    final String errorMsg = reulst.getState().getMsg() + "";
                                    // Toast 需在主线程显示
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    });
                                } else {
                                    mHandler.post(new Runnable() {
                                        public void run() {
                                            Toast.makeText(getActivity(), "出了点问题...", Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                    });
                                }
                            }
                        } catch (WeiYuanException e) {
                            e.printStackTrace();
                            mHandler.post(new Runnable() {
                                public void run() {
                                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_LONG).show();
                                }
                            });
                        } finally {
                            // Posted from finally so the dialog closes on every outcome, including
                            // exceptions other than WeiYuanException.
                            mHandler.post(new Runnable() {
                                public void run() {
                                    mProgressDialog.dismiss();
                                }
                            });
                        }
                    }
                }).start();
            }
        }
    }
    /**
     *
     * 功能：QQ分享
     */
    private void qq() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle("嗨爱你直播");
        sp.setTitleUrl(shareUrl); // 标题的超链接
        sp.setText("我正在使用嗨爱你,快来围观吧!");
        // Appending "" means a null headsmall is parsed as the text "null".
        Uri uri = Uri.parse(loginUser.headsmall + "");
        sp.setImageUrl(uri + "");
        sp.setSite(shareUrl);
        sp.setSiteUrl(shareUrl);
        Platform qzone = ShareSDK.getPlatform (QQ.NAME);
        // All three callbacks of this listener post 105, so the live screen opens whether the
        // share succeeds, fails or is cancelled.
        qzone.setPlatformActionListener(new paListener());
        qzone.share(sp);
    }

    /**
     * 百度定位
     *
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Coordinates are stored on every fix, before the city check.
            lat = location.getLatitude() + "";
            lng = location.getLongitude() + "";
            // Only a non-empty city ends locating; the view update goes through message 103 so it
            // runs on the handler's thread.
            if (location.getCity() != null && !"".equals(location.getCity())) {
                cityStr = location.getCity().toString();
                mLocationClient.stop();
                mHandler.sendEmptyMessage(103);
            }

        }
    }
    /**
     * 分享监听器
     */
    public class paListener implements PlatformActionListener{


        @Override
        public void onCancel(Platform platform, int arg1) {
            Log.i(xTAG, platform.getName() + " 取消分享! ");
            // Posting 105 instead of starting LiveActivity here keeps the launch on the handler's
            // thread.
            mHandler.sendEmptyMessage(105);

        }

        @Override
        public void onComplete(Platform platform, int arg1,
                                HashMap<String, Object> arg2) {
            Log.i(xTAG, platform.getName() + " 分享成功! ");
            mHandler.sendEmptyMessage(105);
        }

        @Override
        public void onError(Platform platform, int arg1, Throwable arg2) {
            Log.i(xTAG, platform.getName() + " 分享失败! ");
            mHandler.sendEmptyMessage(105);

        }

    }
}
