/*
 * Queues incoming gifts and shows them as animated rows in a LinearLayout. Each row is keyed by
 * sender and gift, and up to two stay on screen before an older one is pushed out. addGift puts
 * entries in a bounded queue, and showGift starts polling on the handler. A GET_QUEUE_GIFT message
 * takes the next gift and sends it on as SHOW_GIFT_FLAG, which either adds a row or refreshes the
 * timestamps of an existing one. Every refresh time lives in the row's gift_name tag, and both
 * eviction and a two-second timer, which posts REMOVE_GIFT_VIEW for rows idle at least 5 s, read
 * it. release stops the timer and clears pending messages.
 */
package com.fentavel.activity.live.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavel.Entity.GiftEntityLive;
import com.fentavel.R;
import com.fentavel.custom.RoundImageView;
import com.fentavel.tools.ToolsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import pl.droidsonroids.gif.GifImageView;

/**
 * 礼物显示控制器
 */
public class GiftShowManager {

	/**
	 * Message codes handled below: poll the queue, show a polled gift, and animate a row out
	 * before removing it.
	 */
	private static final int GET_QUEUE_GIFT = 0;

	private static final int SHOW_GIFT_FLAG = 1;

	private static final int REMOVE_GIFT_VIEW = 2;

	/**
	 * Bounded to 100 entries in the constructor.
	 */
	private LinkedBlockingQueue<GiftEntityLive> queue;

	private ImageLoader imageLoader = ToolsUtil.imageLoader;

	private DisplayImageOptions optionsHead = ToolsUtil.headOptions;

	private Context cxt;

	/**
	 * Holds the gift rows, each tagged with the uid plus gift key that identifies it.
	 */
	private LinearLayout giftCon;

	private TranslateAnimation inAnim;
	private ScaleAnimation giftNumAnim;

