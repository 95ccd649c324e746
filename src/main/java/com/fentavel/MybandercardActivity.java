/*
 * Lets the user bind a bank card by typing a holder name and card number and picking one of four
 * banks from a spinner. The spinner copies the chosen label into the bankcard text view, and
 * bandcard() later reads that label back and maps it to a type code from "1" to "4". After
 * validation, a worker thread calls the bankcard service and posts the returned State to mHandler
 * under 99. mHandler shows the server message and closes the screen.
 */
package com.fentavel;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavel.Entity.State;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

import java.util.ArrayList;
import java.util.List;

public class MybandercardActivity extends BaseActivity implements View.OnClickListener{
	private boolean mIsRegisterReceiver = false;
	public static final String REFRESH_HEADER = "action_refresh_header";
	private Button gogo;
	private Spinner spinner;
	private List<String> list = new ArrayList<String>();
	private TextView bankcard;
	private ArrayAdapter<String> adapter;
	private EditText Eeditnum;
	private EditText Eeditname;
	/**
	 * Filled from the inputs on each submit. These are fields rather than locals because the
	 * worker thread and the handler's log lines read them.
	 */
	private String cardNumber="";
	private String cardType="";
	private String cardName="";
	/**
	 * Only set when the label matches a bank. A label matching none, such as "NONE", leaves the
	 * code from the previous submit, or "" before any match.
	 */
	private String type="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.bandercard);
		IntentFilter it = new IntentFilter();
		it.addAction("fentavel_switch_language_action");
		it.addAction(REFRESH_HEADER);
		registerReceiver(mReceiver, it);
		mIsRegisterReceiver = true;
		initComponent();
	}
	
	private void initComponent() {
		setTitleContent(R.drawable.back_btn, 0, R.string.bandcard);
		mLeftBtn.setOnClickListener(this);
		gogo = (Button) findViewById(R.id.gogo);
		gogo.setOnClickListener(this);
		
		Eeditnum =  (EditText) findViewById(R.id.editnum);
		Eeditname=  (EditText) findViewById(R.id.editname);
		bankcard = (TextView) findViewById(R.id.bankcard);
		
		spinner = (Spinner) findViewById(R.id.spinnercard);
        // The text and order of these entries must match the equals chain in bandcard(). For
        // example, position 2 "工商银行" becomes type "3".
        list.add("中国银行");
        list.add("农业银行");
        list.add("工商银行");
        list.add("建设银行");

        adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

        //为适配器设置下拉列表下拉时的菜单样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //将适配器添加到下拉列表上
        spinner.setAdapter(adapter);

        // The bankcard text view is the only place bandcard() reads the bank from, so this copy is
        // what carries the spinner choice into the request.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
                /* 将所选的值带入bankcard 中*/
                bankcard.setText(adapter.getItem(arg2));
                /* 将spinner 显示*/
                arg0.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            	bankcard.setText("NONE");
                arg0.setVisibility(View.VISIBLE);
            }
        });
        // Returning false leaves the touch unconsumed, so the spinner still opens as usual.
        spinner.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        });


        // 设置spinner 获得/失去焦点事件
        spinner.setOnFocusChangeListener(new View.OnFocusChangeListener(){

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }

        });
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.gogo:
			bandcard();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on the main thread and receives the State that the worker thread in bandcard() posts
	 * under 99.
	 */
	private Handler mHandler =  new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 99:
				State reulst = (State) msg.obj;
				if (reulst != null) {
					// Code 0 shows the message and finishes. Code 1 only shows it. The finish()
					// after the branches closes the screen for every 99 message anyway.
					if (reulst.getCode() == 0) {
						
						// String.valueOf on the EditText views logs the view objects, not the
						// typed text.
						Log.i("banddingyinhang", "Eeditname"+String.valueOf(Eeditname));
						Log.i("banddingyinhang", "Eeditnum"+String.valueOf(Eeditnum));
						Log.i("banddingyinhang", "type"+type);
						Log.i("banddingyinhang", "cardType"+cardType);
						Toast.makeText(MybandercardActivity.this,
								reulst.getMsg(), Toast.LENGTH_LONG).show();
						finish();
					}  else if (reulst.getCode() == 1) {
						Toast.makeText(MybandercardActivity.this,
								reulst.getMsg(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(MybandercardActivity.this, "出现了点问题.",
							Toast.LENGTH_LONG).show();
				}
				finish();
				break;
			default:
				break;
			}
		};
	};
	

	private void bandcard() {
		cardName=Eeditname.getText().toString();
		cardNumber=Eeditnum.getText().toString();
		String sss=bankcard.getText().toString();
		if (sss.equals("中国银行")) {
			type="1";
		}else if (sss.equals("农业银行")) {
			type="2";
		}else if (sss.equals("工商银行")) {
			type="3";
		}else if (sss.equals("建设银行")) {
			type="4";
		}
		cardType=type;
		// The checks run in the order name, number, bank. The first empty one shows its prompt and
		// no request is sent.
		if ("".equals(cardName)) {
			showLongProgress("请输入姓名!");
		}else if ("".equals(cardNumber)) {
			showLongProgress("请输入卡号!");
		}else if ("".equals(cardType)) {
			showLongProgress("请选择银行卡!");
		}else {
		// The service call runs off the main thread. The loading text is posted under 69906 before
		// the call and 69907 after it.
		new Thread() {
			@Override
			public void run() {
				try {
					WeiYuanCommon.sendMsg(mBaseHandler,
							69906,
							getResources().getString(R.string.loading));
					com.fentavel.Entity.State reulst = WeiYuanCommon.getWeiYuanInfo().bankcard(cardNumber+"",cardType+"",cardName+"");
					// A null result posts nothing to mHandler, so the screen stays open with no
					// message.
					if (reulst != null) {
						WeiYuanCommon.sendMsg(mHandler, 99, reulst);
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
