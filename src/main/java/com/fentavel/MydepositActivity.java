/*
 * Withdrawal screen. It shows the balance passed in the "yue" extra and lets the user pick a card,
 * enter or fill in an amount, and submit. Tapping the card row opens MybandhistotyActivity, whose
 * row click sets the static cn. onResume then shows that card and stores its id. withdrawal()
 * sends the amount, card id and status on a worker thread, and mHandler shows the server's message
 * under 205.
 */
package com.fentavel;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.Entity.BandcardEntity;
import com.fentavel.Entity.State;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

public class MydepositActivity extends BaseActivity implements View.OnClickListener{

	private boolean mIsRegisterReceiver = false;
	public static final String REFRESH_HEADER = "action_refresh_header";
	private TextView balance;
	private TextView cardhao;
	private LinearLayout bandcard;
	private Intent intent1;
	private TextView tixian_tx;
	private TextView f_username;
	private TextView jine;
	private String money="";
	private String cardId="";
	/**
	 * Sent with every withdrawal and never reassigned in this class.
	 */
	private String status="0";
	/**
	 * Static, so a chosen card stays set across new instances of this screen for as long as the
	 * process lives.
	 */
	public static BandcardEntity cn;

	private TextView banknm;
	/**
	 * The balance text from the "yue" extra. Both the balance label and the "all" button use it.
	 */
	private String value="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.mydeposit);
		IntentFilter it = new IntentFilter();
		it.addAction("fentavel_switch_language_action");
		it.addAction(REFRESH_HEADER);
		registerReceiver(mReceiver, it);
		mIsRegisterReceiver = true;
		Intent intent = getIntent();
		value = intent.getStringExtra("yue");
		initComponent();
	}
	/**
	 * Runs after onCreate and again when returning from the card list, so a card chosen there
	 * shows right away.
	 */
	protected void onResume() {
		super.onResume();
		if (cn != null) {
			cardhao.setText(cn.getCardNumber());
			// cardId stays "" until a card has been chosen, and withdrawal() sends whatever value
			// it holds.
			cardId=cn.getId();
			// Reverses the binding screen's mapping. For example, type "2" shows 农业银行, and any
			// code outside 1 to 4 shows the invalid-card text.
			if(cn.getCardType().equals("1")) {
				banknm.setText("中国银行") ;
			}else if(cn.getCardType().equals("2")) {
				banknm.setText("农业银行") ;
			}else if(cn.getCardType().equals("3")) {
				banknm.setText("工商银行") ;
			}else if(cn.getCardType().equals("4")) {
				banknm.setText("建设银行") ;
			}else {
				banknm.setText("无效的卡号") ;
			}		
		}
	}
	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.tixian);
		mLeftBtn.setOnClickListener(this);
		bandcard = (LinearLayout) findViewById(R.id.bandcard);
		bandcard.setOnClickListener(this);
		balance =(TextView) findViewById(R.id.balancem);
		balance.setText(value);
		Log.i("余额剩余", "余额"+value );
		cardhao =(TextView) findViewById(R.id.cardhao);
		banknm =(TextView) findViewById(R.id.banknm);
		jine =(TextView) findViewById(R.id.jine);
		tixian_tx =(TextView) findViewById(R.id.txtx);
		tixian_tx.setOnClickListener(this);
		f_username =(TextView) findViewById(R.id.allmoney);
		f_username.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.txtx:
			withdrawal();
			break;
		case R.id.bandcard:
			Intent intent = new Intent(MydepositActivity.this,MybandhistotyActivity.class);
			startActivity(intent);
			break;
		case R.id.allmoney:
			// Copies the full balance text into the amount field, so submitting withdraws the
			// whole balance.
			jine.setText(value);		
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler =  new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 205:
				State reulst = (State) msg.obj;
				if (reulst != null) {
					// Codes 0 and 1 both toast the message. Unlike the binding screen, this screen
					// stays open afterwards.
					if (reulst.getCode() == 0) {
						Toast.makeText(MydepositActivity.this,
								reulst.getMsg(), Toast.LENGTH_LONG).show();
					}  else if (reulst.getCode() == 1) {
						Toast.makeText(MydepositActivity.this,
								reulst.getMsg(), Toast.LENGTH_LONG).show();
					}
					
				} else {
					Toast.makeText(MydepositActivity.this, "出现了点问题.",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};
	
	
	private void withdrawal() {
		money=jine.getText().toString();
	// The only check is that the amount is not empty. The typed string is sent unchanged.
	if ("".equals(money)) {
		showLongProgress("请输入提现金额!");
	}else {
		new Thread() {
			@Override
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					com.fentavel.Entity.State reulst = WeiYuanCommon.getWeiYuanInfo().withdrawal(money,cardId,status);
					// A null result posts nothing, so no toast appears; 69907 is still sent.
					if (reulst != null) {
						WeiYuanCommon.sendMsg(mHandler, 205, reulst);
					}
					mBaseHandler
							.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					e.printStackTrace();
					mBaseHandler.sendEmptyMessage(11114);
				}
			}
		}.start();
	}
	}
}
