/*
 * Shows a profile page with the signed-in user's avatar and nickname, zeroed counters for likes
 * and live broadcasts, and an empty-content notice in place of the photo grid. onCreate resolves
 * the target user id from the intent, falling back to the current user, then binds views before
 * filling them. getMessage runs a network call on a background thread and posts its result to
 * mHandler, which shows a failure toast when the result is null.
 */
package com.fentavel.dbhomepage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.BaseActivity;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.WeiYuanState;
import com.fentavel.R;
import com.fentavel.global.ImageLoader;
import com.fentavel.global.WeiYuanCommon;

/**
 * 我的照片
 */
public class MyHomePage extends BaseActivity {
	private GridView mGridView;//照片列表
	private TextView broadcast;//用户昵称
	private TextView receive_zan;//收到赞提示
	private TextView direct_seeding;//直播提示
	private ImageView header;//用户头像
	private TextView wait;//无内容提示
	private ImageLoader mImageLoader;//图片动态加载
	private String mToUserID;//用户ID
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_homepage);
		mContext=this;
		// An absent or empty "toUserID" extra falls back to the logged-in user's id.
		mToUserID=getIntent().getStringExtra("toUserID");
		if(mToUserID==null || mToUserID.equals("")){
			mToUserID=WeiYuanCommon.getUserId(mContext);
		}
		// Must run before setText, which dereferences the views found here; reversing the order
		// would throw a NullPointerException.
		intCompent();//初始化控件
		setText();//设置用户头像和昵称
	}
	/**
	 * 初始化
	 */
	public void intCompent() {
		setTitleContent(R.drawable.back_icon_n, 0,R.string.str_my_photo);
		mLeftBtn.setOnClickListener(this);
		broadcast = (TextView) findViewById(R.id.broadcast);
		receive_zan = (TextView) findViewById(R.id.receive_zan);
		direct_seeding = (TextView) findViewById(R.id.direct_seeding);
		header = (ImageView) findViewById(R.id.user_header);
		mGridView = (GridView) findViewById(R.id.gridView1);
		wait=(TextView) findViewById(R.id.no);
	}
	/**
	 * 获取网络数据
	 */
	public void getMessage() {
		// The request runs off the main thread, so results reach the UI only through handler
		// messages.
		new Thread() {
			@Override
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler, 69906,mContext.getResources().getString(R.string.get_dataing));
					WeiYuanState mWeiYuanState =WeiYuanCommon.getWeiYuanInfo().addfocus("");
					// Code 11121 must match the case in mHandler, which receives the returned
					// state as msg.obj.
					WeiYuanCommon.sendMsg(mHandler, 11121,mWeiYuanState);
					mBaseHandler.sendEmptyMessage(69907);
				} catch (Exception e) {
				}
			}
		}.start();
	}
	/**
	 * Created during field initialization on the main thread, so handleMessage runs where toasts
	 * may be shown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11121:
				WeiYuanState mWy = (WeiYuanState) msg.obj;
				// Only a null state produces feedback; a non-null result is accepted without
				// inspection.
				if(mWy==null){
					Toast.makeText(mContext, R.string.operate_failed, Toast.LENGTH_LONG).show();
				}
				break;
			}
		};
	};
	/**
	 * 监听器
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_btn:
			finish();
			break;
		}
	}
	/**
	 * 设置用户头像和昵称
	 */
	public void setText(){
		mImageLoader=new ImageLoader();
		Login loginInfo=WeiYuanCommon.getLoginResult(mContext);//获取登录、注册数据
		if(loginInfo!=null){
			// The avatar load is skipped when the small head URL is null or empty, leaving the
			// header view unchanged.
			if(loginInfo.headsmall!=null&&!loginInfo.headsmall.equals(""))
				mImageLoader.getBitmap(mContext,header,null,loginInfo.headsmall,0,false,true,false);//获取网络图片
			broadcast.setText(loginInfo.nickname);
		}
		// Each "%" in the resource text becomes "0", so "% likes" would read "0 likes".
		receive_zan.setText(getResources().getString(R.string.receive_zan).replace("%", "0"));
		direct_seeding.setText(getResources().getString(R.string.direct_seeding).replace("%", "0"));
		// The grid is hidden and the no-content text shown, since no photo data is loaded here.
		mGridView.setVisibility(View.GONE);
		wait.setVisibility(View.VISIBLE);
	}
}
