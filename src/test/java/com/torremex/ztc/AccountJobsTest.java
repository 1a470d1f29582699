/*
 * Drives the account screens under Robolectric from the first launch onward. Each test starts the
 * app through an AppHost; its server answers the app's requests and is read back by reflection
 * (the db and smsCodes fields and the add method) to check what was stored. The helpers build on
 * each other: start launches the app, openLogin clicks the status text and keeps the screen in
 * loginScreen, stepOne fills registration step one and reaches step two, and photo with result
 * answers the camera, crop and gallery requests. The waits use until and awaitNext from
 * JobsTestBase, and ShadowToast is reset before a click so only that click's toast counts.
 */
package com.torremex.ztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.utils.PhotoUtil;
import com.torremex.ztc.view.CustomerLeaveMsgDetailsActivity;
import com.torremex.ztc.view.FeedBackActivity;
import com.torremex.ztc.view.PressActivity;
import com.torremex.ztc.view.ProvisionActivity;
import com.torremex.ztc.view.RegisterNextActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.AppHost;

/** Issue 5, jobs J5-J11: login, registration, company profile, inbox, message detail, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobsTestBase {
	/**
	 * The login screen that openLogin opened most recently. registerStepTwoAddsUserWhoCanLogIn
	 * logs in on it after registration closes, so it must be the screen that registration was
	 * started from.
	 */
	private Activity loginScreen;

	/**
	 * Each test gets a new AppHost, so rows and app state written by one test do not carry into
	 * the next.
	 */
	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	// J5: the seed's user logs in from the status bar; the status then counts the messages; the
	// remembered password fills the form at the next start.
	@Test
	public void loginCountsMessagesAndRemembersPassword() throws Exception {
		Activity main = start();
		Activity login = login(main, "demo", "123456", true);
		assertTrue(login.isFinishing());
		assertTrue(AppContext.getInstance().isLogin());
		// Main is resumed by hand once the login screen finishes, and only then is the status text
		// read. The count of two matches the two rows that openInbox's list shows for the demo
		// user.
		host.resume(main);
		assertEquals("留言(2)", text(main, R.id.tv_status_msg));

		// A stopped host and a new one act as the next start of the app. The form must then show
		// the name, password and ticked box that the remembered login saved.
		host.stop();
		host = new AppHost();
		Activity again = openLogin(start());
		assertEquals("demo", text(again, R.id.et_username));
		assertEquals("123456", text(again, R.id.et_pass));
		assertTrue(((CompoundButton) again.findViewById(R.id.cb_remember_pwd)).isChecked());
	}

	// J5 failure: the server's message shows, and requests made afterwards without logging in
	// still reach the server (here the user-name check, which finds the name taken).
	@Test
	public void wrongPasswordShowsServerMessageAndLaterRequestsStillWork() throws Exception {
		Activity login = login(start(), "demo", "654321", false);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertFalse(AppContext.getInstance().isLogin());

		// The failed login leaves registration usable from the same screen. Both the name check
		// and the next button report the server's answer that the name is taken.
		Activity reg = click(login, R.id.btn_reg);
		set(reg, R.id.et_username, "demo");
		assertEquals("已注册!", clickForToast(reg, R.id.btn_ck_username));
		assertEquals("用户名已存在！", clickForToast(reg, R.id.btn_next));
		// getNextStartedActivity returns null, so no further start is queued and the refused next
		// button opened nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// J6: register step 1 reports the server's answers and hands the password on to step 2.
	@Test
	public void registerStepOneReportsServerAnswers() throws Exception {
		Activity reg = click(openLogin(start()), R.id.btn_reg);
		set(reg, R.id.et_mobile, "13912345678");
		assertEquals("验证码已发送", clickForToast(reg, R.id.btn_send_msg));
		// The server keeps each issued code in smsCodes, keyed by mobile number. Reading it back
		// proves the send reached the server, and this is the code entered below and in stepOne.
		Map<String, String> codes = ReflectionHelpers.getField(host.server, "smsCodes");
		assertEquals("246810", codes.get("13912345678"));
		set(reg, R.id.et_username, "newuser1");
		assertEquals("可以注册！", clickForToast(reg, R.id.btn_ck_username));
		set(reg, R.id.et_verify_code, "246810");
		set(reg, R.id.et_pass, "abc123");
		set(reg, R.id.et_confirm_pass, "abc123");
		Activity next = click(reg, R.id.btn_next);
		assertTrue(next instanceof RegisterNextActivity);
		// Step one passes the password to step two in the reg_password extra.
		assertEquals("abc123", next.getIntent().getStringExtra("reg_password"));
	}

	// J6 form checks: empty fields, a refused mobile number (the server's text), short name,
	// passwords that differ.
	@Test
	public void registerStepOneChecks() throws Exception {
		Activity reg = click(openLogin(start()), R.id.btn_reg);
		// With every field empty, sending the code asks for the mobile number, and the name check
		// asks for the user name.
		assertEquals("请输入您的手机号码。", clickForToast(reg, R.id.btn_send_msg));
		assertEquals("请输入您的用户名。", clickForToast(reg, R.id.btn_ck_username));
		set(reg, R.id.et_mobile, "12345");
		// The mobile number 12345 is refused with the server's own text.
		assertEquals("手机号码格式不正确", clickForToast(reg, R.id.btn_send_msg));
		set(reg, R.id.et_username, "abc");
		// The three-letter name passes the server's name check. The next button then applies its
		// own rule of 6 to 20 characters, so even with the code and matching passwords filled in
		// it refuses, because 3 is under 6.
		assertEquals("可以注册！", clickForToast(reg, R.id.btn_ck_username));
		set(reg, R.id.et_verify_code, "1");
		set(reg, R.id.et_pass, "abc123");
		set(reg, R.id.et_confirm_pass, "abc123");
		assertEquals("用户名在6到20个字母或者数字之间!", clickForToast(reg, R.id.btn_next));
		set(reg, R.id.et_username, "abcdef");
		set(reg, R.id.et_confirm_pass, "abc124");
		// abcdef is exactly 6 long, so the length rule passes. The next check then fails because
		// the confirmation abc124 differs from abc123.
		assertEquals("您输入的两次密码不一致。", clickForToast(reg, R.id.btn_next));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// J7: step 2 with area spinners, the terms, a camera photo cropped; task 51 adds the user, who
	// then logs in.
	@Test
	public void registerStepTwoAddsUserWhoCanLogIn() throws Exception {
		// stepOne leaves loginScreen pointing at the login screen that registration was opened
		// from, which the last step of this test uses.
		Activity next = stepOne("newuser1", "13912345678", "abc123");
		// The terms link opens ProvisionActivity, and its texts must include the terms title
		// string.
		Activity terms = click(next, R.id.reg_provision);
		assertTrue(terms instanceof ProvisionActivity);
		assertTrue(AppHost.texts(terms).contains(terms.getString(R.string.title_provision)));
		pickArea(next, "浙江", "宁波");
		fillCompany(next, "新星茶叶店");
		// Camera path with size 32: the screen receives a 32 by 24 picture, answered after both
		// the capture request and the crop request.
		photo(next, next, 0, 32);
		next.findViewById(R.id.btn_reg).performClick();
		// The wait ends when the success text is among next's texts. The OK button of the latest
		// dialog then finishes the screen.
		until(() -> AppHost.texts(next).contains("注册成功，请登录"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		assertTrue(next.isFinishing());
		// The new user row holds the password as entered. Its spid matches the id of the company
		// row, which carries the step-two fields, the chosen city and an uploaded image path.
		Map<String, String> user = row("user", "username", "newuser1");
		assertEquals("abc123", user.get("password"));
		Map<String, String> c = row("company", "id", user.get("spid"));
		assertEquals("新星茶叶店", c.get("name"));
		assertEquals("宁波", c.get("city"));
		assertTrue(c.get("imgsrc").startsWith("/img/up/"));

		// back on the login screen that registration was opened from
		assertTrue(submit(loginScreen, "newuser1", "abc123", false).isFinishing());
		assertTrue(AppContext.getInstance().isLogin());
	}

	// J7 checks: the photo is required and must be under the size limit.
	@Test
	public void registerStepTwoNeedsPhotoUnderLimit() throws Exception {
		Activity next = stepOne("newuser2", "13912345679", "abc123");
		pickArea(next, "浙江", "杭州");
		fillCompany(next, "大照片公司");
		// Without a photo, the register button refuses before anything else.
		assertEquals("请选择上传图片。", clickForToast(next, R.id.btn_reg));
		// Gallery path with size 700 gives 700 by 525 ARGB pixels, which is 1,470,000 bytes raw.
		// The register button rejects it with its 1M message.
		photo(next, next, 1, 700);
		assertEquals("上传的照片不能超过1M，请重新操作。", clickForToast(next, R.id.btn_reg));
		// No user row exists, so neither refusal sent the registration.
		assertNull(row("user", "username", "newuser2"));
	}

	// J7: the terms must be agreed to.
	@Test
	public void registerStepTwoNeedsTheTermsAgreed() throws Exception {
		Activity next = stepOne("newuser3", "13912345670", "abc123");
		pickArea(next, "浙江", "杭州");
		fillCompany(next, "新星茶叶店");
		photo(next, next, 1, 32);
		((CompoundButton) next.findViewById(R.id.cb_agree)).setChecked(false);
		// fillCompany ticked the terms box and the test unticks it, so the register button
		// refuses.
		assertEquals("请阅读并同意用户服务条款。", clickForToast(next, R.id.btn_reg));
		until(() -> true);
		assertNull(row("user", "username", "newuser3"));
	}

	// J8: the profile tab loads with the saved province and city, saves (task 84) and shows the
	// server's answer; the profile opened again shows the change.
	@Test
	public void profileTabLoadsAndSaves() throws Exception {
		Activity main = start();
		login(main, "demo", "123456", false);
		// The rb_reslease button switches main's tab group, and tab then returns the profile
		// screen.
		main.findViewById(R.id.rb_reslease).performClick();
		Activity press = tab(main);
		assertTrue(press instanceof PressActivity);
		// The profile is filled from the server. The wait is for the company name of row 1, the
		// demo user's company, and the spinners must then show the saved province and city.
		until(() -> "示范茶业有限公司".equals(text(press, R.id.et_spname)));
		assertArea(press, "浙江", "杭州");
		pickArea(press, "浙江", "温州");
		set(press, R.id.reg_contant, "李四");
		set(press, R.id.reg_fixephone, "0577-86001234");
		// main is the owner because the profile lives in main's tab group; result sends the photo
		// to main with the profile's embedded id.
		photo(main, press, 1, 32);
		assertEquals("保存成功", clickForToast(press, R.id.btn_reg));
		// Company row 1 is the demo user's company, and the save is expected to have written to
		// it.
		Map<String, String> c = row("company", "id", "1");
		assertEquals("李四", c.get("contactor"));
		assertEquals("温州", c.get("city"));
		assertTrue(c.get("imgsrc").startsWith("/img/up/"));

		// Started by itself outside the tab group, the profile must still load the saved contact,
		// phone and area from the server.
		Activity again = host.start(new Intent(main, PressActivity.class));
		until(() -> "李四".equals(text(again, R.id.reg_contant)));
		assertEquals("0577-86001234", text(again, R.id.reg_fixephone));
		assertArea(again, "浙江", "温州");
	}

	// J9: the inbox lists the user's messages; pulling it down fetches them again (task 53).
	@Test
	public void inboxListsMessagesAndRefreshes() throws Exception {
		Activity inbox = openInbox();
		ListView list = (ListView) inbox.findViewById(R.id.lv_customer_leave_msg);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(AppHost.texts(inbox).contains("龙井批发价格咨询"));
		// Adds a message row to the server through its add method, given as flat field/value
		// pairs. spid 1 is the id of the demo user's company row, and isread 0 leaves the message
		// unread.
		ReflectionHelpers.callInstanceMethod(host.server, "add", ClassParameter.from(String.class, "leaveword"),
				ClassParameter.from(String[].class, new String[] { "spid", "1", "title", "茶具询价", "publisher", "钱先生",
						"publish_time", "2099-01-01 08:00:00", "isread", "0" }));
		View pull = inbox.findViewById(R.id.pullDownView);
		// A drag on the pull-down view from y 10 to 600, stopping at 60 on the way. The list must
		// then reload and show the added row, three rows in all.
		touch(pull, MotionEvent.ACTION_DOWN, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 60);
		touch(pull, MotionEvent.ACTION_MOVE, 600);
		touch(pull, MotionEvent.ACTION_UP, 600);
		until(() -> list.getAdapter().getCount() == 3);
		// The reloaded list is also kept in AppContext, the cached list that the detail screen
		// steps through.
		assertEquals(3, AppContext.getInstance().getLeaveMsgRes().getCount());
		assertTrue(AppHost.texts(inbox).contains("茶具询价"));
	}

	// J10: a message's detail (task 54) marks it read; next / previous step through the list.
	@Test
	public void messageDetailStepsThroughInbox() throws Exception {
		Activity inbox = openInbox();
		ListView list = (ListView) inbox.findViewById(R.id.lv_customer_leave_msg);
		// Position 1 is the second row, message id 1. The detail title counts from one, so it
		// shows 2/2, and because this is the last row the next button is hidden.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity d = host.awaitNext(5000);
		showing(d, "1", "龙井批发价格咨询(2/2)");
		// Opening the detail sets that row's isread to 1 on the server.
		assertEquals("1", row("leaveword", "id", "1").get("isread"));
		assertEquals(View.GONE, d.findViewById(R.id.btn_next).getVisibility());
		// Previous moves to position 0, message id 2, shown as 1/2 with the previous button
		// hidden. Next then returns to id 1.
		d.findViewById(R.id.btn_pre).performClick();
		showing(d, "2", "红茶样品(1/2)");
		assertEquals(View.GONE, d.findViewById(R.id.btn_pre).getVisibility());
		d.findViewById(R.id.btn_next).performClick();
		showing(d, "1", "龙井批发价格咨询(2/2)");
	}

	// J10 opened again after the process was gone, without the inbox's list: no steps are offered.
	@Test
	public void messageDetailWithoutTheInboxListOpens() throws Exception {
		// With the cached list cleared, the screen receives only pos and leave_msg_id, so it
		// cannot step to another message.
		AppContext.getInstance().setLeaveMsgRes(null);
		Activity d = host.start(new Intent(RuntimeEnvironment.getApplication(), CustomerLeaveMsgDetailsActivity.class)
				.putExtra("pos", 1).putExtra("leave_msg_id", "1"));
		assertEquals(View.GONE, d.findViewById(R.id.btn_pre).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.btn_next).getVisibility());
	}

	// J11: the menu opens feedback; title and content come from their own fields (task 55).
	@Test
	public void feedbackFromMenuReachesServer() throws Exception {
		Activity home = tab(start());
		// The menu item is passed straight to onOptionsItemSelected, without going through a real
		// menu.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_feedback));
		Activity fb = host.awaitNext(5000);
		assertTrue(fb instanceof FeedBackActivity);
		set(fb, R.id.et_feedback_title, "界面建议");
		set(fb, R.id.et_feedback_content, "希望搜索结果可以按地区排序，并且能保存常用的搜索条件。");
		assertEquals("感谢您的反馈", clickForToast(fb, R.id.btn_publish));
		assertTrue(fb.isFinishing());
		// get(0) is the row just sent, because feedbackChecks finds the advise table empty, so the
		// seed holds no advise rows.
		Map<String, String> a = table("advise").get(0);
		assertEquals("界面建议", a.get("title"));
		assertEquals("希望搜索结果可以按地区排序，并且能保存常用的搜索条件。", a.get("content"));
	}

	// J11 checks: empty title, a title over 20 characters, empty content; nothing is sent.
	@Test
	public void feedbackChecks() throws Exception {
		Activity fb = host.start(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
		assertEquals("请输入意见标题。", clickForToast(fb, R.id.btn_publish));
		set(fb, R.id.et_feedback_title, "一二三四五六七八九十一二三四五六七八九十一");
		assertEquals("意见标题不能超过20个字。", clickForToast(fb, R.id.btn_publish));
		set(fb, R.id.et_feedback_title, "一二三四五六七八九十一二三四五六七八九十");
		assertEquals("请说点意见吧。", clickForToast(fb, R.id.btn_publish));
		until(() -> true);
		// Nothing was sent. table also returns an empty list if the server has no advise table at
		// all.
		assertTrue(table("advise").isEmpty());
	}

	// ---- steps

	private Activity start() throws Exception {
		// Launches the app and returns its first screen, waiting up to 20 seconds.
		host.launch();
		return host.awaitNext(20000);
	}

	private Activity openLogin(Activity main) throws Exception {
		// With nobody logged in, the status text opens login; openInbox clicks the same text after
		// logging in to reach the inbox instead. The screen is kept in loginScreen.
		return loginScreen = click(main, R.id.tv_status_msg);
	}

	/** Opens login from the status bar, fills it and logs in. */
	private Activity login(Activity main, String user, String pass, boolean remember) throws Exception {
		return submit(openLogin(main), user, pass, remember);
	}

	/**
	 * The toast is reset before the click, so the wait ends on this attempt's outcome: the screen
	 * finishing on success, or a new toast on failure. Callers tell which happened from the
	 * returned screen.
	 */
	private static Activity submit(final Activity login, String user, String pass, boolean remember) throws Exception {
		set(login, R.id.et_username, user);
		set(login, R.id.et_pass, pass);
		((CompoundButton) login.findViewById(R.id.cb_remember_pwd)).setChecked(remember);
		ShadowToast.reset();
		login.findViewById(R.id.btn_login).performClick();
		until(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
		return login;
	}

	/**
	 * Logs the demo user in and resumes main so the status text leads to the inbox, then opens it.
	 * The wait ends once the list has drawn at least one row.
	 */
	private Activity openInbox() throws Exception {
		Activity main = start();
		login(main, "demo", "123456", false);
		host.resume(main);
		Activity inbox = click(main, R.id.tv_status_msg);
		until(() -> ((ListView) inbox.findViewById(R.id.lv_customer_leave_msg)).getChildCount() > 0);
		return inbox;
	}

	/**
	 * Registers a fresh user through step one. The code is sent first so the server holds 246810
	 * for that mobile number, the same code entered below. The toasts are waited for but not
	 * checked, and step two is returned.
	 */
	private Activity stepOne(String user, String mobile, String pass) throws Exception {
		Activity reg = click(openLogin(start()), R.id.btn_reg);
		set(reg, R.id.et_mobile, mobile);
		clickForToast(reg, R.id.btn_send_msg);
		set(reg, R.id.et_username, user);
		clickForToast(reg, R.id.btn_ck_username);
		set(reg, R.id.et_verify_code, "246810");
		set(reg, R.id.et_pass, pass);
		set(reg, R.id.et_confirm_pass, pass);
		return click(reg, R.id.btn_next);
	}

	/**
	 * Every call fills the same values except the company name, and ticks the terms box.
	 */
	private void fillCompany(Activity a, String name) {
		set(a, R.id.et_spname, name);
		set(a, R.id.reg_contant, "赵六");
		set(a, R.id.reg_email, "zl@example.com");
		set(a, R.id.reg_qq, "12345");
		set(a, R.id.reg_address, "宁波市海曙区1号");
		set(a, R.id.reg_fixephone, "0574-1234567");
		((CompoundButton) a.findViewById(R.id.cb_agree)).setChecked(true);
	}

	/**
	 * The city spinner gets its entries only after a province is chosen, so the city is looked up
	 * once it appears, and then both selections are checked.
	 */
	private void pickArea(Activity a, String province, String city) throws Exception {
		final Spinner p = (Spinner) a.findViewById(R.id.reg_province), c = (Spinner) a.findViewById(R.id.reg_city);
		p.setSelection(indexOf(p, province));
		until(() -> indexOf(c, city) >= 0);
		c.setSelection(indexOf(c, city));
		until(() -> true);
		assertArea(a, province, city);
	}

	private void assertArea(Activity a, String province, String city) throws Exception {
		until(() -> true);
		assertEquals(province, ((Spinner) a.findViewById(R.id.reg_province)).getSelectedItem());
		assertEquals(city, ((Spinner) a.findViewById(R.id.reg_city)).getSelectedItem());
	}

	/**
	 * Linear search comparing each item with equals; returns -1 when the item is absent. item must
	 * not be null.
	 */
	private static int indexOf(Spinner s, String item) {
		for (int i = 0; i < s.getCount(); i++)
			if (item.equals(s.getItemAtPosition(i)))
				return i;
		return -1;
	}

	/** The photo picker: camera (0, then crop) or gallery (1); the host answers with a size x size picture. */
	private void photo(Activity owner, Activity screen, int choice, int size) {
		// The photo button opens a menu dialog, and the row clicked picks the source.
		screen.findViewById(R.id.reg_take_photo).performClick();
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu);
		menu.performItemClick(null, choice, choice);
		// The picture is size wide and three quarters of size high; for example, 32 gives 32 by
		// 24. Its opaque random colours come from a Random seeded with size, so a given size
		// always yields the same picture.
		Bitmap bmp = Bitmap.createBitmap(size, size * 3 / 4, Bitmap.Config.ARGB_8888);
		Random rnd = new Random(size);
		for (int i = 0; i < bmp.getWidth(); i++)
			for (int j = 0; j < bmp.getHeight(); j++)
				bmp.setPixel(i, j, 0xFF000000 | rnd.nextInt());
		// The camera path answers two requests in turn. The capture gets an empty intent, then the
		// crop gets the bitmap in the data extra; the gallery request on choice 1 gets that same
		// reply.
		if (choice == 0)
			result(owner, screen, PhotoUtil.CAMERA_WITH_DATA, MediaStore.ACTION_IMAGE_CAPTURE, new Intent());
		result(owner, screen, PhotoUtil.PHOTO_PICKED_WITH_DATA, choice == 0 ? "com.android.camera.action.CROP"
				: Intent.ACTION_GET_CONTENT, new Intent().putExtra("data", bmp));
	}

	/** The system's answer to the screen's request: to its tab group with the tab's id, as the platform does. */
	private static void result(Activity owner, Activity screen, int code, String action, Intent data) {
		// Each answer first takes the next queued start and checks its action, so answers must
		// come in the same order as the screen's requests.
		Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(action, asked.getAction());
		// When the owner answers for itself the id is null. Otherwise the screen's mEmbeddedID
		// lets the tab group pass the result to that child.
		String who = owner == screen ? null : (String) ReflectionHelpers.getField(screen, "mEmbeddedID");
		// dispatchActivityResult is called by reflection with the full parameter list, including
		// caller and reason. The list must match the method on the platform the tests run on, or
		// the call fails.
		ReflectionHelpers.callInstanceMethod(Activity.class, owner, "dispatchActivityResult", ClassParameter.from(String.class, who),
				ClassParameter.from(int.class, code), ClassParameter.from(int.class, Activity.RESULT_OK),
				ClassParameter.from(Intent.class, data), ClassParameter.from(ComponentCaller.class, null),
				ClassParameter.from(String.class, "ACTIVITY_RESULT"));
	}

	/**
	 * Waits until the detail shows the server row's content and the expected title, then checks
	 * the phone number against the same row.
	 */
	private void showing(Activity d, String id, String title) throws Exception {
		String content = row("leaveword", "id", id).get("content");
		until(() -> content.equals(text(d, R.id.tv_msg_content)) && title.equals(text(d, R.id.tv_msg_title)));
		assertEquals(row("leaveword", "id", id).get("mobile"), text(d, R.id.tv_mobile));
	}

	// ---- small helpers

	private Activity click(Activity a, int id) throws Exception {
		// Clicks, then returns the next activity the host reports within five seconds.
		a.findViewById(id).performClick();
		return host.awaitNext(5000);
	}

	private static String clickForToast(Activity a, int id) throws Exception {
		// Resetting first stops an earlier toast from ending the wait at once.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		until(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void touch(View v, int action, float y) {
		// Down time and event time are the same instant. x stays at 50; only y changes between
		// calls.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50, y, 0));
	}

	@SuppressWarnings("unchecked")
	private List<Map<String, String>> table(String name) {
		// The server's db field maps table names to row lists. A missing table gives a new empty
		// list that is not stored in db.
		Map<String, List<Map<String, String>>> db = ReflectionHelpers.getField(host.server, "db");
		return db.containsKey(name) ? db.get(name) : new ArrayList<Map<String, String>>();
	}

	/**
	 * Returns the first row whose field equals value, or null if none does. value must not be
	 * null.
	 */
	private Map<String, String> row(String table, String field, String value) {
		for (Map<String, String> r : table(table))
			if (value.equals(r.get(field)))
				return r;
		return null;
	}
}
