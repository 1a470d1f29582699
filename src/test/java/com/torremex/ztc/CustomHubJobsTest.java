/*
 * Tests the custom hub opened from the setting menu item and the screens behind its tiles. These
 * are the latest suppliers and service providers with their keyword editors, buy demands with a
 * detail pager, favourites, and the history record. Most tests log in through login and then open
 * a tile with tile. The waits go through untilShown, untilGone and untilFinishing, which wrap the
 * inherited until around AppHost.texts or isFinishing. Server rows are read back through records
 * and keys, and started intents are taken one at a time with nextStarted.
 */
package com.torremex.ztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.view.BuyDemandActivity;
import com.torremex.ztc.view.BuyDemandDetailsActivity;
import com.torremex.ztc.view.CustomSettingActivity;
import com.torremex.ztc.view.EnterpriseInfoActivity;
import com.torremex.ztc.view.FavoriteActivity;
import com.torremex.ztc.view.HistoryRecordActivity;
import com.torremex.ztc.view.LatestServiceProvidersActivity;
import com.torremex.ztc.view.LatestSuppliersActivity;
import com.torremex.ztc.view.LoginActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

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

@RunWith(RobolectricTestRunner.class)
public class CustomHubJobsTest extends JobsTestBase {

	@Before
	public void setUp() throws Exception {
		// Each test gets a new host. aLateFavouriteImageKeepsToItsOwnRow stops it and builds
		// another from a changed seed.
		host = new AppHost();
	}

