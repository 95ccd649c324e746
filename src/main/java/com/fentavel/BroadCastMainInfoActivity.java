/*
 * Shows one broadcaster's profile. It reads a user id and name from the launching intent and
 * fetches that user's broadcast summary on a worker thread. When the result is posted to mHandler,
 * the handler fills in the name, the praise total, the live total and a grid of past broadcasts.
 * The fetch starts before initall binds the views, but the handler can only run on the main thread
 * after onCreate returns, so the views exist by then. Tapping a grid cell opens
 * BroadCastHalfActivity for that broadcast.
 */
package com.fentavel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavel.broadcast.BroadCastMainInfoAdapter;
import com.fentavel.broadcast.EndBroadLiveJson;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.fentavel.tools.ToolsUtil;

public class BroadCastMainInfoActivity extends BaseActivity {
	
	private ImageView userHeadImageView;
	
	private TextView nameTextView;
	
	private TextView zanTextView;
	
	private TextView numberTextView;
	
	private GridView gridAllGridView;
	
	private String nameString;
	
	private String liveString;
	
	private int user_id;
	
	private String headsmall;
	
	private String zanString;
	
	private EndBroadLiveJson myListMainInfo;
	
	/**
	 * Runs on the main thread. The worker thread only stores myListMainInfo and posts 200025, so
	 * every view update happens here.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			
		
				case 11306:
				case 11307:
					// A failed call: the base handler tells of it.
					mBaseHandler.handleMessage(msg);
					break;
				case 200025:
				
					if (myListMainInfo != null) {
						
						
						nameTextView.setText(nameString);
						// The totals are joined into fixed text, so a totalpraise of 12 shows as
						// "共收到12个赞".
						zanTextView.setText("共收到"+myListMainInfo.totalpraise+"个赞");
						numberTextView.setText("共直播"+myListMainInfo.totallive+"个视频");
						
						// If the list is null or empty, no adapter is set and the grid stays
						// blank.
						if (myListMainInfo.broadList != null && myListMainInfo.broadList.size()>0) {
							
							
							BroadCastMainInfoAdapter mainInfoAdapter = new BroadCastMainInfoAdapter(mContext,myListMainInfo.broadList);
							gridAllGridView.setAdapter(mainInfoAdapter);
							
							
						}
						
						
						}
					break;

			}
			
			
		};
	};
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mContext = this;
		setContentView(R.layout.broad_maininfo_activity);
		
		TextView title = (TextView) this.findViewById(R.id.title);
		
		title.setText(R.string.broad_main_title);
		
		// If the "id" extra is missing, user_id is 0, and that 0 is still sent to the server as
		// the string "0".
		user_id = this.getIntent().getIntExtra("id", 0);
		nameString = this.getIntent().getStringExtra("name");
		
		getBroadMainAllInfo();
		
		ImageView backImageView = (ImageView) this.findViewById(R.id.left_icon);
		
		backImageView.setBackgroundResource(R.drawable.back_icon_d);
		
		// The activity itself is the listener, and onClick treats left_icon as the back button.
		backImageView.setOnClickListener(this);
		
		
		initall();
		
	}
	
	
	private void initall(){
		
		userHeadImageView = (ImageView) this.findViewById(R.id.Imag_myinfo_broad_activity_head);
		
		Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
				R.drawable.emoji_117);
		// A bundled drawable, rounded by ToolsUtil.toRoundCorner with 100, is the head image, and
		// the fetched data never replaces it.
		userHeadImageView.setBackgroundDrawable(new BitmapDrawable(ToolsUtil.toRoundCorner(bitmapOrg, 100)));
		
		nameTextView = (TextView) this.findViewById(R.id.text_myinfo_broad_name);
		zanTextView = (TextView) this.findViewById(R.id.text_myinfo_broad_zan);
		numberTextView = (TextView) this.findViewById(R.id.text_myinfo_broad_number);
		
		gridAllGridView = (GridView) this.findViewById(R.id.Grid_myinfo_broad_all);
		
		gridAllGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				Intent intent = new Intent();
				intent.setClass(BroadCastMainInfoActivity.this, BroadCastHalfActivity.class);
				
				// The position indexes the same broadList that was handed to the adapter, so it
				// matches the tapped cell.
				intent.putExtra("id", myListMainInfo.broadList.get(position).liveID);
				
				intent.putExtra("tabID",1);
				
				startActivity(intent);
				
			}
		});
		
		
	
		
		
	}
	
	
	
	public void onClick(View v) {
		
		// The base class handles the click first, and only then does the back icon close this
		// screen.
		super.onClick(v);
		
		switch (v.getId()) {
		
		case R.id.left_icon:
			
			this.finish();
			
			
			
			break;
		}
		
	}
	
	
	
	private void getBroadMainAllInfo(){
		
		if (!WeiYuanCommon.getNetWorkState()) {

			// When offline, no request is made and the base handler reports the 11306 case.
			mHandler.sendEmptyMessage(11306);

		} else {

			new Thread() {

				public void run() {

					try {
						
						
						// The field is written on the worker thread before the message is posted,
						// so the handler reads the finished value.
						myListMainInfo = WeiYuanCommon.getWeiYuanInfo().getBroadMainAllInfo(String.valueOf(user_id));
						WeiYuanCommon.sendMsg(mHandler, 200025, myListMainInfo);

					} catch (WeiYuanException e) {

						e.printStackTrace();
						// The exception's status code is used as a string resource id, and that
						// text goes to the base handler under 11307.
						WeiYuanCommon.sendMsg(mHandler,
								11307,
								mContext.getResources().getString(
										e.getStatusCode()));
					} catch (Exception e) {

						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);

					}
				}
			}.start();
		}
		
	}

}
