/*
 * Shows the user's account balance, accumulated diamond earnings, red packet and amount sent, and
 * lets the user exchange funds through a popup. Account data is fetched on a background thread by
 * myaccount(), which posts message 101 to mHandler so the views are filled on the UI thread.
 * onResume posts message 1, so the data is reloaded each time the screen returns to the
 * foreground. The exchange popup sets type and money, and duihuan() sends them off-thread; message
 * 206 reports the result, and on success the popup closes and the account is reloaded. str keeps
 * the last loaded balance text, which is passed to the withdrawal screen.
 */
package com.fentavel;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.Entity.CommonJson;
import com.fentavel.Entity.EditDate;
import com.fentavel.Entity.MyAccountEntity;
import com.fentavel.Entity.State;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.fentavel.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账户
 *
 */
public class MyaccontActivity extends BaseActivity implements OnClickListener {
	private TextView bi,accontmoney,shouyi,hongbao,songchu;
	private LinearLayout chong;
	private LinearLayout tixian;
	private LinearLayout xuzhi;
	private LinearLayout duihuan;
	private EditText moneynum;
	private Button pay;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private ImageView xiala,close;
	private TextView  yuan;
	/**
	 * Latest account response and its data, replaced on every successful message 101.
	 */
	CommonJson<MyAccountEntity> cn;
	MyAccountEntity me;
	PopupWindow pop;
	
	private String login;
	/**
	 * str is copied from the balance view after each successful load and stays null until the
	 * first one.
	 */
	private String edt,str;
  
	public static final String REFRESH_HEADER = "action_refresh_header";
	private boolean mIsRegisterReceiver = false;
	
		/**
		 * money and type are read when pay is clicked; type is "1" or "2" once the spinner reports
		 * a selection, and "" before that.
		 */
		private String  money  = "";
		private String type ="";

