/*
 * Lists the delivery methods for the address id passed in the "address_id" extra and returns the
 * chosen one to the caller under the "para" extra. When an address id is present, getData runs a
 * background thread that fetches the methods and posts them as message 11121 to mHandler. mHandler
 * was created on the main thread, so it runs there. It replaces the contents of the shared list,
 * which the adapter reads, and then refreshes the adapter. Tapping a row returns that row's item.
 * Leaving with the back key or the left button returns the first item instead, or no result when
 * the list is empty.
 */
package com.fentavel.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.BaseActivity;
import com.fentavel.R;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.fentavel.shop.bean.ShippingMethodBean;
import com.fentavel.shop.bean.ShippingMethodEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShippingFeeActivity extends BaseActivity {

    private ListView listview;
    private MyAdatper myAdatper;
    /**
     * Shared by the adapter, the click handlers and mHandler. Its contents only change inside
     * mHandler on the main thread, while the loader thread fills a separate list.
     */
    private List<ShippingMethodBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before getData so the loader thread can read string resources through it.
        mContext = this;
        setContentView(R.layout.shipping_fee_activity);
        // Must be set before the adapter draws any row, because getView inflates rows with it.
        mInflater = getLayoutInflater();
        // A missing extra gives null, which skips loading below and leaves the list empty.
        address_id = this.getIntent().getStringExtra("address_id");
        setTitleContent(R.drawable.back_btn, 0, R.string.delivery_way);
        mLeftBtn.setOnClickListener(this);
        listview = (ListView)findViewById(R.id.id_listview);
        myAdatper = new MyAdatper();
        listview.setAdapter(myAdatper);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the adapter, so it indexes the same list the row was
                // drawn from.
                if (list != null) {
                    Intent intent = new Intent();
                    intent.putExtra("para",(Serializable) list.get(position));
                    // The cast works because the item is sent as a Serializable extra.
                    ShippingFeeActivity.this.setResult(RESULT_OK,intent);
                }
                // Finishes even when no result was set.
                finish();
            }
        });
        if (!TextUtils.isEmpty(address_id))
            getData();
    }

    private void getData() {
        // With no network, only message 11114 is sent and no thread is started.
        if (!WeiYuanCommon.getNetWorkState()) {
            mBaseHandler.sendEmptyMessage(11114);
        } else {
            Thread thread = new Thread() {
                public void run() {
                    try {
                        // 69906 with the loading text goes out before the blocking request, and
                        // 69907 after it succeeds.
                        WeiYuanCommon.sendMsg(mBaseHandler, 69906
                                , mContext.getResources().getString(R.string.refreshloading));
                        // Blocking network call, so this work runs off the main thread.
                        ShippingMethodEntity shippingMethodEntity = WeiYuanCommon.getWeiYuanInfo().getDeliveryType(address_id);
                        // A null entity or an empty childlist yields an empty list. Posting it
                        // still clears any previously shown rows.
                        List<ShippingMethodBean> tempList = new ArrayList<>();
                        if (shippingMethodEntity != null && shippingMethodEntity.childlist != null && shippingMethodEntity.childlist.size() > 0) {
                            tempList.addAll(shippingMethodEntity.childlist);
                        }
                        WeiYuanCommon.sendMsg(mHandler,11121,tempList);
                        mBaseHandler.sendEmptyMessage(69907);
                    } catch (WeiYuanException e) {
                        e.printStackTrace();
                        // The exception's status code is used as a string resource id, and the
                        // resolved text goes out with 11114.
                        WeiYuanCommon.sendMsg(mBaseHandler, 11114, mContext.getResources().getString(e.getStatusCode()));
                    } catch (Exception e) {
                        // Any other failure only sends 69907 and leaves the list unchanged.
                        mBaseHandler.sendEmptyMessage(69907);
                        e.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11121:
                    // The object is the tempList posted by getData as message 11121.
                    List<ShippingMethodBean> _list = (List<ShippingMethodBean>) msg.obj;
                    if (list != null) {
                        // Replaced in place so the adapter, which reads this field, sees the new
                        // items after the refresh.
                        list.clear();
                    }else {
                        list = new ArrayList<>();
                    }
                    if (list != null) {
                        list.addAll(_list);
                    }
                    if (myAdatper != null) {
                        myAdatper.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // Leaving without a pick returns the first method as the default. With an empty
                // list no result is set, so the caller gets RESULT_CANCELED. The result is set
                // before finish(), which hands it over.
                if (list != null && list.size()>0) {
                    Intent intent = new Intent();
                    intent.putExtra("para",list.get(0));
                    ShippingFeeActivity.this.setResult(RESULT_OK,intent);
                }
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back press, where the repeat count is 0, and returns the first
        // method just as the left button does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (list != null && list.size()>0) {
                Intent intent = new Intent();
                intent.putExtra("para",list.get(0));
                ShippingFeeActivity.this.setResult(RESULT_OK,intent);
            }
            finish();
        }
        // Returns false even after finishing, so the key event is reported as not consumed.
        return false;
    }

    /**
     * Reads the shared list directly, so it must only be refreshed after the list changes on the
     * main thread.
     */
    class MyAdatper extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShippingMethodBean bean = list.get(position);
            ViewHolder holder;
            // New rows inflate the item layout and keep their two TextViews in a tag. Recycled
            // rows reuse that tag instead of looking the views up again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.shipping_fee_activity_item, parent, false);
                holder = new ViewHolder();
                assert convertView != null;
                holder.name = (TextView)convertView.findViewById(R.id.id_name);
                holder.money = (TextView)convertView.findViewById(R.id.id_money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.name.setText(bean.shipping_name);
            // Shows a yuan sign and a space before base_fee as given, so a fee of 10 shows as "￥
            // 10".
            holder.money.setText("￥ "+bean.base_fee);
            return convertView;
        }
    }

    class ViewHolder {
        TextView name;
        TextView money;
    }

    /**
     * Set in onCreate from the intent and read later by the loader thread.
     */
    private String address_id;
    private LayoutInflater mInflater;
}
