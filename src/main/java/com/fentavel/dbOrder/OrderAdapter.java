/*
 * Shows one editable row per goods item on the order review screen, with the item's name, picture,
 * a comment box, a star bar and a remaining-characters counter. The list of goods is held in a
 * static field that the constructor replaces, and the review screen reads it back from that field
 * when the user submits. Text and star changes are written straight into the first comment object
 * of each goods item, which getView creates when missing. The index field records the last touched
 * row so that row's comment box can take the focus again after a redraw.
 */
package com.fentavel.dbOrder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavel.Entity.GoodsComment;
import com.fentavel.R;
import com.fentavel.custom.MyEditText;
import com.fentavel.global.ImageLoader;
import com.fentavel.shop.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter{
	
	/**
	 * Static and shared: the constructor replaces it, every listener below writes into its beans,
	 * and the review screen's submit reads it through the class name.
	 */
	public static List<GoodsBean> goodsBeanList = new ArrayList<GoodsBean>();
	private Context context;
	private ImageLoader mImageLoader;
	/**
	 * Position of the row whose edit box or rating bar last saw ACTION_UP, or -1 before any touch.
	 * That row's edit box takes the focus back when the list redraws.
	 */
	private int index=-1;
	/**
	 * The last rating set on any row, as a whole number.
	 */
	public int star;
	
	public OrderAdapter(Context c,List<GoodsBean> gbl){
		context = c;
		mImageLoader = new ImageLoader();
		goodsBeanList=gbl;
	}

	@Override
	public int getCount() {
		return goodsBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GoodsBean goodsBean = goodsBeanList.get(position);
		final ViewHolder holder;
		View view = null;
		//每次都填充新的行视图，不复用convertView
		if (true) {
			//创建holder对象
			holder = new ViewHolder();
			//填充视图对象
			view = LayoutInflater.from(context).inflate(R.layout.commoditylist, null);
			//从视图中获取对应的组件
			holder.pinglun = (MyEditText) view.findViewById(R.id.pinglun);
			holder.logo = (ImageView) view.findViewById(R.id.goods_image);
			holder.name = (TextView) view.findViewById(R.id.goods_name);
			holder.yincang = (RelativeLayout) view.findViewById(R.id.yincang);
			holder.bar = (RatingBar) view.findViewById(R.id.ratingBar1);
			holder.number = (TextView) view.findViewById(R.id.goods_number);
			holder.number.setVisibility(View.GONE);
			holder.price = (TextView) view.findViewById(R.id.goods_price);
			holder.price.setVisibility(View.GONE);
			holder.textSize = (TextView) view.findViewById(R.id.textsize_limit);
			//通过setTag 方法将holder绑定至每行视图中
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each goods item gets at least one comment object; only index 0 is used, so the get(0)
		// calls here and in the listeners find an entry.
		if(goodsBeanList.get(position).goodsComment==null){
			goodsBeanList.get(position).goodsComment=new ArrayList<GoodsComment>();
		}
		if(goodsBeanList.get(position).goodsComment.size()<=0){
			goodsBeanList.get(position).goodsComment.add(new GoodsComment());
		}
		holder.yincang.setVisibility(View.VISIBLE);
		//为组件赋值
		holder.name.setText(goodsBean.goods_name);
		if(goodsBeanList.get(position).logo != null && !goodsBeanList.get(position).logo.equals("")){
			mImageLoader.getBitmap(context, holder.logo, null, goodsBeanList.get(position).logo, 0, false, false, false);
		}else{
			holder.logo.setImageResource(R.drawable.normal);
		}
		// The saved text is put in before the text watcher is added further down, so restoring it
		// does not fire onTextChanged.
		if(goodsBean.goodsComment!=null&&goodsBean.goodsComment.size()>0){
			holder.pinglun.setText(TextUtils.isEmpty(goodsBean.goodsComment.get(0).content)?"":goodsBean.goodsComment.get(0).content);
			holder.bar.setRating(goodsBean.goodsComment.get(0).star);
		}
		// Touching the box records this row so the focus can come back to it when the list
		// redraws.
		holder.pinglun.setIndex(position);
		holder.pinglun.setOnTouchListener( new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP){
					index=position;
				}
				return false;
			}
		});
		
		//设置数据
		final ViewHolder currentHolder=holder;
		holder.pinglun.addTextChangedListener(new TextWatcher() {//监听EditText里面内容的变化
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The text goes to this row's goods, trimmed, so leading and trailing spaces never
				// reach the list.
				goodsBeanList.get(position).goodsComment.get(0).content=((s.toString()).trim());
				// The counter uses the untrimmed text while the stored content is trimmed: typing
				// " ab " shows 196 left, but after a redraw the counter is worked out from "ab"
				// and shows 198.
				currentHolder.textSize.setText("还可以输入"+(200-s.toString().length())+"个字");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Any other row drops the focus; only the row in index asks for it, so after the list
		// redraws the cursor stays in the box the user last touched.
		holder.pinglun.clearFocus();
		if(index!=-1&&index==position){
			holder.pinglun.requestFocus();
		}
		holder.bar.setOnTouchListener( new View.OnTouchListener() {//RatingBar点击事件
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Marks this row as the last touched one.
				if(event.getAction() == MotionEvent.ACTION_UP){
					index=position;
				}
				return false;
			}
		});
		// The listener is set after setRating above, so loading the saved star count does not
		// write back into the goods item.
		holder.bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			//RatingBar星星
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				//rating是返回的星级
				//numStrat返回的是总共的星星；
				System.out.println("等级："+rating);
				System.out.println("星星："+ratingBar.getNumStars());
				// Casting to int drops half stars, so 3.5 becomes 3. The star field keeps the last
				// rating from any row; the rating goes to this bar's own row.
				star = (int)rating;
				goodsBeanList.get(position).goodsComment.get(0).star=star;
			}
		});
		//设置数据
		if(goodsBean.goodsComment!=null&&goodsBean.goodsComment.size()>0&&!TextUtils.isEmpty(goodsBean.goodsComment.get(0).content)) {
			holder.textSize.setText("还可以输入"+(200-goodsBean.goodsComment.get(0).content.length())+"个字");
		}else{
			holder.textSize.setText("还可以输入200个字");
		}
		return view;
	}
	
	//用于ListView数据显示的缓存内容对象
	class ViewHolder{
		RelativeLayout yincang;//评论布局
		RatingBar bar;//评论布局   星级评价条
		TextView name;
		TextView number;
		TextView price;
		ImageView logo;
		TextView shopName;
		TextView textSize;//评论还可以输入汉字数
		MyEditText pinglun;//输入评论内容框
		LinearLayout list;
	}
}