	private Timer timer;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the manager, and every
	 * view change in this class runs in handleMessage on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_QUEUE_GIFT:
				// poll never blocks and returns null on an empty queue, which the else branch
				// turns into a retry 1000 ms later.
				GiftEntityLive vo = queue.poll();
				if (vo != null) {
					Message giftMsg = new Message();
					giftMsg.obj = vo;
					giftMsg.what = SHOW_GIFT_FLAG;
					handler.sendMessage(giftMsg);
				} else {
					handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 1000);
				}
				break;
			case SHOW_GIFT_FLAG:
				GiftEntityLive showVo = (GiftEntityLive) msg.obj;
				// Rows are tagged with the sender and the gift, so the same gift from the same
				// sender again refreshes his row instead of adding a new one.
				String userId = showVo.getUid() + showVo.getGift();

				// findViewWithTag compares tags with equals, so a row whose tag equals this uid
				// plus gift key is reused, and null means no such row is shown yet.
				View giftView = giftCon.findViewWithTag(userId);

				// giftNumAnim is one shared object, so this replaces any earlier listener, and its
				// end schedules the next poll 2000 ms later.
				giftNumAnim
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation arg0) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationEnd(Animation arg0) {
								handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT,
										2000);
							}
						});

				if (giftView == null) {
					int count = giftCon.getChildCount();
					// At most two gift views: evict the older one first
					if (count >= 2) {
						View views1 = giftCon.getChildAt(0);
						TextView name1 = (TextView) views1
								.findViewById(R.id.gift_name);
						// The row with the smaller gift_name time, refreshed less recently, is
						// evicted; for example 1000 against 3000 removes the first child, and
						// equal times also remove the first child.
						long lastTime1 = (Long) name1.getTag();

						View views2 = giftCon.getChildAt(1);
						TextView name2 = (TextView) views2
								.findViewById(R.id.gift_name);
						long lastTime2 = (Long) name2.getTag();
						Message message = new Message();

						if (lastTime1 > lastTime2) {
							message.obj = views2;
						} else {
							message.obj = views1;
						}
						message.what = REMOVE_GIFT_VIEW;
						// The removal goes through the handler and an out-animation, so the
						// evicted row stays in the container while the new row is added below.
						handler.sendMessage(message);

					}
					giftView = LayoutInflater.from(cxt).inflate(
							R.layout.gift_item, null);
					giftView.setTag(userId);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// A 10-pixel gap above each row.
					lp.topMargin = 10;
					giftView.setLayoutParams(lp);
					TextView nickName = (TextView) giftView
							.findViewById(R.id.uuser_name);
					nickName.setText(showVo.getNickname());
					// Every child gets the current time, but only the gift_name tag is read, by
					// eviction and by the timer.
					nickName.setTag(System.currentTimeMillis());

					TextView tv = (TextView) giftView
							.findViewById(R.id.gift_name);
					tv.setText("送了一个" + showVo.getGiftname());
					tv.setTag(System.currentTimeMillis());

					RoundImageView head = (RoundImageView) giftView
							.findViewById(R.id.gift_userhead);
					imageLoader.displayImage(showVo.getHeadsmall(), head,
							optionsHead);
					head.setTag(System.currentTimeMillis());

					GifImageView gift_image = (GifImageView) giftView
							.findViewById(R.id.gift_image);
					String name = showVo.getGift();
					// The key-to-drawable mapping is the same as in GiftAdapter: gift1 to gift8 by
					// name, anything else gift9.
					if ("icon_default_gift1".equals(name)) {
						gift_image.setImageResource(R.drawable.icon_default_gift1);
					} else if ("icon_default_gift2".equals(name)) {
						gift_image.setImageResource(R.drawable.icon_default_gift2);
					} else if ("icon_default_gift3".equals(name)) {
						gift_image.setImageResource(R.drawable.icon_default_gift3);
					} else if ("icon_default_gift4".equals(name)) {
						gift_image.setImageResource(R.drawable.icon_default_gift4);
					} else if ("icon_default_gift5".equals(name)) {
						gift_image.setImageResource(R.drawable.icon_default_gift5);
					} else if ("icon_default_gift6".equals(name)) {
						gift_image.setImageResource(R.drawable.icon_default_gift6);
					} else if ("icon_default_gift7".equals(name)) {
						gift_image.setImageResource(R.drawable.icon_default_gift7);
					} else if ("icon_default_gift8".equals(name)) {
						gift_image.setImageResource(R.drawable.icon_default_gift8);
					} else {
						gift_image.setImageResource(R.drawable.icon_default_gift9);
					}
					gift_image.setTag(System.currentTimeMillis());

					giftCon.addView(giftView);
					// inAnim is a single shared animation started on each new row, and the
					// listener set just after does nothing.
					giftView.startAnimation(inAnim);

					inAnim.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {
								}

								@Override
								public void onAnimationRepeat(Animation arg0) {
								}

								@Override
								public void onAnimationEnd(Animation arg0) {
								}
							});
				} else {
					// A repeat gift updates only the timestamps, which restarts the row's 5-second
					// timeout and leaves its text and images as they were.
					TextView tv = (TextView) giftView
							.findViewById(R.id.gift_name);
					tv.setTag(System.currentTimeMillis());

					RoundImageView head = (RoundImageView) giftView
							.findViewById(R.id.gift_userhead);
					head.setTag(System.currentTimeMillis());

					TextView nickName = (TextView) giftView
							.findViewById(R.id.uuser_name);
					nickName.setTag(System.currentTimeMillis());

					GifImageView gift_image = (GifImageView) giftView
							.findViewById(R.id.gift_image);
					gift_image.setTag(System.currentTimeMillis());
				}
				break;
			case REMOVE_GIFT_VIEW:
				// The message names the row itself, and each removal has its own out-animation, so
				// rows fading at once are each removed, whatever rows went before them.
				final View view = (View) msg.obj;
				Animation outAnim = AnimationUtils.loadAnimation(cxt, R.anim.gift_out);
				outAnim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// The row stays in the container until its out-animation ends.
						giftCon.removeView(view);
					}
				});
				view.startAnimation(outAnim);
				break;
			default:

				break;
			}
		};
	};

	public GiftShowManager(Context cxt, LinearLayout giftCon) {
		this.cxt = cxt;
		this.giftCon = giftCon;
		queue = new LinkedBlockingQueue<GiftEntityLive>(100);
		inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(cxt,
				R.anim.gift_in);
		giftNumAnim = (ScaleAnimation) AnimationUtils.loadAnimation(cxt,
				R.anim.gift_num);

		// Removes gift views that have not been refreshed for 5 seconds
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				// run executes on the Timer's own thread and posts each removal to the handler
				// instead of changing the views itself.
				int count = giftCon.getChildCount();
				for (int i = 0; i < count; i++) {
					View view = giftCon.getChildAt(i);
					TextView name = (TextView) view.findViewById(R.id.gift_name);
					long currentTime = System.currentTimeMillis();
					long upTime = (Long) name.getTag();
					// For example a tag of 10000 at a current time of 15200 gives 5200 ≥ 5000, so
					// the row is queued for removal, and with a 2 s period a row leaves 5 to 7 s
					// after its last refresh.
					if ((currentTime - upTime) >= 5000) {
						Message message = new Message();
						message.obj = view;
						message.what = REMOVE_GIFT_VIEW;
						handler.sendMessage(message);
					}
				}
			}
		};
		timer = new Timer();
		// The first check runs 2000 ms after construction, then every 2000 ms until release.
		timer.schedule(task, 2000, 2000);
	}

	/**
	 * Gifts are not shown until this is called, and each call adds one more pending poll to the
	 * handler.
	 */
	public void showGift() {
		handler.sendEmptyMessageDelayed(GET_QUEUE_GIFT, 1000);
	}

	/** Stops the timer and the poll loops, when the room closes. */
	public void release() {
		// A cancelled Timer cannot be scheduled again, and only the constructor schedules it, so a
		// released manager stays stopped.
		timer.cancel();
		// The null token removes every pending poll, show and removal message.
		handler.removeCallbacksAndMessages(null);
	}

	public boolean addGift(GiftEntityLive vo) {
		// AbstractQueue.add throws IllegalStateException when all 100 slots are taken, so this
		// returns true whenever it returns at all.
		return queue.add(vo);
	}
}
