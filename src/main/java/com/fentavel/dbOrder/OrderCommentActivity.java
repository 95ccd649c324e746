/*
 * Shows the goods of one order in a list, lets the user write a comment and pick stars for each,
 * and sends them all as a single request. The order number and the goods list come from the
 * starting Intent; the list is handed to OrderAdapter, whose listeners write each item's text and
 * stars into it. On submit, every item is checked, escaped and joined into one string, which a
 * background thread sends to the server. The reply comes back through mHandler, which returns it
 * to the caller as the activity result when the server code is 0.
 */
package com.fentavel.dbOrder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.fentavel.BaseActivity;
import com.fentavel.Entity.CommentGoodsState;
import com.fentavel.R;
import com.fentavel.global.WeiYuanCommon;
import com.fentavel.net.WeiYuanException;
import com.fentavel.shop.bean.GoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单评价页面
 */
public class OrderCommentActivity extends BaseActivity implements View.OnClickListener{

	private ListView goodsList;
	private OrderAdapter adapter;
	/**
	 * Assigned from the Intent in intCompent and given to the adapter, so this field and
	 * OrderAdapter.goodsBeanList point to the same list.
	 */
	public static List<GoodsBean> goodsBeanList = new ArrayList<GoodsBean>();
	private String order_sn;	//订单号
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_comment_activity);
		mContext = this;
	
		intCompent();
	}
	
	/**
	 * 初始化控件
	 */
	public void intCompent(){
		setRightTextTitleContent(R.drawable.back_btn, R.string.realse, R.string.relase_commit);
		mLeftBtn.setOnClickListener(this);
		mRightTextBtn.setOnClickListener(this);
		goodsList = (ListView) findViewById(R.id.goods_list);
		// Appending "" turns a missing extra into the text "null" instead of a null reference.
		order_sn = getIntent().getStringExtra("order_sn") + "";
		goodsBeanList = (List<GoodsBean>) getIntent().getSerializableExtra("bao");
		Log.i("-----", "===commodity==>>"+goodsBeanList);

		//设置数据
		if (goodsBeanList != null) {
			adapter = new OrderAdapter(mContext, goodsBeanList);
			goodsList.setAdapter(adapter);
		}
	}

	/*
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_text_btn:
			// The adapter's static list holds the text and stars typed into the rows.
			List<GoodsBean> goods = OrderAdapter.goodsBeanList;
			// Every item needs non-empty content and a star above 0. The first failure shows a
			// toast and aborts the whole submit. A row never shown has no comment yet.
			for(GoodsBean goodsBean:goods){
				if(goodsBean.goodsComment == null || goodsBean.goodsComment.isEmpty()
						|| TextUtils.isEmpty(goodsBean.goodsComment.get(0).content)){
					Toast.makeText(mContext, "请填写评论内容", Toast.LENGTH_SHORT).show();
					return;
				}
				if(goodsBean.goodsComment.get(0).star<=0){
					Toast.makeText(mContext, "请赏赐评星", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Each item becomes goods_id*star*text, and items are joined by commas. For example,
			// goods 7 with 4 stars and "a,b", then goods 9 with 5 stars and "ok", gives
			// "7*4*a/dou;b,9*5*ok".
			String comment = "";	
			for(int i=0;i<goods.size();i++){
				GoodsBean goodsBean=goods.get(i);
				// "&", "*" and "," are replaced so that text typed by the user cannot be mistaken
				// for the separators of the joined string.
				Map<String,String> maps=new HashMap<String,String>();//转义评论中的分隔符
				maps.put("&", "/amp;");
				maps.put("*", "/mi;");
				maps.put(",", "/dou;");
				StringBuilder sb = new StringBuilder();
				String dst = "";
				// Checked one character at a time, so each separator in the text is replaced
				// wherever it occurs.
				for (int j = 0; j < goodsBean.goodsComment.get(0).content.length(); j++) {
					String string = String.valueOf(goodsBean.goodsComment.get(0).content.charAt(j));
					if (maps.containsKey(string)) {
						sb.append(maps.get(string));
					} 
					else {
						sb.append(string);
					}
				}
				dst = sb.toString();
				Log.i("-----", "===dst===>>>"+dst);
				// A comma goes only between items, never after the last one.
				if(i != goods.size()-1){
					comment += goodsBean.goods_id + "*" + goodsBean.goodsComment.get(0).star + "*" + dst + ",";
				}else{
					comment += goodsBean.goods_id + "*" + goodsBean.goodsComment.get(0).star + "*" + dst;
				}
			}
			sendComment(comment);//在工作线程内处理业务
			break;
		default:
			break;	
		}
	}
	
	/**
	 * 发布评价信息
	 * @param comment
	 */
	public void sendComment(final String comment){
		// The request runs off the main thread; results go back through mBaseHandler and mHandler,
		// which handle them on the thread that created them.
		new Thread(){
			@Override
			public void run() {
				try {
					//开始操作。。修改提示语
					WeiYuanCommon.sendMsg(mBaseHandler, 69906, "提交中,请稍后...");
					CommentGoodsState commentGoodsState = WeiYuanCommon.getWeiYuanInfo().forGoodsAddComment(comment,order_sn);
					// Hands the server's reply to mHandler below under what 11121.
					WeiYuanCommon.sendMsg(mHandler, 11121, commentGoodsState);
					//关闭提示信息
					mBaseHandler.sendEmptyMessage(69907);
				} catch (WeiYuanException e) {
					e.printStackTrace();
					// Hides the progress dialog and tells of the network error.
					mBaseHandler.sendEmptyMessage(11114);
				}
			}
		}.start();
	}
	
	/**
	 * 此页面的刷新消息
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11121:
				//商品录入评论
				CommentGoodsState commentGoodsState = (CommentGoodsState)msg.obj;
				// The server's message is shown for any code; only code 0 returns the reply to the
				// caller and closes the page, so on any other code the user stays here with the
				// text they entered.
				if(commentGoodsState != null && commentGoodsState.state != null){
					Toast.makeText(mContext, commentGoodsState.state.errorMsg, Toast.LENGTH_LONG).show();
					if(commentGoodsState.state.code == 0){
						//评论成功，返回列表（将该列表刷新是否已评论为已评论）
						Intent in = new Intent();
						in.putExtra("comment", commentGoodsState);
						setResult(RESULT_OK, in);
						finish();
					}
				}else{
					// Shown when no reply or no state object came back.
					Toast.makeText(mContext, R.string.commit_data_error, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
