/*
 * Shows the user's diamond balance, lets them pick one of six recharge tiers and a payment method,
 * and buys the chosen tier. A tier tap shows one check image and saves the tier index 1–6 under
 * "mMoney" in the "money" preferences. payfor reads that index back, maps it to an amount and a
 * diamond count, and requests an order on a worker thread. The reply reaches mHandler as message
 * 206. On success the order number goes into ordersn, is handed to WeChat, and is sent to the
 * server by payOrder, whose reply comes back as 205 and closes the screen.
 */
package com.fentavel;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.Entity.CommonJson;
import com.fentavel.Entity.PayforEntity;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.fentavel.payment.weChatPay.Constants;
import com.fentavel.widget.CustomProgressDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 我的钱包
 */
public class MywalletActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Registered in onCreate together with the language-switch action, both delivered to the
	 * inherited mReceiver.
	 */
	public static final String REFRESH_HEADER = "action_refresh_header"; // 更新头像的动作
	/**
	 * Set once mReceiver has been registered in onCreate.
	 */
	private boolean mIsRegisterReceiver = false;
	private TextView jilu;
	private TextView one, onea, two, twoa, three, threea, four, foura, five, fivea, six, sixa;
	private LinearLayout weixinpay, zhifupay;
	/**
	 * Check marks for the two payment rows: duihao for weixinpay, duihao1 for zhifupay; onClick
	 * shows one and hides the other.
	 */
	private ImageView duihao, duihao1;
	private TextView mone;
	/**
	 * Check marks for the six tiers; each tier tap shows exactly one of them.
	 */
	private ImageView yi, er, wu, shi, wushi, yibai;
	private LinearLayout yiyuan, eryuan, wuyuan, shiyuan, wushiyuan, yibaiyuan;
	/**
	 * Filled by payfor from the saved tier and read by its worker thread; both start empty.
	 */
	private String amount = "";
	private String diamond = "";
	private SharedPreferences mSharedPreferences;
	/**
	 * Tier index 1–6 as read back from preferences in payfor.
	 */
	private int mMoney;
	private TextView payfor;
	/**
	 * Set from the 206 reply; used as the WeChat prepayId and sent to the server by payOrder.
	 */
	private String ordersn = "";
	/**
	 * Sent unchanged with every payOrder call; nothing in this class assigns it.
	 */
	private String status = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.mywallet);
		// 注册广播接收部分
		IntentFilter mIf = new IntentFilter();
		mIf.addAction("fentavel_switch_language_action");
		mIf.addAction(REFRESH_HEADER);
		registerReceiver(mReceiver, mIf);
		mIsRegisterReceiver = true;

		// Runs after setContentView, because every findViewById below needs the inflated layout.
		initComponent();
	}

	private void initComponent()
	{
		setTitleContent(R.drawable.back_btn, 0, R.string.wodezuanshi);
		mLeftBtn.setOnClickListener(this);
		jilu = (TextView) findViewById(R.id.jilu);
		jilu.setOnClickListener(this);
		one = (TextView) findViewById(R.id.one);
		onea = (TextView) findViewById(R.id.onea);
		two = (TextView) findViewById(R.id.two);
		twoa = (TextView) findViewById(R.id.twoa);
		three = (TextView) findViewById(R.id.three);
		threea = (TextView) findViewById(R.id.threea);
		four = (TextView) findViewById(R.id.four);
		foura = (TextView) findViewById(R.id.foura);
		five = (TextView) findViewById(R.id.five);
		fivea = (TextView) findViewById(R.id.fivea);
		six = (TextView) findViewById(R.id.six);
		sixa = (TextView) findViewById(R.id.sixa);
		weixinpay = (LinearLayout) findViewById(R.id.weixinpay);
		weixinpay.setOnClickListener(this);
		zhifupay = (LinearLayout) findViewById(R.id.zhifupay);
		zhifupay.setOnClickListener(this);
		duihao = (ImageView) findViewById(R.id.duihao);
		duihao.setOnClickListener(this);
		duihao1 = (ImageView) findViewById(R.id.duihao1);
		duihao1.setOnClickListener(this);
		mone = (TextView) findViewById(R.id.mone);
		// Balance comes from the stored login result and is read only once, here.
		mone.setText(WeiYuanCommon.getLoginResult(mContext).diamond + "");

		yi = (ImageView) findViewById(R.id.yi);
		er = (ImageView) findViewById(R.id.er);
		wu = (ImageView) findViewById(R.id.wu);
		shi = (ImageView) findViewById(R.id.shi);
		wushi = (ImageView) findViewById(R.id.wushi);
		yibai = (ImageView) findViewById(R.id.yibai);
		yiyuan = (LinearLayout) findViewById(R.id.yiyuan);
		yiyuan.setOnClickListener(this);
		eryuan = (LinearLayout) findViewById(R.id.eryuan);
		eryuan.setOnClickListener(this);
		wuyuan = (LinearLayout) findViewById(R.id.wuyuan);
		wuyuan.setOnClickListener(this);
		shiyuan = (LinearLayout) findViewById(R.id.shiyuan);
		shiyuan.setOnClickListener(this);
		wushiyuan = (LinearLayout) findViewById(R.id.wushiyuan);
		wushiyuan.setOnClickListener(this);
		yibaiyuan = (LinearLayout) findViewById(R.id.yibaiyuan);
		yibaiyuan.setOnClickListener(this);
		payfor = (TextView) findViewById(R.id.payfor);
		payfor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The base handler runs first; left_btn is then also handled below by finishing.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.jilu:
			Intent intent =new Intent(MywalletActivity.this, MypayrecordActivity.class);
			startActivity(intent);
			break;
		// Each tier case shows its own check, hides the other five, and rewrites the "money" file
		// with the index. clear() drops any other keys in that file, and commit() writes
		// synchronously, so a later payfor reads the new value.
		case R.id.yiyuan:
			yi.setVisibility(View.VISIBLE);
			er.setVisibility(View.GONE);
			wu.setVisibility(View.GONE);
			shi.setVisibility(View.GONE);
			wushi.setVisibility(View.GONE);
			yibai.setVisibility(View.GONE);
			mSharedPreferences = getSharedPreferences("money", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.clear();
			editor.putInt("mMoney", 1);
			editor.commit();
			break;
		case R.id.eryuan:
			er.setVisibility(View.VISIBLE);
			yi.setVisibility(View.GONE);
			wu.setVisibility(View.GONE);
			shi.setVisibility(View.GONE);
			wushi.setVisibility(View.GONE);
			yibai.setVisibility(View.GONE);
			mSharedPreferences = getSharedPreferences("money", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = mSharedPreferences.edit();
			editor1.clear();
			editor1.putInt("mMoney", 2);
			editor1.commit();
			break;
		case R.id.wuyuan:
			wu.setVisibility(View.VISIBLE);
			er.setVisibility(View.GONE);
			yi.setVisibility(View.GONE);
			shi.setVisibility(View.GONE);
			wushi.setVisibility(View.GONE);
			yibai.setVisibility(View.GONE);
			mSharedPreferences = getSharedPreferences("money", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = mSharedPreferences.edit();
			editor2.clear();
			editor2.putInt("mMoney", 3);
			editor2.commit();
			break;
		case R.id.shiyuan:
			shi.setVisibility(View.VISIBLE);
			er.setVisibility(View.GONE);
			wu.setVisibility(View.GONE);
			yi.setVisibility(View.GONE);
			wushi.setVisibility(View.GONE);
			yibai.setVisibility(View.GONE);
			mSharedPreferences = getSharedPreferences("money", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor3 = mSharedPreferences.edit();
			editor3.clear();
			editor3.putInt("mMoney", 4);
			editor3.commit();
			break;
		case R.id.wushiyuan:
			wushi.setVisibility(View.VISIBLE);
			er.setVisibility(View.GONE);
			wu.setVisibility(View.GONE);
			shi.setVisibility(View.GONE);
			yi.setVisibility(View.GONE);
			yibai.setVisibility(View.GONE);
			mSharedPreferences = getSharedPreferences("money", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor4 = mSharedPreferences.edit();
			editor4.clear();
			editor4.putInt("mMoney", 5);
			editor4.commit();
			break;
		case R.id.yibaiyuan:
			yibai.setVisibility(View.VISIBLE);
			er.setVisibility(View.GONE);
			wu.setVisibility(View.GONE);
			shi.setVisibility(View.GONE);
			wushi.setVisibility(View.GONE);
			yi.setVisibility(View.GONE);
			mSharedPreferences = getSharedPreferences("money", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor5 = mSharedPreferences.edit();
			editor5.clear();
			editor5.putInt("mMoney", 6);
			editor5.commit();
			break;
		// The payment-method rows only swap check marks; payfor never reads this choice.
		case R.id.weixinpay:
			duihao.setVisibility(View.VISIBLE);
			duihao1.setVisibility(View.GONE);
			break;
		case R.id.zhifupay:
			duihao1.setVisibility(View.VISIBLE);
			duihao.setVisibility(View.GONE);
			break;
		case R.id.payfor:
			payfor();
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 充值
	 */
	private void payfor()
	{
		mSharedPreferences = getSharedPreferences("money", Context.MODE_PRIVATE);
		// With no saved tier the default is 1, giving amount "1" and diamond "10". Tapping
		// wushiyuan saves 5, giving "50" and "500". Each tier gives ten diamonds per unit of
		// amount. Any other value leaves amount and diamond as they were, "" on the first call.
		mMoney = mSharedPreferences.getInt("mMoney", 1);
		if (mMoney == 1)
		{
			amount = "1";
			diamond = "10";
		}
		else if (mMoney == 2)
		{
			amount = "2";
			diamond = "20";
		}
		else if (mMoney == 3)
		{
			amount = "5";
			diamond = "50";
		}
		else if (mMoney == 4)
		{
			amount = "10";
			diamond = "100";
		}
		else if (mMoney == 5)
		{
			amount = "50";
			diamond = "500";
		}
		else if (mMoney == 6)
		{
			amount = "100";
			diamond = "1000";
		}
		// The dialog cannot be cancelled, and the worker thread dismisses it before it makes the
		// request.
		mProgressDialog = new CustomProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.loading));
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					mProgressDialog.dismiss();
					// A blocking network call, so it runs off the main thread. A null result sends
					// no message and shows no toast, and a WeiYuanException is only printed.
					CommonJson<PayforEntity> reulst = WeiYuanCommon.getWeiYuanInfo().payfor(amount, diamond);
					if (reulst != null)
					{
						// Hands the result to mHandler under code 206, so the UI work happens in
						// handleMessage.
						WeiYuanCommon.sendMsg(mHandler, 206, reulst);
					}
				}
				catch (WeiYuanException weiYuanException)
				{
					weiYuanException.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Hands the order to WeChat to pay. The server credits the coins only for an order that WeChat
	 * reports paid to it, whatever the app says.
	 */
	private void weChatPay()
	{
		// Registers the app id with the WeChat API, then sends a PayReq carrying only appId and
		// the order number as prepayId.
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.prepayId = ordersn;
		api.sendReq(req);
	}

	/**
	 * Asks the server to credit the paid order
	 */
	private void payOrder()
	{
		// Sends ordersn and status from a worker thread. A non-null reply goes to mHandler as 205.
		// 69907 goes to mBaseHandler whether or not the reply was null, but not when the call
		// throws.
		new Thread()
		{
			public void run()
			{
				try
				{
					com.fentavel.Entity.State reulst = WeiYuanCommon.getWeiYuanInfo().payOrder(ordersn, status);
					if (reulst != null)
					{
						WeiYuanCommon.sendMsg(mHandler, 205, reulst);
					}
					mBaseHandler.sendEmptyMessage(69907);
				}
				catch (WeiYuanException weiYuanException)
				{
					weiYuanException.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Created with the activity, so it handles messages on the thread that built the activity.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 205: // the server's word on the order: credited, or why not
				Toast.makeText(MywalletActivity.this, ((com.fentavel.Entity.State) msg.obj).getMsg(), Toast.LENGTH_LONG).show();
				finish();
				break;
			case 206: // 充值
				CommonJson<PayforEntity> cn = (CommonJson<PayforEntity>) msg.obj;
				// Code 0 is the only success. ordersn must be set before weChatPay and payOrder
				// run, because both read it; payOrder starts right after sendReq returns.
				if (cn.getState().getCode() == 0)
				{
					ordersn = cn.getData().getOrder_sn();
					weChatPay();
					payOrder();
				}
				else
				{
					// Any non-zero code ends here, and no order number is kept.
					Toast.makeText(MywalletActivity.this, "充值失败", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	/**
	 * Has an empty body; Android starts this screen through onCreate, not main.
	 */
	public static void main(String[] args)
	{

	}

}