		/**
		 * Reused each time the popup opens, so it is cleared before refilling to avoid duplicate
		 * entries.
		 */
		private List<String> list = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContext = this;
			setContentView(R.layout.myaccont);
			IntentFilter filter = new IntentFilter();
			filter.addAction("fentavel_switch_language_action");
			filter.addAction(REFRESH_HEADER);
			// Registered with the language-switch and REFRESH_HEADER actions; mIsRegisterReceiver
			// records that registration happened.
			registerReceiver(mReceiver, filter);
			mIsRegisterReceiver = true;
			// initComponent also starts the first account fetch.
			initComponent();
		}
		private void initComponent() {
			setTitleContent(R.drawable.back_btn, 0, R.string.zhanghu);
			mLeftBtn.setOnClickListener(this);
			chong = (LinearLayout) findViewById(R.id.chong);
			chong.setOnClickListener(this);
			tixian = (LinearLayout) findViewById(R.id.tixian);
			tixian.setOnClickListener(this);
			xuzhi = (LinearLayout) findViewById(R.id.xuzhi);
			xuzhi.setOnClickListener(this);
			accontmoney = (TextView)findViewById(R.id.aconmoney);//账户余额
			shouyi = (TextView) findViewById(R.id.diamond);//累计收益  (钻石)
			hongbao = (TextView) findViewById(R.id.redbag);//红包
			songchu = (TextView) findViewById(R.id.song);//已赠送
			duihuan = (LinearLayout) findViewById(R.id.duihuan);
			duihuan.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View view  = LayoutInflater.from(mContext).inflate(R.layout.myduihuan, null);
					// Fixed 1000x800 pixel popup, built non-focusable and made focusable just
					// before showing so the EditText can take keyboard input.
					pop = new PopupWindow(view, 1000, 800, false);
					pop.setBackgroundDrawable(new BitmapDrawable());
					pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);  
					pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					// 1.0 is fully opaque, so 0.8 dims the screen behind the popup until it is
					// dismissed, however it closes.
					backgroundAlpha(0.8f);
					pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							backgroundAlpha(1f);
						}
					});
					pop.setFocusable(true);
					pop.showAtLocation(view, Gravity.CENTER, 0, 0);
					// Views are looked up in the newly inflated layout, so every opening gets its
					// own moneynum, pay and spinner.
					moneynum=(EditText)view.findViewById(R.id.moneynum);
					pay = (Button)view.findViewById(R.id.pay);
					spinner  = (Spinner)view.findViewById(R.id.spinerxl);
						list.clear();
					    list.add("请填写要兑换的收入（元）");
					    list.add("请填写要兑换的嗨币（币）");
					    adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, list);
					    // 设置下拉列表的风格
					    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					    // 将adapter 添加到spinner中
					    spinner.setAdapter(adapter);
					    // Position 0 sets type "1" and position 1 sets type "2", and the chosen
					    // entry also becomes the hint; for example, picking the second entry gives
					    // the hint "请填写要兑换的嗨币（币）" and type "2".
					    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					         @Override
					    	public void onItemSelected(AdapterView<?> parent,
					    			View view, int position, long id) {
									moneynum.setHint(adapter.getItem(position));
										if(position == 0){
											type= "1";
											Log.i("兑换",
													"ddddddddd"
															+ type);
										}
										else if(position == 1){
											type= "2";
											Log.i("兑换",
													"ddddddddd"
															+ type);
										}
										
						              parent.setVisibility(View.VISIBLE);
					    	}

					    	@Override
					    	public void onNothingSelected(AdapterView<?> parent) {
					    		moneynum.setText("NONE");
					    		 parent.setVisibility(View.VISIBLE);
					    	}});
					    spinner.setOnTouchListener(new View.OnTouchListener() {
			                
			                @Override
			                public boolean onTouch(View v, MotionEvent event) {
			                	
			                    return false;
			                }
			            });
					    spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			                
			                @Override
			                public void onFocusChange(View arg0, boolean arg1) {
			               
			                    
			                }
			            });
					    pay.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// duihuan reads the amount and type at click time, not when the
								// popup opened.
								duihuan();
							}
						});
					    
					    close=(ImageView)view.findViewById(R.id.close);
					    close.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								pop.dismiss();
							}
						});
					
				}
			});
			// First load; onResume posts message 1, which loads again.
			myaccount();
		}
		

		/**
		 * Only sends message 1, so the reload goes through the handler's case 1.
		 */
		private Runnable runnable = new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(1);
			}
		};

		@Override
		public void onResume() {
			super.onResume();
			mHandler.post(runnable);
		}
	
		/**
		 * Created while the activity is being constructed, so it uses the main looper and its
		 * cases can touch views.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// 我的账户信息
					myaccount();
					break;
				// Messages 100 and 11121 both close the screen.
				case 100:
					EditDate userinfo = (EditDate) msg.obj;
					finish();
					break;
				case 11121:
					EditDate avater = (EditDate) msg.obj;
					finish();
					break;
				case 101:
					//我的账户信息
					cn = (CommonJson<MyAccountEntity>) msg.obj;
					// Only a state code of 0 counts as success; other codes leave the views
					// unchanged.
					if (cn != null &&cn.getState().getCode()==0) {
						me = cn.getData();
						accontmoney.setText(me.getBalance());//账户余额
						shouyi.setText(me.getDiamond()+" 嗨币");//累计收益
						hongbao.setText(me.getRedpacket());//红包
						songchu.setText(me.getSend());//已赠送的嗨币
						// The balance is taken from the view text, so the withdrawal screen gets
						// exactly what was last displayed.
						str = accontmoney.getText().toString();
					}
					break;
				// On success the popup is closed and the account reloaded so the new balances
				// show; on failure the popup stays open for another try.
				case 206:
//						兑换收益金额，兑换金额单位：1：收益(钻石)；2：嗨币（money）
					State reulst = (State) msg.obj;
						if(reulst.getCode()==0){
							Toast.makeText(MyaccontActivity.this,"兑换成功", Toast.LENGTH_LONG).show();
							pop.dismiss();
							myaccount();
						}
						else{
							Toast.makeText(MyaccontActivity.this,"兑换失败", Toast.LENGTH_LONG).show();
						}
					break;
				}
			}
		};

		
		@Override
		public void onClick(View v) {
			super.onClick(v);
			Intent intent = null;
			switch (v.getId()) {
			case R.id.chong:
				//充值
				intent = new Intent(this,MywalletActivity.class);
				startActivity(intent);
				break;
			case R.id.tixian:
				intent = new Intent(this,MydepositActivity.class);
				// "yue" carries str, which is null if the user taps before any successful load.
				intent.putExtra("yue", str);
				Log.i("zhanghuyue", "ssssssss"
						+ str);
				startActivity(intent);
				
				break;
			case R.id.xuzhi:
				intent = new Intent(this,MyxuzhiActivity.class);
				startActivity(intent);
				break;
			case R.id.left_btn:
				finish();
				break;
			default:
				break;
			}
		}
	
		/**
		 * Changes the alpha of the whole activity window; 0.8 dims it and 1 restores it.
		 */
		public void backgroundAlpha(float bgAlpha)
		{
		    WindowManager.LayoutParams lp = getWindow().getAttributes();
		    lp.alpha = bgAlpha;
		    getWindow().setAttributes(lp);
		}
		private void duihuan(){
			Log.i("duihuan", "duihuanssss"
					+ type);
			
			// The entered text is sent as typed, without parsing.
			money = moneynum.getText().toString();
			mProgressDialog = new CustomProgressDialog(this);
			mProgressDialog.setMessage(getResources().getString(R.string.loading));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			// The request runs off the UI thread; a non-null State goes to mHandler as message
			// 206, and a WeiYuanException sends 11114 to mBaseHandler.
			new Thread() {
				@Override
				public void run() {
					try {
						// The dialog is dismissed as soon as the thread starts, before the request
						// is made.
						mProgressDialog.dismiss();
						com.fentavel.Entity.State reulst = WeiYuanCommon.getWeiYuanInfo().duihuan("" + money, "" +type );
						if(reulst != null){
							WeiYuanCommon.sendMsg(mHandler, 206, reulst);
						}
					} catch(WeiYuanException e){
						e.printStackTrace();
						mBaseHandler.sendEmptyMessage(11114);
					}
				}
			}.start();
		}

		/**
		 * Same pattern as duihuan: a non-null result is posted as message 101, and an exception
		 * sends 11114 to mBaseHandler.
		 */
		private void myaccount() {
			new Thread() {
				@Override
				public void run() {
					try {

						CommonJson<MyAccountEntity> reulst = WeiYuanCommon.getWeiYuanInfo().myaccount();
						if(reulst != null){
							WeiYuanCommon.sendMsg(mHandler, 101, reulst);
						}
					} catch(WeiYuanException e){
						e.printStackTrace();
						mBaseHandler.sendEmptyMessage(11114);
					}
				}
			}.start();
		}
	}
