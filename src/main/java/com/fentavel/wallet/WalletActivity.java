/*
 * Shows the wallet balance and opens the recharge screen. On each onResume, including the return
 * from recharging, getWalletMoney fetches the balance on a background thread. It posts 1 to show
 * the progress bar, then the state as 11121, then 2 to hide the bar, all to mHandler on the main
 * thread. The handler formats the amount with formatMoney. When offline, only 11114 goes to the
 * base handler.
 */
package com.fentavel.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentavel.BaseActivity;
import com.fentavel.Entity.WeiYuanState;
import com.fentavel.R;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;

/**
 * 钱包
 */
public class WalletActivity extends BaseActivity{

    private TextView roll_in;
    private TextView money;
    private ProgressBar wallet_money_progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wallet_activity);
        setTitleContent(R.drawable.back_btn, 0, R.string.str_my_wallet);
        mLeftBtn.setOnClickListener(this);

        wallet_money_progressBar = (ProgressBar)findViewById(R.id.id_wallet_money_progressBar);
        money = (TextView) findViewById(R.id.id_money);
        roll_in = (TextView) findViewById(R.id.id_roll_in);
        roll_in.setOnClickListener(this);
        
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.id_roll_in:
                startActivity(new Intent(mContext, RollInActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate refreshes the amount each time the screen comes
        // back into view.
        getWalletMoney();
        super.onResume();
    }

    private void  getWalletMoney(){
        if(!WeiYuanCommon.getNetWorkState()){//没网络的情况下
            mBaseHandler.sendEmptyMessage(11114);
        }else{
            new Thread(){
                public void run() {
                    try{
                        // The bar shows before the request, and message 2 hides it on success and
                        // on both failure paths.
                        mHandler.sendEmptyMessage(1);

                        WeiYuanState result = WeiYuanCommon.getWeiYuanInfo().getWalletMoney();

                        WeiYuanCommon.sendMsg(mHandler, 11121, result);

                        mHandler.sendEmptyMessage(2);
                    }catch (WeiYuanException e) {
                        e.printStackTrace();
                        // A request error sends its status text as 11114 and still hides the bar.
                        WeiYuanCommon.sendMsg(mBaseHandler, 11114, mContext.getResources().getString(e.getStatusCode()));
                        mHandler.sendEmptyMessage(2);
                    }catch (Exception e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(2);
                    }

                };
            }.start();
        }
    }

    /**
     * Runs on the main thread, where the balance text and progress bar may change.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 11121:
                    WeiYuanState result = (WeiYuanState)msg.obj;
                    // Only code 0 shows the fetched amount; a null state or any other code shows
                    // 0.00.
                    if(result!=null&&result.code==0){
                        money.setText("\uffe5 "+formatMoney(result.user_money));
                    }else{
                        money.setText("\uffe5 0.00");
                    }

                    break;

                case 1:
                    wallet_money_progressBar.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    wallet_money_progressBar.setVisibility(View.GONE);
                    break;
            }
        }

    };
    /**
     * 将金额字符串格式化，补足两位小数
     */
    private String formatMoney(String d){
        // Examples: null or empty gives 0.00, 12 gives 12.00, 12. gives 12.00 and 12.5 gives
        // 12.50. 12.345 keeps its three decimals, with no rounding.
        if(TextUtils.isEmpty(d)){
            d = "0.00";
        }else if(d.indexOf(".")>-1){
            System.out.println(d.substring(d.indexOf(".")+1, d.length()));
            // t counts the characters after the first point.
            int t = d.substring(d.indexOf(".")+1, d.length()).length();
            if(t==0){
                d+="00";
            }else if(t==1){
                d+="0";
            }
        }else{
            d+=".00";
        }
        return d;
    }
}
