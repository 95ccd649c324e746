/*
 * Recharges the wallet. The user types an amount, and a text watcher caps it and switches the
 * button background. A click on the button sends the amount from a background thread, which posts
 * the returned state to mHandler on the main thread. That handler shows the state's message and
 * closes the screen. Progress and error signals go to the base handler instead.
 */
package com.fentavel.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.BaseActivity;
import com.fentavel.Entity.WeiYuanState;
import com.fentavel.R;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

/**
 * 钱包充值
 */
public class RollInActivity extends BaseActivity{

	private EditText money;
    private TextView btn;
    /**
     * Set from the field on click and read later by the worker thread in rollIn.
     */
    private String moneyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    mContext = this;
	    setContentView(R.layout.roll_in_activity);
	    setTitleContent(R.drawable.back_btn, 0, R.string.str_roll_in);
		mLeftBtn.setOnClickListener(this);
		
		money = (EditText) findViewById(R.id.id_money);
		
		btn = (TextView) findViewById(R.id.id_btn);
		money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Amounts above 5000 lose their last typed character; setText runs this watcher
				// again on the shortened text. A lone decimal point is no number yet.
				if(!TextUtils.isEmpty(s.toString())&&!".".equals(s.toString())&&Float.parseFloat(s.toString())>0){
					if(Float.parseFloat(s.toString())>5000){
						// Example: typing 5000.5 exceeds 5000 and becomes 5000., and the rerun
						// parses that as 5000, so it stays.
						money.setText(s.toString().substring(0, s.toString().length()-1));
					}
					btn.setBackgroundResource(R.drawable.login_btn);
					// setText resets the cursor, so it is moved back to the end.
					money.setSelection(money.length());
				}else{
					// A typed 00 parses as zero and is cut to a single 0.
					if ("00".equals(s.toString())) {
						money.setText("0");
					}
					btn.setBackgroundResource(R.drawable.commit_order_d);
				}
			}
		});
		btn.setOnClickListener(this);
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.id_btn:
			moneyStr = money.getText().toString().trim();
			// The request is sent only for a positive amount; an empty field or a lone point does nothing.
			if(!TextUtils.isEmpty(moneyStr)&&!".".equals(moneyStr)&&Float.parseFloat(moneyStr)>0){
				rollIn();
			}
			break;
		}
		super.onClick(v);
	}
	private void rollIn(){
		// Without a network, only 11114 goes to the base handler and no request starts.
		if(!WeiYuanCommon.getNetWorkState()){//没网络的情况下
			mBaseHandler.sendEmptyMessage(11114);
		}else{
			new Thread(){
				public void run() {
					try{
						// 69906 with the submitting text goes out before the request; 69907
						// follows the posted result, or a general exception.
						WeiYuanCommon.sendMsg(mBaseHandler, 69906, mContext.getResources().getString(R.string.commit_dataing));
						
						WeiYuanState result = WeiYuanCommon.getWeiYuanInfo().rollIn(moneyStr);
						
						WeiYuanCommon.sendMsg(mHandler, 11121, result);
						mBaseHandler.sendEmptyMessage(69907);
					}catch (WeiYuanException e) {  
			        	e.printStackTrace();  
			        	WeiYuanCommon.sendMsg(mBaseHandler, 11114, mContext.getResources().getString(e.getStatusCode()));
			        }catch (Exception e) {
			        	mBaseHandler.sendEmptyMessage(69907);
			        	e.printStackTrace();
					}
			
				};
			}.start();
		}
		
		
	}
	/**
	 * Created on the main thread, so its messages run there and may touch views and finish the
	 * activity.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11121:
				WeiYuanState result = (WeiYuanState)msg.obj;
				String errorMsg = "";
	  			if(result !=null){
	  				errorMsg = result.errorMsg;
	  			}
	  			// An empty or missing errorMsg falls back to the failed text, and the screen
	  			// closes either way.
	  			if(TextUtils.isEmpty(errorMsg)){
	  				errorMsg = mContext.getResources().getString(R.string.str_roll_in_failed);
	  			}
	  			  Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
	  			  finish();
				break;
			}
		}

	};

}
