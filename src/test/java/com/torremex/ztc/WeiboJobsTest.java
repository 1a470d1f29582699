/*
 * Drives the business micro-blog and topic hall screens from the app's start: each test launches
 * an AppHost on the seed file in seeded, logs in as demo through the menu and moves between
 * screens by clicks. Results are checked twice: in the lists and toasts, and in the rows the
 * server holds, read through count. The helpers build on each other: start fills main, menu picks
 * an item on the current tab, open runs the login detour and returns the screen, and ownPage keeps
 * the company page in page so a test can follow its other links later. Some tests start a single
 * screen with host.start and no login to check input rules alone.
 */
package com.torremex.ztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravik.net114.po.BlogItem;
import com.dorravik.net114.po.HotTopicItem;
import com.torremex.ztc.customview.PullDownView;
import com.torremex.ztc.view.EnterpriseDetailActivity;
import com.torremex.ztc.view.HotTopicActivity;
import com.torremex.ztc.view.IssueWeiboActivity;
import com.torremex.ztc.view.MainActivity;
import com.torremex.ztc.view.MyConcernEnterpriseActivity;
import com.torremex.ztc.view.MyFansActivity;
import com.torremex.ztc.view.MyWeiboActivity;
import com.torremex.ztc.view.NewTopicActivity;
import com.torremex.ztc.view.OccasionallyActivity;
import com.torremex.ztc.view.ReplyTopicActivity;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/** J29-J34: the business micro-blog and the topic hall, run from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WeiboJobsTest extends JobsTestBase {
	private MainActivity main;
	private Activity page;
	/**
	 * A test may swap this file before start() runs, so the whole run uses a different seed.
	 */
	private File seeded = new File("stubs/server/seed.xml");

	/**
	 * Each call makes a new AppHost; awaitNext waits up to 20 s for MainActivity after the splash.
	 */
	private void start() throws Exception {
		host = new AppHost(seeded);
		host.launch();
		main = (MainActivity) host.awaitNext(20000);
	}

	/** Picks a menu item on the home tab; returns the screen it starts, or null. */
	private Activity menu(int id) throws Exception {
		shadowOf(tab(main)).clickMenuItem(id);
		// host.next() gives null when the click started nothing, which is what a logged-out click
		// on a login-only item does.
		return host.next();
	}

	/** From the start: the menu item asks to log in, demo logs in, and the item is picked again. */
	private Activity open(int id) throws Exception {
		start();
		// Logged out, the first pick starts nothing and shows the login prompt; OK on it starts
		// LoginActivity.
		assertNull(menu(id));
		ok();
		Activity login = host.next();
		((TextView) login.findViewById(R.id.et_username)).setText("demo");
		((TextView) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		until(login::isFinishing);
		// Once the login screen is finishing the same item is picked again, now logged in, and its
		// screen is returned.
		return menu(id);
	}

	/** The own company page, from the start, then one of its three links. */
	private Activity ownPage(int link) throws Exception {
		// Stored in the field so tests can click the page's other links after the first screen
		// opens.
		page = open(R.id.business_weibo);
		page.findViewById(link).performClick();
		return host.next();
	}

	private static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
	}

	private static void waitRows(ListView lv, int n) throws Exception {
		// Rows come from the server after the screen opens, so the count is polled; n includes the
		// "more" row when a list shows one.
		until(() -> lv.getAdapter().getCount() == n);
	}

	private static View row(ListView lv, int pos) {
		// A null convertView makes the adapter build a new view from its current data, so the
		// result reflects the latest state even if the ListView itself has not laid out.
		return lv.getAdapter().getView(pos, null, lv);
	}

	/** A tap on a row (or on the "more" row); the row as it then shows. */
	private static View tap(ListView lv, int pos) {
		// The row is fetched again after the click because a tap changes how the row draws (it
		// opens its action bar); null comes back only when the list has shrunk below pos.
		lv.performItemClick(row(lv, pos), pos, lv.getAdapter().getItemId(pos));
		return pos < lv.getAdapter().getCount() ? row(lv, pos) : null;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A finger drags the list down past the header and lets go. */
	private static void pull(View v) {
		PullDownView p = (PullDownView) v;
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state: a press at
		// y 0 and a move to y 100 go through onInterceptTouchEvent so the view takes the gesture.
		p.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		p.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
		// The move and release at y 1000 go to onTouchEvent, far past the header, so letting go
		// starts a refresh.
		p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000, 0));
		p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
	}

	private int count(String table, String field, String value) {
		int n = 0;
		for (Map<String, String> r : host.server.rows(table)) {
			// value goes on the left, so a row without the field counts as no match; value itself
			// must not be null.
			n += value.equals(r.get(field)) ? 1 : 0;
		}
		return n;
	}

	private static Intent nextIntent() {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call in a loop
		// sees the next screen started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void j29OwnCompanyPageShowsCountsPagesItsPostsAndLinksToPostsFollowsAndFans() throws Exception {
		page = open(R.id.business_weibo);
		assertTrue(page instanceof EnterpriseDetailActivity);
		ListView lv = (ListView) page.findViewById(R.id.lv_his_weibo);
		// The seed holds 12 of this company's posts; with 10 a page the first load shows 10 posts
		// plus the "more" row.
		waitRows(lv, 11); // 10 posts and the "more" row
		assertEquals("示范茶业有限公司", text(page, R.id.tv_company_name));
		assertEquals("12 2 2", text(page, R.id.tv_weibo_count) + " " + text(page, R.id.tv_concern_count) + " "
				+ text(page, R.id.tv_fans_count));
		assertEquals("明前龙井预订开始。", text(row(lv, 0), R.id.tv_content));
		tap(lv, 10);
		// Tapping "more" loads the last 2 posts; 10 + 2 = 12 rows and no "more" row, since all 12
		// are now shown.
		waitRows(lv, 12);
		assertEquals("感谢老客户支持。", text(row(lv, 11), R.id.tv_content));
		int[] links = { R.id.ll_his_weibo, R.id.ll_concern, R.id.ll_fans };
		Class<?>[] screens = { MyWeiboActivity.class, MyConcernEnterpriseActivity.class, MyFansActivity.class };
		for (int i = 0; i < 3; i++) {
			page.findViewById(links[i]).performClick();
			Intent intent = nextIntent();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Every link passes the own company's id, "1", to the screen it starts.
			assertEquals("1", intent.getStringExtra("company_id"));
		}
	}

	@Test
	public void j30MyPostsDeleteAndPublishWithAFaceAndComingBackRepeatsNoRows() throws Exception {
		MyWeiboActivity mine = (MyWeiboActivity) ownPage(R.id.ll_his_weibo);
		ListView lv = (ListView) mine.findViewById(R.id.lv_my_weibo);
		waitRows(lv, 11);
		// Both pages are loaded first, so the delete below leaves 11 rows from a full set of 12.
		tap(lv, 10);
		waitRows(lv, 12);
		row(lv, 0).findViewById(R.id.tv_del).performClick();
		ok();
		waitRows(lv, 11);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The server keeps 11 of the company's 12 posts, and no row has the deleted post's text.
		assertEquals(11, count("blog", "spid", "1"));
		assertEquals(0, count("blog", "content", "明前龙井预订开始。"));

		assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_new_weibo).getVisibility());
		mine.findViewById(R.id.btn_new_weibo).performClick();
		IssueWeiboActivity issue = (IssueWeiboActivity) host.next();
		EditText ebv = (EditText) issue.findViewById(R.id.ebv_content);
		ebv.append("新品试饮");
		issue.findViewById(R.id.ib_face_keyboard).performClick();
		GridView faces = (GridView) issue.findViewById(R.id.gv_emotion);
		assertEquals(View.VISIBLE, faces.getVisibility());
		// Picking the first face puts an ImageSpan into the text; the server stores it as a text
		// code after the typed words.
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		assertEquals(1, ebv.getText().getSpans(0, ebv.length(), ImageSpan.class).length);
		issue.findViewById(R.id.btn_new_weibo).performClick();
		until(issue::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("blog", "content", "新品试饮/微笑"));

		// Coming back reloads page 1 instead of adding to the loaded rows: 10 posts plus "more" is
		// 11, with the new post first and its face drawn as an ImageSpan again.
		host.resume(mine); // back on the list: page 1 again, the new post first
		until(() -> "新品试饮/微笑".equals(((BlogItem) lv.getAdapter().getItem(0)).getContent()));
		assertEquals(11, lv.getAdapter().getCount());
		CharSequence shown = ((TextView) row(lv, 0).findViewById(R.id.tv_content)).getText();
		assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void j31CancelAFollowRemoveAFanWithoutAPhoneAndOpenAFollowedCompanysPage() throws Exception {
		MyConcernEnterpriseActivity follows = (MyConcernEnterpriseActivity) ownPage(R.id.ll_concern);
		ListView lv = (ListView) follows.findViewById(R.id.lv_concern_enterprise);
		waitRows(lv, 2);
		assertEquals("示范茶业有限公司的关注", text(follows, R.id.tv_title));
		// The first tap opens the row's action bar and the returned view holds the cancel button;
		// OK confirms.
		tap(lv, 1).findViewById(R.id.tv_cancel_concern).performClick();
		ok();
		waitRows(lv, 1);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("follow", "spid", "1"));
		// Of the own company's two follows one is left, and none points at target 4.
		assertEquals(0, count("follow", "target", "4"));
		tap(lv, 0);
		// The first tap only opens the row; the second starts the followed company's page with its
		// name as an extra.
		tap(lv, 0); // a second tap on the open row opens the company's page
		Intent intent = nextIntent();
		assertEquals(EnterpriseDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("宏达农机制造厂", intent.getStringExtra("company_name"));

		page.findViewById(R.id.ll_fans).performClick();
		MyFansActivity fans = (MyFansActivity) host.next();
		ListView fl = (ListView) fans.findViewById(R.id.lv_my_fans);
		waitRows(fl, 2);
		// The second fan has no phone: its opened row hides the dial button but still shows its
		// action bar.
		View noPhone = tap(fl, 1);
		assertEquals("诚信茶叶包装服务社", text(noPhone, R.id.tv_company_name));
		assertEquals(View.GONE, noPhone.findViewById(R.id.btn_dial_out).getVisibility());
		assertEquals(View.VISIBLE, noPhone.findViewById(R.id.ll_action_bar).getVisibility());
		noPhone.findViewById(R.id.tv_remove_fans).performClick();
		ok();
		waitRows(fl, 1);
		assertEquals("已移除粉丝", ShadowToast.getTextOfLatestToast());
		// Removing the fan deletes its only follow row, leaving none with spid 6.
		assertEquals(0, count("follow", "spid", "6"));
	}

	@Test
	public void j32FeedShowsThePostsOfTheFollowedCompanies() throws Exception {
		Activity feed = open(R.id.my_concern);
		ListView lv = (ListView) feed.findViewById(R.id.lv_my_concern_weibo);
		waitRows(lv, 2);
		// Posts of both followed companies are listed, each with its company's name.
		assertEquals("夏季果汁新品发布。 南粤鲜果饮品厂", text(row(lv, 0), R.id.tv_content) + " " + text(row(lv, 0), R.id.tv_company_name));
		assertEquals("新款504型拖拉机已到货。 宏达农机制造厂", text(row(lv, 1), R.id.tv_content) + " " + text(row(lv, 1), R.id.tv_company_name));
	}

	@Test
	public void j33TopicHallTabsNewTopicItsRepliesAndAReply() throws Exception {
		HotTopicActivity hall = (HotTopicActivity) open(R.id.hot_topic);
		ListView hot = (ListView) hall.findViewById(R.id.lv_hot_topic);
		waitRows(hot, 3);
		// The hot tab orders topics with the most replies first; the first one has two.
		assertEquals("拖拉机冬季保养", text(row(hot, 0), R.id.tv_topic_name)); // most replies first
		assertEquals("讨论(2)", text(row(hot, 0), R.id.tv_discuss_count));
		hall.findViewById(R.id.btn_title_industry_topic).performClick();
		// Each title button switches to its own list, which loads on demand.
		waitRows((ListView) hall.findViewById(R.id.lv_industry_topic), 2); // the food industry's topics
		hall.findViewById(R.id.btn_title_my_topic).performClick();
		ListView my = (ListView) hall.findViewById(R.id.lv_my_topic);
		waitRows(my, 1);

		hall.findViewById(R.id.btn_title_new_topic).performClick();
		// The intent is read before host.next() takes the screen, so it can be handed back with
		// the result below.
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		NewTopicActivity nt = (NewTopicActivity) host.next();
		((TextView) nt.findViewById(R.id.et_topic_name)).setText("茶叶包装怎么选");
		((TextView) nt.findViewById(R.id.et_topic_content)).setText("求推荐");
		nt.findViewById(R.id.btn_new_topic).performClick();
		until(() -> "话题发布成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new-topic screen finishes a short while after its toast; 300 ms on the main looper
		// lets that delayed finish run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(nt.isFinishing());
		assertEquals(1, count("topic", "title", "茶叶包装怎么选"));
		// Robolectric does not deliver results on its own; passing the screen's result code makes
		// the hall reload its own-topic list, which then has the new topic first.
		shadowOf((Activity) hall).receiveResult(asked, shadowOf((Activity) nt).getResultCode(), null);
		waitRows(my, 2);
		assertEquals("茶叶包装怎么选", ((HotTopicItem) my.getAdapter().getItem(0)).getTitle());

		// Row 1 is the older topic, the one the seed gives a reply, so its reply list starts with
		// one row.
		tap(my, 1);
		Activity replies = host.next();
		assertEquals("绿茶怎么保存", text(replies, R.id.tv_topic_name));
		ListView rl = (ListView) replies.findViewById(R.id.lv_topic_replies);
		waitRows(rl, 1);
		replies.findViewById(R.id.btn_reply).performClick();
		ReplyTopicActivity reply = (ReplyTopicActivity) host.next();
		((TextView) reply.findViewById(R.id.et_content)).setText("用锡罐密封");
		reply.findViewById(R.id.btn_reply).performClick();
		until(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server now holds two replies for topic "2".
		assertEquals(2, count("reply", "topic", "2"));
		// The reply list does not reload on return; a pull refresh brings in the new reply as the
		// last row.
		pull(replies.findViewById(R.id.pullDownView)); // back on the list, the user pulls it down
		waitRows(rl, 2);
		assertEquals("用锡罐密封", text(row(rl, 1), R.id.tv_topic_reply));
	}

	@Test
	public void j34PrivateMessageToAFanWithoutAPhone() throws Exception {
		MyFansActivity fans = (MyFansActivity) ownPage(R.id.ll_fans);
		ListView lv = (ListView) fans.findViewById(R.id.lv_my_fans);
		waitRows(lv, 2);
		// The fan without a phone can still get a message; the message screen takes its title from
		// the fan's name.
		tap(lv, 1).findViewById(R.id.tv_occasionally_he).performClick();
		OccasionallyActivity msg = (OccasionallyActivity) host.next();
		assertEquals("诚信茶叶包装服务社", text(msg, R.id.tv_title));
		((TextView) msg.findViewById(R.id.et_msg_title)).setText("合作");
		((TextView) msg.findViewById(R.id.et_msg_content)).setText("想订一批包装盒。");
		msg.findViewById(R.id.btn_send).performClick();
		until(msg::isFinishing);
		assertEquals("留言已发送", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("leaveword", "content", "想订一批包装盒。"));
	}

	@Test
	public void loggedOutTopicHallAndFeedAskToLogInAndStartNothing() throws Exception {
		start();
		for (int id : new int[] { R.id.hot_topic, R.id.my_concern }) {
			assertNull(menu(id));
			assertTrue(AppHost.texts(main).contains("该功能需要登录，是否要登录？"));
			// Cancel on the prompt must start neither the login nor the chosen screen.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn_id).performClick();
			assertNull(host.next());
		}
	}

	@Test
	public void anotherCompanysPageOffersNoPostingDeletingCancellingOrRemoving() throws Exception {
		ListView follows = (ListView) ownPage(R.id.ll_concern).findViewById(R.id.lv_concern_enterprise);
		waitRows(follows, 2);
		// Tapping the first followed company twice opens its page, as in j31.
		tap(follows, 0);
		tap(follows, 0);
		Activity other = host.next();
		// This company's counts come from the server after the page opens, so they are polled
		// rather than read once.
		until(() -> "1 0 1".equals(text(other, R.id.tv_weibo_count) + " " + text(other, R.id.tv_concern_count) + " "
				+ text(other, R.id.tv_fans_count)));
		other.findViewById(R.id.ll_his_weibo).performClick();
		Activity posts = host.next();
		ListView lv = (ListView) posts.findViewById(R.id.lv_my_weibo);
		waitRows(lv, 1);
		assertEquals("宏达农机制造厂的微博", text(posts, R.id.tvTitle));
		// For another company the post list offers no new-post button and its rows no delete.
		assertEquals(View.GONE, posts.findViewById(R.id.btn_new_weibo).getVisibility());
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_del).getVisibility());
		other.findViewById(R.id.ll_fans).performClick();
		ListView fans = (ListView) host.next().findViewById(R.id.lv_my_fans);
		waitRows(fans, 1);
		// The remove button's parent, the action row, is hidden for the other company's fan.
		assertEquals(View.GONE, ((View) tap(fans, 0).findViewById(R.id.tv_remove_fans).getParent()).getVisibility());
		other.findViewById(R.id.ll_concern).performClick();
		Activity none = host.next();
		// This company follows nobody, so its list shows the empty text that asks for a tap to
		// refresh.
		until(() -> AppHost.texts(none).contains("暂无关注信息，点击刷新"));
	}

	@Test
	public void postEditorRefusesEmptyTextAndStopsAt180Characters() throws Exception {
		host = new AppHost();
		// The editor starts alone, with no login or server call, to check only its input rules.
		Activity issue = host.start(new Intent(RuntimeEnvironment.getApplication(), IssueWeiboActivity.class));
		issue.findViewById(R.id.btn_new_weibo).performClick();
		assertEquals("请说点什么吧...", ShadowToast.getTextOfLatestToast());
		EditText ebv = (EditText) issue.findViewById(R.id.ebv_content);
		// 180 copies of one character fill the limit, so the remaining count shown is 0.
		ebv.append(new String(new char[180]).replace('\0', '茶'));
		assertEquals("0", text(issue, R.id.tv_text_limit));
		ebv.append("多");
		assertEquals("你输入的字数已经超过了限制！", ShadowToast.getTextOfLatestToast());
		// The 181st character is refused with a toast and the text stays at 180.
		assertEquals(180, ebv.length());
		issue.findViewById(R.id.iv_del).performClick();
		// The clear button empties the text and the counter goes back to the full 180.
		assertEquals("180", text(issue, R.id.tv_text_limit));
	}

	@Test
	public void topicReplyAndMessageFormsCheckTheirInputBeforeSending() throws Exception {
		host = new AppHost();
		Activity nt = host.start(new Intent(RuntimeEnvironment.getApplication(), NewTopicActivity.class));
		nt.findViewById(R.id.btn_new_topic).performClick();
		assertEquals("请输入话题标题。", ShadowToast.getTextOfLatestToast());
		((TextView) nt.findViewById(R.id.et_topic_name)).setText("一二三四五六七八九十一二三四五六七八九十一");
		nt.findViewById(R.id.btn_new_topic).performClick();
		assertEquals("话题标题不能超过20个字。", ShadowToast.getTextOfLatestToast());
		Activity reply = host.start(new Intent(RuntimeEnvironment.getApplication(), ReplyTopicActivity.class).putExtra("topic_id", "2"));
		reply.findViewById(R.id.btn_reply).performClick();
		assertEquals("请输入回复内容。", ShadowToast.getTextOfLatestToast());
		Activity msg = host.start(new Intent(RuntimeEnvironment.getApplication(), OccasionallyActivity.class)
				.putExtra("company_id", "2").putExtra("company_name", "宏达农机制造厂"));
		msg.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入标题。", ShadowToast.getTextOfLatestToast());
		((TextView) msg.findViewById(R.id.et_msg_title)).setText("合作");
		msg.findViewById(R.id.btn_send).performClick();
		// With a title but no content the form stops at the content check.
		assertEquals("说点什么吧...", ShadowToast.getTextOfLatestToast());
		// No dialog was ever shown, so no send was started by any of the three forms.
		assertNull(ShadowDialog.getLatestDialog()); // no request went out, so no "sending" dialog
	}

	@Test
	public void aFailedTopicLoadEndsThePullDownAndKeepsTheRows() throws Exception {
		HotTopicActivity hall = (HotTopicActivity) open(R.id.hot_topic);
		ListView hot = (ListView) hall.findViewById(R.id.lv_hot_topic);
		waitRows(hot, 3);
		View pdv = hall.findViewById(R.id.pullDownView_hot_topic);
		// With the server down the pull refresh must fail.
		host.server.stop();
		pull(pdv);
		// The header reads "refreshing" while the load runs and returns to its idle text once the
		// failure is handled.
		assertEquals("正在刷新...", text(pdv, R.id.text));
		until(() -> "下拉刷新".equals(text(pdv, R.id.text)));
		// The three rows loaded before the failure stay in the list.
		assertEquals(3, hot.getAdapter().getCount());
	}

	@Test
	public void postsOpenedWithoutACompanyIdAreTheOwnAndAFailedRefreshKeepsPageOne() throws Exception {
		// The login detour runs first; the posts screen is then started by hand without a
		// company_id.
		open(R.id.business_weibo);
		Intent posts = new Intent(RuntimeEnvironment.getApplication(), MyWeiboActivity.class);
		// A copy is started here, because the next start adds extras to posts itself.
		Activity mine = host.start(new Intent(posts).putExtra("company_name", "示范茶业有限公司"));
		ListView lv = (ListView) mine.findViewById(R.id.lv_my_weibo);
		waitRows(lv, 11);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_new_weibo).getVisibility());
		// With no company_id the screen shows the own posts, so posting and deleting are offered.
		assertEquals(View.VISIBLE, row(lv, 0).findViewById(R.id.tv_del).getVisibility());

		Activity other = host.start(posts.putExtra("company_id", "2").putExtra("company_name", "宏达农机制造厂"));
		ListView ol = (ListView) other.findViewById(R.id.lv_my_weibo);
		waitRows(ol, 1);
		View pdv = other.findViewById(R.id.pullDownView);
		host.server.stop();
		pull(pdv);
		until(() -> "下拉刷新".equals(text(pdv, R.id.text)));
		// After the failed refresh the list still shows page one's single post, with no "more" row
		// added.
		assertEquals(1, ol.getAdapter().getCount()); // no "more" row asking for page 0
	}

	@Test
	public void recycledRowsShowTheDialButtonAndActionBarOfTheirOwnRow() throws Exception {
		// Changing seeded before ownPage makes this run's start() load a seed in which company
		// phones are empty.
		seeded = seed("phone=\"020-33330004\"", "phone=\"\""); // the second followed company has no phone
		ListView follows = (ListView) ownPage(R.id.ll_concern).findViewById(R.id.lv_concern_enterprise);
		page.findViewById(R.id.ll_fans).performClick();
		ListView[] lists = { follows, (ListView) host.next().findViewById(R.id.lv_my_fans) }; // the second fan has no phone
		int[] remove = { R.id.tv_cancel_concern, R.id.tv_remove_fans };
		for (int i = 0; i < 2; i++) {
			ListView lv = lists[i];
			waitRows(lv, 2);
			// The opened row 0's view is passed back as convertView for row 1, the row without a
			// phone: the action bar it had open must now be hidden.
			View v = lv.getAdapter().getView(1, tap(lv, 0), lv); // the open row's view reused for the row without a phone
			assertEquals(View.GONE, v.findViewById(R.id.ll_action_bar).getVisibility());
			v = lv.getAdapter().getView(0, v, lv);
			// Reusing that view for row 0 again must bring its dial button back.
			assertEquals(View.VISIBLE, v.findViewById(R.id.btn_dial_out).getVisibility());
			tap(lv, 1);
			// The view is bound to row 1 after the tap so that its remove button acts on that row.
			lv.getAdapter().getView(1, v, lv).findViewById(remove[i]).performClick();
			ok();
			waitRows(lv, 1);
		}
		// Read after both removals: the follow to target 4 is gone, one own follow is left, the
		// spid 6 fan is gone and spid 3 still has one row.
		assertEquals("0 1 0 1", count("follow", "target", "4") + " " + count("follow", "spid", "1") + " "
				+ count("follow", "spid", "6") + " " + count("follow", "spid", "3"));
	}
}