	/** From the start: logs in through the login prompt of the menu's custom item; returns the home tab's screen. */
	private Activity login() throws Exception {
		// When logged out, the setting menu item shows a dialog whose OK opens LoginActivity. The
		// demo user signs in there, and once login finishes the home tab screen is returned, not
		// the login screen.
		host.launch();
		Activity home = tab(host.awaitNext(10000));
		home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		Activity login = host.awaitNext(5000);
		assertTrue(login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.et_username)).setText("demo");
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		untilFinishing(login);
		return home;
	}

	/** Opens the hub from a screen's menu, then its tile pos. */
	private Activity tile(Activity screen, int pos) throws Exception {
		// The screen's menu must open the hub, which needs a logged-in user. pos is the grid
		// position: 0 is latest suppliers and 4 is history, as j21 checks.
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
		Activity hub = host.awaitNext(5000);
		assertTrue(hub instanceof CustomSettingActivity);
		GridView grid = (GridView) hub.findViewById(R.id.gv_custom_setting);
		grid.performItemClick(grid.getChildAt(pos), pos, pos);
		return host.awaitNext(5000);
	}

	/**
	 * texts joins a screen's texts with " | ", as j21's expected string shows, so contains matches
	 * any substring. A match can span two fields or be a fragment, such as a time's leading 20.
	 */
	private static void untilShown(final Activity a, final String text) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.texts(a).contains(text);
			}
		});
	}

	private static void untilGone(final Activity a, final String text) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return !AppHost.texts(a).contains(text);
			}
		});
	}

	private static void untilFinishing(final Activity a) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/**
	 * Takes the next queued start and consumes it; returns null when there is none.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Runs the main looper's pending work so the list has laid out its rows, then turns an adapter
	 * position into a child index. A position that is off screen gives null.
	 */
	private static View row(ListView lv, int pos) {
		shadowOf(Looper.getMainLooper()).idle();
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	/** The stand-in's records of a table with the given field values. */
	@SuppressWarnings("unchecked")
	private List<Map<String, String>> records(String table, String... kv) {
		// The varargs are field/value pairs, passed to the server's where method as one String
		// array.
		return (List<Map<String, String>>) ReflectionHelpers.callInstanceMethod(host.server, "where",
				ClassParameter.from(String.class, table), ClassParameter.from(String[].class, kv));
	}

	/** The user's subscription keywords of a type (0 suppliers, 1 service providers) on the stand-in. */
	private String keys(String type) {
		// Reads the keys row for spid 1, the logged-in demo user. get(0) throws if that row is
		// missing.
		return records("keys", "spid", "1", "type", type).get(0).get("keys");
	}

	/** A pull-down gesture on a PullDownView. */
	private static void pull(View v) {
		// Down at y 20, moves to 60 and 600 at 50 ms steps, then up at 600 200 ms after the start:
		// a drag of 580 px.
		long t = SystemClock.uptimeMillis();
		float[] ys = { 20, 60, 600 };
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
	}

	@Test
	public void j21HubTilesOpenTheirScreens() throws Exception {
		Activity home = login();
		home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setting));
		Activity hub = host.awaitNext(5000);
		// The hub's texts end with a trailing separator. One text comes before the five tile
		// labels, and the labels follow in grid order.
		assertEquals("个人定制 | 最新供应商 | 最新服务商 | 求购信息 | 我的收藏 | 历史记录 | ", AppHost.texts(hub));
		Class<?>[] screens = { LatestSuppliersActivity.class, LatestServiceProvidersActivity.class, BuyDemandActivity.class,
				FavoriteActivity.class, HistoryRecordActivity.class };
		GridView grid = (GridView) hub.findViewById(R.id.gv_custom_setting);
		for (int i = 0; i < screens.length; i++) {
			// Each tile's intent is taken right after its click, so the five starts are matched in
			// order.
			grid.performItemClick(grid.getChildAt(i), i, i);
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	/** The list of a hub tile follows the keywords its editor saves; returns the list after the pull. */
	private String followKeywords(int tile, int listId, String first, String loaded, String saved, String shownAfter)
			throws Exception {
		// Used by j22 and j23. first is the list's opening text and ends with row 1's company
		// name. loaded is the editor's text with the keys from the server, saved is the new keys,
		// and shownAfter is a name that must be listed after the pull.
		Activity list = tile(login(), tile);
		untilShown(list, first);
		ListView lv = (ListView) list.findViewById(listId);
		// Row 1 opens the company screen, passing that row's company name and the id that company
		// has on the server.
		lv.performItemClick(row(lv, 1), 1, 1);
		Intent company = nextStarted();
		assertEquals(EnterpriseInfoActivity.class.getName(), company.getComponent().getClassName());
		assertTrue(first.endsWith(company.getStringExtra("company_name")));
		assertEquals(records("company", "name", company.getStringExtra("company_name")).get(0).get("id"),
				company.getStringExtra("company_id"));
		list.findViewById(R.id.btn_setting).performClick();
		Activity editor = host.awaitNext(5000);
		untilShown(editor, loaded);
		((EditText) editor.findViewById(R.id.et_keys)).setText(saved);
		editor.findViewById(R.id.btn_ok).performClick();
		untilFinishing(editor);
		// The toast is read only after untilFinishing, because the editor closes only when the
		// save succeeds.
		assertEquals("关键字已保存", ShadowToast.getTextOfLatestToast());
		pull(list.findViewById(R.id.pullDownView));
		// Waiting for the update label first means shownAfter is checked against the reloaded
		// list, not the one from before the pull. In j23 that name was already visible before the
		// pull.
		untilShown(list, "更新于:");
		untilShown(list, shownAfter);
		return AppHost.texts(list);
	}

	@Test
	public void j22LatestSuppliersFollowTheirKeywords() throws Exception {
		String shown = followKeywords(0, R.id.lv_suppliers, "南粤鲜果饮品厂 | 果汁 饮料 | 联系人： | 陈伟 | 电话： | 020-33330004 | 宏达农机制造厂",
				"定制供应商 | 请输入您关注的产品关键字，多个关键字用空格分隔 | 拖拉机 果汁 茶", "封口", "金穗包装机械有限公司");
		// After the new supplier keyword is saved, the tractor maker no longer appears. The type 0
		// keys changed, and the type 1 keys keep their seed value.
		assertFalse(shown, shown.contains("宏达农机制造厂"));
		assertEquals("封口", keys("0"));
		assertEquals("包装", keys("1"));
	}

	@Test
	public void j23LatestServiceProvidersFollowTheirKeywords() throws Exception {
		String shown = followKeywords(1, R.id.lv_service_providers, "诚信茶叶包装服务社 | 茶叶包装 礼盒设计 | 联系人： | 孙芳 | 电话： | 速达物流服务公司",
				"定制服务商 | 请输入您关注的服务关键字，多个关键字用空格分隔 | 包装", "物流", "速达物流服务公司");
		// Mirrors j22 for type 1: the packaging provider drops out, and the type 0 keys stay at
		// the value the j22 editor loaded.
		assertFalse(shown, shown.contains("诚信茶叶包装服务社"));
		assertEquals("物流", keys("1"));
		assertEquals("拖拉机 果汁 茶", keys("0"));
	}

	@Test
	public void j24BuyDemandsAndDetailPager() throws Exception {
		Activity list = tile(login(), 2);
		// One demand stored on the server is left out of the list.
		untilShown(list, "求购红茶礼盒 | 礼品公司 | 2024-04-12 14:00:00 | 求购特级龙井20斤 | 京华茶庄");
		assertFalse(AppHost.texts(list).contains("求购二手收割机"));
		ListView lv = (ListView) list.findViewById(R.id.lv_buy_demand);
		// Position 0 opens the first demand, where the previous button is hidden. After next, the
		// second demand is the last one, so the next button is hidden.
		lv.performItemClick(row(lv, 0), 0, 0);
		Activity detail = host.awaitNext(5000);
		untilShown(detail, "求购红茶礼盒 | 采购红茶礼盒500套。 | 公司名称： | 礼品公司 | 联系人： | 何小姐 | 电话： | 021-66660009");
		assertEquals(View.GONE, detail.findViewById(R.id.btn_pre).getVisibility());
		detail.findViewById(R.id.btn_next).performClick();
		untilShown(detail, "求购特级龙井20斤 | 求购特级西湖龙井20斤，要求明前茶，有意者联系。 | 公司名称： | 京华茶庄");
		assertEquals(View.GONE, detail.findViewById(R.id.btn_next).getVisibility());
		detail.findViewById(R.id.btn_pre).performClick();
		untilShown(detail, "采购红茶礼盒500套。");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_next).getVisibility());
	}

	@Test
	public void buyDemandDetailWithoutTheCachedListOffersNoSteps() throws Exception {
		// Without the cached list, the detail still opens from its extras but offers neither step.
		AppContext.getInstance().setBuyDemandRes(null);
		Activity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), BuyDemandDetailsActivity.class)
				.putExtra("pos", 0).putExtra("buy_demand_id", "1").putExtra("buy_demand_title", "求购红茶礼盒"));
		assertEquals(View.GONE, detail.findViewById(R.id.btn_pre).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btn_next).getVisibility());
	}

	@Test
	public void j25FavouritesRemoveFromListAndStandIn() throws Exception {
		Activity fav = tile(login(), 3);
		untilShown(fav, "宏达504型拖拉机 | 宏达农机制造厂 | 类别： | 宏达 | 已认证 | 取消收藏 | 鲜榨橙汁");
		ListView lv = (ListView) fav.findViewById(R.id.lv_products_fav);
		// Cancelling a product favourite asks for confirmation. After OK the row leaves the list,
		// and the server keeps one of the user's two rows, the one for product 9.
		row(lv, 0).findViewById(R.id.tv_cancel_fav).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		untilGone(fav, "宏达504型拖拉机");
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(1, records("favproduct", "spid", "1").size());
		assertEquals("9", records("favproduct", "spid", "1").get(0).get("productid"));
		fav.findViewById(R.id.btn_ent_fav).performClick();
		untilShown(fav, "宏达农机制造厂 | 主营产品： | 拖拉机 收割机 农机配件 | 企业性质： | 生产型 | 品牌： | 宏达 | 成立时间： | 1998-07-15");
		// Company favourites are removed without any dialog click: the row disappears and the
		// server has no favsp rows left for the user.
		row((ListView) fav.findViewById(R.id.lv_ent_fav), 0).findViewById(R.id.btn_cancel_fav).performClick();
		untilGone(fav, "宏达农机制造厂");
		assertTrue(records("favsp", "spid", "1").isEmpty());
	}

	@Test
	public void aLateFavouriteImageKeepsToItsOwnRow() throws Exception {
		host.stop();
		// A new host built from a seed call given two image paths, so that row 0's image fails to
		// load while row 1's image loads.
		host = new AppHost(seed("/img/product/4.png", "/none/4.png"));
		Activity fav = tile(login(), 3);
		final ListView lv = (ListView) fav.findViewById(R.id.lv_products_fav);
		// Row 1's picture has arrived when its drawable is 96 px wide, so it is cached before the
		// recycling below.
		until(() -> ((ImageView) row(lv, 1).findViewById(R.id.iv_pic)).getDrawable().getIntrinsicWidth() == 96);
		// a row view recycled from row 0, whose image fails, to row 1, whose image is cached
		View v = lv.getAdapter().getView(0, null, lv);
		// getView for row 0 with no view starts row 0's image load. Reusing the same view for row
		// 1 puts row 1's cached picture into it.
		lv.getAdapter().getView(1, v, lv);
		Drawable shown = ((ImageView) v.findViewById(R.id.iv_pic)).getDrawable();
		// Sleeping for a second and then idling the looper gives row 0's failed load time to
		// finish. The image view must still hold row 1's picture.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shown, ((ImageView) v.findViewById(R.id.iv_pic)).getDrawable());
	}

	@Test
	public void j26HistoryListsDialledBrowsedAndSearched() throws Exception {
		// The home tab's parent is the main screen that holds the tabs, and its search button is
		// clicked next.
		Activity main = login().getParent();
		main.findViewById(R.id.rb_search).performClick();
		Activity search = tab(main);
		((EditText) search.findViewById(R.id.etSearchKey)).setText("龙井");
		search.findViewById(R.id.bt_search).performClick();
		Activity results = host.awaitNext(5000);
		untilShown(results, "西湖龙井 特级 | 示范茶业有限公司");
		ListView lv = (ListView) results.findViewById(R.id.lv_search_result);
		// Dialling from a result, after confirming, starts a tel intent with the number as listed,
		// dashes kept. Clicking the row afterwards opens the product, which records a browse.
		row(lv, 0).findViewById(R.id.ll_tel_num).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		assertEquals("tel:0571-88880001", nextStarted().getDataString());
		lv.performItemClick(row(lv, 0), 0, 0);
		host.awaitNext(5000);
		// History is opened from the search screen's menu at tile 4. The dial record shows the
		// number without its dash and a dial time beginning with 20.
		HistoryRecordActivity history = (HistoryRecordActivity) tile(search, 4);
		untilShown(history, "示范茶业有限公司 | 联系人： | 电话： | 057188880001 | 拨打时间： | 20");
		history.findViewById(R.id.btn_title_browse_record).performClick();
		untilShown(history, "绿茶 红茶 茶具 | 示范茶业有限公司 | 品牌： | 示范 | 已认证");
		history.findViewById(R.id.btn_title_search_record).performClick();
		untilShown(history, "搜索记录 | 龙井 | (20");

		// open again, dial again (not recorded twice), delete
		ListView browsed = (ListView) history.findViewById(R.id.lv_browsed_record);
		// A browsed row reopens the product with its id, name and isauth flag. A search row reruns
		// the search with the same key.
		browsed.performItemClick(row(browsed, 0), 0, 0);
		Intent open = nextStarted();
		assertEquals("1", open.getStringExtra("product_id"));
		assertEquals("西湖龙井 特级", open.getStringExtra("product_name"));
		assertEquals("1", open.getStringExtra("isauth"));
		ListView searched = (ListView) history.findViewById(R.id.lv_searched_record);
		searched.performItemClick(row(searched, 0), 0, 0);
		assertEquals("龙井", nextStarted().getStringExtra("search_key"));
		// The dial list is taken before its tab is shown. Dialling again from it sends the number
		// without dashes.
		ListView dialled = (ListView) history.findViewById(R.id.lv_dailed_record);
		history.findViewById(R.id.btn_title_dial_record).performClick();
		row(dialled, 0).findViewById(R.id.btn_dial_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		assertEquals("tel:057188880001", nextStarted().getDataString());
		history.findViewById(R.id.btn_title_search_record).performClick();
		row(searched, 0).findViewById(R.id.btn_del).performClick();
		untilGone(history, "龙井");
		// After the search record is deleted, the dial list still has one row, so the second dial
		// was not recorded.
		assertEquals(1, dialled.getAdapter().getCount());
	}

	@Test
	public void historyWithoutRecordsSaysSo() throws Exception {
		// The app is launched but nobody logs in and nothing has been dialled or browsed, so both
		// tabs show their empty labels.
		host.launch();
		host.awaitNext(10000);
		Activity history = host.start(new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class));
		untilShown(history, "暂无拔打记录");
		history.findViewById(R.id.btn_title_browse_record).performClick();
		untilShown(history, "暂无浏览记录");
	}

	@Test
	public void keywordEditorSavesOnlyNonBlankKeysAndClosesOnlyOnSuccess() throws Exception {
		Activity list = tile(login(), 0);
		list.findViewById(R.id.btn_setting).performClick();
		Activity editor = host.awaitNext(5000);
		untilShown(editor, "拖拉机 果汁 茶");
		((EditText) editor.findViewById(R.id.et_keys)).setText("  ");
		// Keys of two spaces count as blank: a toast asks for keys and the editor stays open.
		editor.findViewById(R.id.btn_ok).performClick();
		assertEquals("请输入你要定制的关键字。", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		((EditText) editor.findViewById(R.id.et_keys)).setText("茶");
		editor.findViewById(R.id.btn_ok).performClick();
		untilFinishing(editor);
		// the editor opened again shows the saved keys without asking the stand-in
		list.findViewById(R.id.btn_setting).performClick();
		// The reopened editor shows the saved 茶 straight away, with no wait.
		editor = host.awaitNext(5000);
		assertEquals("茶", ((EditText) editor.findViewById(R.id.et_keys)).getText().toString());
		// With the host stopped, the next save fails. String.valueOf turns a missing toast into
		// "null" while waiting. The editor stays open and the server still holds 茶.
		host.stop();
		((EditText) editor.findViewById(R.id.et_keys)).setText("果汁");
		editor.findViewById(R.id.btn_ok).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("连接服务器出错");
			}
		});
		assertFalse(editor.isFinishing());
		assertEquals("茶", keys("0"));
	}

	@Test
	public void declinedFavouriteRemovalKeepsTheRow() throws Exception {
		Activity fav = tile(login(), 3);
		untilShown(fav, "宏达504型拖拉机");
		row((ListView) fav.findViewById(R.id.lv_products_fav), 0).findViewById(R.id.tv_cancel_fav).performClick();
		// Pressing Cancel in the confirmation dialog keeps the row on screen and both server rows.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppHost.texts(fav).contains("宏达504型拖拉机"));
		assertEquals(2, records("favproduct", "spid", "1").size());
	}
}
