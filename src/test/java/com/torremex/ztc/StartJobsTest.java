/*
 * Runs the app's start, its main tabs and its options menu through the UI under Robolectric,
 * against the server that each AppHost starts. Each test gets a MainActivity from start(), reads
 * the current tab with tab(main) and waits with until(...) for screens that fill in after a server
 * reply. Two tests set host to a differently seeded AppHost themselves before launching, so that
 * start() reuses it rather than making a default one.
 */
package com.torremex.ztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorravik.net114.api.common.GlobalInfo;
import com.torremex.ztc.view.AboutActivity;
import com.torremex.ztc.view.CustomerLeaveMsgActivity;
import com.torremex.ztc.view.HomePageActivity;
import com.torremex.ztc.view.LoginActivity;
import com.torremex.ztc.view.MainActivity;
import com.torremex.ztc.view.SearchIndex;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.StandInServer;

/** J1-J3: the start, the main tabs and the options menu, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends JobsTestBase {
	/**
	 * Keeps a host a test has already built (for example one with a different seed) and makes a
	 * default one only when none exists; the launch shows the splash first, so the wait of up to
	 * 20 s is for the MainActivity that follows the handshake.
	 */
	private MainActivity start() throws Exception {
		if (host == null) {
			host = new AppHost();
		}
		host.launch();
		return (MainActivity) host.awaitNext(20000);
	}

	@Test
	public void j1StartShowsTheHomeTabWithTheServersNewsAndAds() throws Exception {
		final MainActivity main = start();
		final HomePageActivity home = (HomePageActivity) tab(main);
		// News and ads arrive from the server after the tab is shown, so both checks poll with
		// until rather than asserting once.
		until(() -> AppHost.texts(main).contains("果汁饮料消费持续增长"));
		ViewPager ads = (ViewPager) home.findViewById(R.id.ad);
		// The adapter is null until the ad reply is handled; the seeded server gives three ad
		// pages.
		until(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 3);
	}

	@Test
	public void j1ARefusedHandshakeShowsTheServersMessageAndOkRetries() throws Exception {
		// The seed gets a notice setting, so the splash shows that notice text instead of moving
		// on to MainActivity.
		host = new AppHost(seed("<seed>", "<seed><setting name=\"notice\" value=\"系统维护中，请稍后再试\"/>"));
		Activity splash = host.launch();
		until(() -> AppHost.texts(splash).contains("系统维护中，请稍后再试"));
		// the maintenance ends: the server is back on the same address without the notice
		int port = Integer.parseInt(GlobalInfo.URL.replaceAll(".*:(\\d+)/", "$1"));
		host.server.stop();
		// The new server takes the same port because the app keeps using GlobalInfo.URL; it is
		// stopped in finally since host.server is already stopped.
		StandInServer back = new StandInServer(new File("stubs/server/seed.xml"));
		back.start(port);
		try {
			// OK on the notice dialog repeats the handshake, which now succeeds and opens
			// MainActivity within 10 s.
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
			assertTrue(host.awaitNext(10000) instanceof MainActivity);
		} finally {
			back.stop();
		}
	}

	@Test
	public void j2TabsSwitchAndLoginTabsAskToLogInFirst() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.rb_search).performClick();
		assertTrue(tab(main) instanceof SearchIndex);
		// Both tabs need a login: each click shows the login prompt and leaves the home tab
		// selected.
		for (int rb : new int[] { R.id.rb_photo_lib, R.id.rb_reslease }) {
			main.findViewById(rb).performClick();
			assertTrue(AppHost.texts(main).contains("该功能需要登录，是否要登录？"));
			assertTrue(tab(main) instanceof HomePageActivity);
			// Dismissing lets the next pass check a prompt of its own.
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	@Test
	public void j2StatusTextOpensLoginThenTheInboxWithItsCount() throws Exception {
		MainActivity main = start();
		TextView status = (TextView) main.findViewById(R.id.tv_status_msg);
		// Before any login the status text is the app's offline string, and a click on it opens
		// LoginActivity.
		assertEquals(main.getString(R.string.off_line), status.getText().toString());
		status.performClick();
		Activity login = host.next();
		assertTrue(login instanceof LoginActivity);
		((TextView) login.findViewById(R.id.et_username)).setText("demo");
		((TextView) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		until(() -> login.isFinishing());
		// Resuming MainActivity after the login screen finishes is what makes it redraw the status
		// text as the inbox label with a count, e.g. "留言(3)".
		host.resume(main);
		assertTrue(status.getText().toString().matches("留言\\(\\d+\\)"));
		status.performClick();
		assertTrue(host.next() instanceof CustomerLeaveMsgActivity);
	}

	@Test
	public void j3MenuSwitchesTabsFromInsideAndStartsTheTabFromOutside() throws Exception {
		MainActivity main = start();
		Activity home = tab(main);
		// Inside MainActivity a menu item only switches the tab; no new screen starts.
		shadowOf(home).clickMenuItem(R.id.menu_search);
		assertTrue(tab(main) instanceof SearchIndex);
		shadowOf(tab(main)).clickMenuItem(R.id.menu_tg);
		Activity about = host.next();
		assertTrue(about instanceof AboutActivity);
		// From AboutActivity the same item must finish that screen and start MainActivity with a
		// tab_type extra.
		shadowOf(about).clickMenuItem(R.id.menu_search);
		// peek leaves the started intent in Robolectric's queue, so its extras can be read before
		// host.next() takes the screen.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertTrue(about.isFinishing());
		assertTrue(tab(host.next()) instanceof SearchIndex);
		assertEquals("tab_search", intent.getStringExtra("tab_type"));
	}

	@Test
	public void j3UpdateCheckAnswersOnEveryScreen() throws Exception {
		MainActivity main = start();
		shadowOf(tab(main)).clickMenuItem(R.id.menu_update);
		until(() -> "当前版本已经是最新的。".equals(ShadowToast.getTextOfLatestToast()));
		// The first host is stopped before a second one with a higher version in its seed is
		// launched, so the same menu item now answers with the new version number.
		host.stop();
		host = new AppHost(seed("\"version\" value=\"1.0\"", "\"version\" value=\"2.0\""));
		main = start();
		Activity home = tab(main);
		shadowOf(home).clickMenuItem(R.id.menu_update);
		until(() -> AppHost.texts(home).contains("有新版本可以更新，版本号为2.0"));
	}

	@Test
	public void j3ExitFinishesEveryScreen() throws Exception {
		MainActivity main = start();
		Activity home = tab(main);
		shadowOf(home).clickMenuItem(R.id.menu_tg);
		Activity about = host.next();
		shadowOf(about).clickMenuItem(R.id.menu_exit);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		// Exit from a screen started on top must finish it and MainActivity too, and clear the
		// login state.
		AppHost.idleUntil(() -> about.isFinishing() && main.isFinishing(), 5000);
		assertFalse(com.torremex.ztc.cache.app.AppContext.getInstance().isLogin());
	}
}
