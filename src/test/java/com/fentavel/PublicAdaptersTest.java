/*
 * Checks, under Robolectric, that the app's list and pager adapters fill their rows from entity
 * fields and report row clicks through a Handler. One Handler on the main looper copies each
 * message it gets into a list. click() performs a click, drains the looper and takes the oldest
 * message, so each test reads what a row posted. The pager checks wrap both pager adapter classes
 * in small View-backed subclasses. They then confirm that a ViewPager shows the page count both
 * before and after notifyDataSetChanged.
 */
package com.fentavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavel.Entity.AboutMyEntity;
import com.fentavel.Entity.Login;
import com.fentavel.Entity.RepeatLiveEntity;
import com.fentavel.Entity.ReplyListEntity;
import com.fentavel.Entity.SearchEntiy;
import com.fentavel.Entity.TopListEntity;
import com.fentavel.adapter.AboutMyAdapter;
import com.fentavel.adapter.HaiGoldAdapter;
import com.fentavel.adapter.RepeatLiveAdapter;
import com.fentavel.adapter.ResearchPagerAdapter;
import com.fentavel.adapter.SearchAdapter;
import com.fentavel.adapter.WeiYuanPagerAdapter;
import com.fentavel.broadcast.BroadCastAdapter;
import com.fentavel.broadcast.BroadListBean;
import com.fentavel.tools.ToolsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublicAdaptersTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Passed as the parent to getView so inflation has a ViewGroup to take layout params from; it
	 * is never attached to a window.
	 */
	private final ListView parent = new ListView(app);
	private final List<Message> messages = new ArrayList<Message>();
	/**
	 * Bound to the main looper, so messages that adapters post wait in its queue and reach
	 * handleMessage only when a test idles the looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied with Message.obtain because the looper recycles the original after
			// handleMessage returns, which would clear the fields the test reads later.
			messages.add(Message.obtain(msg));
		}
	};

	/**
	 * Needs the click to post at least one message: remove(0) throws when none arrived, which
	 * fails the test; extra messages stay queued for the next call.
	 */
	private Message click(View view) {
		view.performClick();
		// Runs the queued messages so handleMessage has filled the list before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return messages.remove(0);
	}

	/**
	 * Only nickname is set; every other field of the Login keeps its default.
	 */
	private static Login user(String nickname) {
		Login login = new Login();
		login.nickname = nickname;
		return login;
	}

	@Test
	public void searchAndTopListRowsShowTheUsers() {
		SearchEntiy bo = new SearchEntiy();
		bo.nickname = "Bo";
		bo.sign = "天天直播";
		bo.gender = "1";
		// A null convertView forces a fresh inflation of the row.
		View row = new SearchAdapter(Collections.singletonList(bo), app, handler, ToolsUtil.imageLoader, ToolsUtil.headOptions)
				.getView(0, null, parent);
		assertEquals("Bo", ((TextView) row.findViewById(R.id.sname)).getText().toString());
		assertEquals("天天直播", ((TextView) row.findViewById(R.id.ssign)).getText().toString());
		// getCreatedFromResId tells which resource the drawable came from; here gender "1" must
		// pick the male icon.
		assertEquals(R.drawable.choice_sex_male, shadowOf(((ImageView) row.findViewById(R.id.ssex)).getDrawable()).getCreatedFromResId());
		HaiGoldAdapter top = new HaiGoldAdapter(Arrays.asList(new TopListEntity(), new TopListEntity()), app, handler);
		// Row 1 is used so that arg1 == 1 proves the adapter sends the clicked position and not
		// the default 0.
		assertEquals(1, click(top.getView(1, null, parent).findViewById(R.id.user_head)).arg1);
	}

	@Test
	public void anAboutMeCommentShowsItsEmojiPostAndReplies() {
		AboutMyEntity comment = new AboutMyEntity();
		// about_type "2" must give the row the comment label checked below.
		comment.about_type = "2";
		// The trailing emoji token must become exactly one ImageSpan in the rendered reply text.
		comment.abount_content = "好看emoji_117";
		comment.userInfo = user("Bo");
		// Creation time is in seconds, 120 seconds before now, so the relative time must read as
		// two minutes ago.
		comment.about_createtime = String.valueOf(System.currentTimeMillis() / 1000 - 120);
		comment.content = "今晚八点开播";
		ReplyListEntity reply = new ReplyListEntity();
		reply.fromUserInfo = user("Anna");
		reply.toUserInfo = user("Bo");
		reply.content = "谢谢";
		comment.replyList = Collections.singletonList(reply);
		// A blank entity fills position 0 so the comment sits at position 1, and the reply
		// button's arg1 of 1 shows that the position is sent.
		View row = new AboutMyAdapter(Arrays.asList(new AboutMyEntity(), comment), handler, app).getView(1, null, parent);
		assertEquals("评论了我", ((TextView) row.findViewById(R.id.m_type)).getText().toString());
		Spanned text = (Spanned) ((TextView) row.findViewById(R.id.m_reply_content)).getText();
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
		assertEquals("2分钟前", ((TextView) row.findViewById(R.id.m_time)).getText().toString());
		assertEquals("Bo:今晚八点开播", ((TextView) row.findViewById(R.id.m_dy_content)).getText().toString());
		// reply_content holds one LinearLayout per reply; the first child of the first one is the
		// line that joins the sender, the marker, the receiver and the text.
		LinearLayout line = (LinearLayout) ((LinearLayout) row.findViewById(R.id.reply_content)).getChildAt(0);
		assertEquals("Anna 回复 Bo谢谢", ((TextView) line.getChildAt(0)).getText().toString());
		assertEquals(1, click(row.findViewById(R.id.m_replybtn)).arg1);
	}

	@Test
	public void aRecycledAboutMeRowDropsThePictureOfItsPreviousUser() {
		List<AboutMyEntity> likes = new ArrayList<AboutMyEntity>();
		// One like has a file URL head and one has an empty head; the second is drawn into the
		// first row's view.
		for (String head : new String[] { "file:///bo.png", "" }) {
			AboutMyEntity like = new AboutMyEntity();
			like.about_type = "1";
			like.userInfo = user("Bo");
			like.userInfo.headsmall = head;
			like.about_createtime = "1765900000";
			likes.add(like);
		}
		AboutMyAdapter adapter = new AboutMyAdapter(likes, handler, app);
		View row = adapter.getView(0, null, parent);
		// This reference is taken before recycling, and the same ImageView is reused by the second
		// getView call.
		ImageView head = (ImageView) row.findViewById(R.id.m_head);
		adapter.getView(1, row, parent);
		// Reusing the row must clear the old picture and cancel its pending load, or the first
		// user's head would appear on the second row.
		assertNull(head.getDrawable());
		assertNull(ToolsUtil.imageLoader.getLoadingUriForView(head));
	}

	@Test
	public void aReplayRowShowsTheLivesCoverBesideTheUsersHead() {
		RepeatLiveEntity replay = new RepeatLiveEntity();
		replay.headsmall = "file:///bo.png";
		replay.livepic = "file:///live90.png";
		View row = new RepeatLiveAdapter(Collections.singletonList(replay), app, handler).getView(0, null, parent);
		// Only the prefix is compared because the loader's key for a view can carry more than the
		// URI.
		assertTrue(ToolsUtil.imageLoader.getLoadingUriForView((ImageView) row.findViewById(R.id.re_cover)).startsWith("file:///live90.png"));
		assertTrue(ToolsUtil.imageLoader.getLoadingUriForView((ImageView) row.findViewById(R.id.re_head)).startsWith("file:///bo.png"));
	}

	@Test
	public void broadcastRowsFollowTheirTabAndOpenTheirLive() {
		BroadListBean live = new BroadListBean();
		live.liveID = 101;
		live.user_name = "Bo";
		live.viewers = "12";
		// Built for tab 3, which the row must echo in arg2 and for which the viewer count is
		// hidden.
		View row = new BroadCastAdapter(app, Collections.singletonList(live), 3, handler).getView(0, null, parent);
		assertEquals("Bo", ((TextView) row.findViewById(R.id.id_head_name)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.id_text_number).getVisibility());
		Message open = click(row.findViewById(R.id.imag_broad_pictrue));
		// A click on the picture posts what 1001, with the bean itself in obj and liveID 101 in
		// arg1.
		assertEquals(1001, open.what);
		assertSame(live, open.obj);
		assertEquals(101, open.arg1);
		assertEquals(3, open.arg2);
	}

	/**
	 * Implements the View-container pager callbacks: instantiateItem adds the page view to the
	 * container and returns that view as its key, so isViewFromObject is an identity check; pages
	 * is the data behind getCount.
	 */
	private static class WeiYuanPages extends WeiYuanPagerAdapter {
		final List<View> pages = new ArrayList<View>();
		public void startUpdate(View container) {}
		public Object instantiateItem(View container, int position) { ((ViewGroup) container).addView(pages.get(position)); return pages.get(position); }
		public void destroyItem(View container, int position, Object page) { ((ViewGroup) container).removeView((View) page); }
		public void finishUpdate(View container) {}
		public int getCount() { return pages.size(); }
		public boolean isViewFromObject(View view, Object page) { return view == page; }
		public void restoreState(Parcelable state, ClassLoader loader) {}
		public Parcelable saveState() { return null; }
	}

	/**
	 * Same minimal pager as above, built on ResearchPagerAdapter so both adapter bases get the
	 * same check.
	 */
	private static class ResearchPages extends ResearchPagerAdapter {
		final List<View> pages = new ArrayList<View>();
		public void startUpdate(View container) {}
		public Object instantiateItem(View container, int position) { ((ViewGroup) container).addView(pages.get(position)); return pages.get(position); }
		public void destroyItem(View container, int position, Object page) { ((ViewGroup) container).removeView((View) page); }
		public void finishUpdate(View container) {}
		public int getCount() { return pages.size(); }
		public boolean isViewFromObject(View view, Object page) { return view == page; }
		public void restoreState(Parcelable state, ClassLoader loader) {}
		public Parcelable saveState() { return null; }
	}

	/**
	 * Adds one page, shows the pager in a resumed activity and expects one child; adding a second
	 * page and notifying must lay it out as well.
	 */
	private void assertThePagerShowsAnAddedPage(PagerAdapter adapter, List<View> pages) {
		pages.add(new View(app));
		ViewPager pager = new ViewPager(app);
		pager.setAdapter(adapter);
		// setup() drives the activity to resumed, so the pager is attached to a window and can
		// populate.
		Robolectric.buildActivity(Activity.class).setup().get().setContentView(pager);
		// Lets the posted layout and populate passes run before the child count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getChildCount());
		pages.add(new View(app));
		// The test expects the second page right after this call, with no further idling, because
		// ViewPager keeps the page next to the current one alive by default.
		adapter.notifyDataSetChanged();
		assertEquals(2, pager.getChildCount());
	}

	@Test
	public void pagersShowThePagesTheirAdapterAdds() {
		WeiYuanPages weiYuan = new WeiYuanPages();
		assertThePagerShowsAnAddedPage(weiYuan, weiYuan.pages);
		ResearchPages research = new ResearchPages();
		assertThePagerShowsAnAddedPage(research, research.pages);
	}
}
