/*
 * Drives the home page, news, product and company search, the category and area pickers, the
 * company and product tabs, favourites, price inquiries and call tracking through Robolectric as a
 * user would, with AppHost running the server and the app. Helpers share the host from the base
 * class: start() launches the app with an optional seed, open() starts single screens, and
 * assertions read views through AppHost.texts, the server's rows through host.server.rows and the
 * app's own SQLite file through db(). Paging is driven either by a simulated flick in
 * scrollToEnd() or by calling the screen's scroll listener directly. confirmDial() must run before
 * phone(), since it builds the call service that follows the phone states and keeps it in
 * callService.
 */
package com.torremex.ztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorravik.net114.api.common.GlobalInfo;
import com.torremex.ztc.service.BaseService;
import com.torremex.ztc.view.CategoriesSelectionActivity4Cate;
import com.torremex.ztc.view.EntLocActivity;
import com.torremex.ztc.view.EntProductListActivity;
import com.torremex.ztc.view.EnterpriseInfoActivity;
import com.torremex.ztc.view.EnterpriseIntroActivity;
import com.torremex.ztc.view.EnterpriseSearchActivity;
import com.torremex.ztc.view.HomePageActivity;
import com.torremex.ztc.view.LoginActivity;
import com.torremex.ztc.view.MainActivity;
import com.torremex.ztc.view.MsgInquiryActivity;
import com.torremex.ztc.view.NewsInfoActivity;
import com.torremex.ztc.view.PhotoLibTabGroupActivity;
import com.torremex.ztc.view.ProductInfoActivity;
import com.torremex.ztc.view.SearchIndex;
import com.torremex.ztc.view.SearchProductsActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;

/** J12-J20: home, news, search, products, companies and the dial, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends JobsTestBase {
	/**
	 * The application context, used for intents, the database path and the telephony service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/** Starts the app (with the seed, or the stand-in's own) and returns its main tabs. */
	private MainActivity start(File seed) throws Exception {
		// A null seed starts AppHost with its own data.
		host = seed == null ? new AppHost() : new AppHost(seed);
		host.launch();
		// The first screen can take long to arrive, hence 20 s.
		return (MainActivity) host.awaitNext(20000);
	}

	private File moreSeed() throws Exception {
		return moreSeed(12);
	}

	/** The stand-in's seed plus companies "测试企业1-count" in 杭州 (odd) or 广州 (even), each selling "测试产品N": 1-6 tractors, the rest green tea. */
	private File moreSeed(int count) throws Exception {
		// Worked through: n = 1 gives company 11 in area 101 with two phone numbers and product 21
		// of type 111; n = 12 gives company 22 in area 301 and product 32 of type 211. Every name
		// starts with 测试, so searching 测试 reaches all count companies and products.
		StringBuilder sb = new StringBuilder();
		for (int n = 1; n <= count; n++)
			sb.append("<company id='" + (10 + n) + "' name='测试企业" + n + "' areaid='" + (n % 2 == 1 ? 101 : 301) + "' phone='"
					+ (n == 1 ? "0571-1111 0571-2222" : "") + "' product_list='测试'/><product id='" + (20 + n) + "' spid='" + (10 + n)
					+ "' name='测试产品" + n + "' typeid='" + (n <= 6 ? 111 : 211) + "'/>");
		// The rows are handed to seed() followed by the closing tag.
		return seed("</seed>", sb + "</seed>");
	}

	private Activity open(Class<?> cls, String... extras) throws Exception {
		// extras are key, value pairs; an odd count throws.
		Intent i = new Intent(app, cls);
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return host.start(i);
	}

	private static void untilShows(final Activity a, final String text) throws Exception {
		until(() -> AppHost.texts(a).contains(text));
	}

	private static View row(ListView lv, int pos) {
		// A fresh view from the adapter, not the one on screen: clicks on it run the adapter's
		// listeners, and building it again shows the adapter's current state.
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static void clickRow(ListView lv, int pos) {
		lv.performItemClick(row(lv, pos), pos, lv.getAdapter().getItemId(pos));
	}

	/** The user flicks the list up at its end. */
	private static void scrollToEnd(ListView lv) {
		// Selecting the last row and idling lays the list out at its end before the gesture.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The touch starts at mid-width 5 px above the bottom; with a height of 500 it starts at y
		// 495 and the moves go to 446, 396 and on down to 0.
		int x = lv.getWidth() / 2, y = lv.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - y * i / 10, 0));
		// Lifting at y 0 after 120 ms ends a fast upward flick; two seconds of idle let the scroll
		// settle and the listener fire.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static void okDialog() {
		// Taps OK on the app's own two-button dialog, the latest one shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
	}

	/** The first column of a query on the app's local database, row by row. */
	private List<String> db(String sql) {
		// Opened read-only on the file the app writes and closed after the query; rawQuery throws
		// if the table is missing.
		SQLiteDatabase d = SQLiteDatabase.openDatabase(app.getDatabasePath("net114.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = d.rawQuery(sql, null);
		List<String> l = new ArrayList<String>();
		while (c.moveToNext())
			l.add(c.getString(0));
		c.close();
		d.close();
		return l;
	}

	private List<String> history() {
		// Keys in seqid order, which the tests compare with lists in the order they were searched.
		return db("select key from search_keys order by seqid");
	}

	/** The activity the app started last with this action, or null. */
	private Intent started(String action) {
		Intent i;
		// Drains the queue of started activities, dropping those with other actions, so a later
		// call does not see them; intents without an action never match.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			if (action.equals(i.getAction()))
				return i;
		return null;
	}

	@Test
	public void j12HomeShowsServerAdsAndNewsAndSearchesCompaniesWithTheSpokenKey() throws Exception {
		MainActivity main = start(null);
		final HomePageActivity home = (HomePageActivity) tab(main);
		final ViewPager ads = (ViewPager) home.findViewById(R.id.ad);
		final ListView news = (ListView) home.findViewById(R.id.lvOtherFunc);
		untilShows(main, "果汁饮料消费持续增长");
		assertEquals(4, news.getAdapter().getCount());
		// the stand-in's images (96x72) replace the default pages (320x120) and the row's placeholder icon
		until(() -> ((ImageView) news.getChildAt(0).findViewById(R.id.icon)).getDrawable().getIntrinsicWidth() == 96);
		// Every page the pager has built must show the 96-pixel image.
		for (int i = 0; i < ads.getChildCount(); i++)
			assertEquals(96, ads.getChildAt(i).getBackground().getIntrinsicWidth());
		home.findViewById(R.id.iv_speaker).performClick();
		// The speaker button asks for speech recognition; the test answers that request itself
		// with a result list holding 宏达.
		Intent voice = started(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		shadowOf((Activity) home).receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("宏达"))));
		// The spoken word fills the key, and the home search goes to company search.
		home.findViewById(R.id.bt_search).performClick();
		Activity search = host.awaitNext(10000);
		assertTrue(search instanceof EnterpriseSearchActivity);
		untilShows(search, "宏达农机制造厂");
		// The key is saved once in the local history table.
		assertEquals(Arrays.asList("宏达"), history());
	}

	@Test
	public void j12MoreAdsThanTheDefaultPagesAddPages() throws Exception {
		String third = "<ad id=\"3\" imgsrc=\"/img/ad/3.png\"/>";
		// The third ad is given to seed() with a fourth after it, so the server holds four ads and
		// the pager grows past its default pages.
		MainActivity main = start(seed(third, third + "<ad id=\"4\" imgsrc=\"/img/ad/4.png\"/>"));
		final ViewPager ads = (ViewPager) tab(main).findViewById(R.id.ad);
		until(() -> ads.getAdapter().getCount() == 4);
	}

	@Test
	public void j12TheAdCarouselStopsWhenTheScreenCloses() throws Exception {
		MainActivity main = start(null);
		// Counted after start, so carousel threads of earlier screens are part of the baseline.
		final int running = adThreads();
		Map<Activity, ActivityController<?>> screens = ReflectionHelpers.getField(host, "controllers");
		// pause, stop and destroy end the screen as the system would.
		screens.get(main).pause().stop().destroy();
		until(() -> adThreads() == running - 1);
	}

	/** Live threads running the home page's ad carousel. */
	private static int adThreads() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().endsWith("HomePageActivity$AdThread")) {
					n++;
					break;
				}
		return n;
	}

	@Test
	public void j13NewsRowOpensTheArticlePage() throws Exception {
		MainActivity main = start(null);
		final ListView news = (ListView) tab(main).findViewById(R.id.lvOtherFunc);
		until(() -> news.getAdapter().getCount() == 4);
		// Row 1 opens the article with id 3, as the URL below shows.
		clickRow(news, 1);
		Activity article = host.awaitNext(10000);
		assertTrue(article instanceof NewsInfoActivity);
		final WebView web = (WebView) article.findViewById(R.id.webView);
		// The article loads the server URL for that item into its WebView and also shows the title
		// itself.
		until(() -> (GlobalInfo.URL + "news/3").equals(shadowOf(web).getLastLoadedUrl()));
		assertTrue(AppHost.texts(article).contains("包装机械展会下月开幕"));
	}

	@Test
	public void j14SearchTabFiltersDeletesAndSwitchesBetweenProductAndCompanySearch() throws Exception {
		MainActivity main = start(null);
		main.findViewById(R.id.rb_search).performClick();
		SearchIndex index = (SearchIndex) tab(main);
		EditText key = (EditText) index.findViewById(R.id.etSearchKey);
		final ListView lv = (ListView) index.findViewById(R.id.lv_historty);
		// Each search from the search tab, on products by default, starts the product search
		// screen and records its key.
		for (String k : new String[] { "绿茶", "拖拉机", "红茶" }) {
			key.setText(k);
			index.findViewById(R.id.bt_search).performClick();
			assertEquals(SearchProductsActivity.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}
		// The history list filters as the key is typed: 茶 matches 绿茶 and 红茶 but not 拖拉机.
		key.setText("茶");
		assertEquals(2, lv.getAdapter().getCount());
		// The row to delete is found by its text, so the filtered order is not assumed.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if ("红茶".equals(((TextView) row(lv, i).findViewById(R.id.tv_history)).getText().toString()))
				row(lv, i).findViewById(R.id.his_del).performClick();
		// Deleting removes the key from the database, not only from the list.
		assertEquals(Arrays.asList("绿茶", "拖拉机"), history());
		assertEquals(1, lv.getAdapter().getCount());
		// the switcher's popup picks company search; a history row searches its key again
		index.findViewById(R.id.tv_switcher).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_enterprise).performClick();
		// With company search picked, the first filtered history row repeats its key in company
		// search.
		clickRow(lv, 0);
		Activity search = host.awaitNext(10000);
		assertTrue(search instanceof EnterpriseSearchActivity);
		assertEquals("绿茶", search.getIntent().getStringExtra("search_key"));
		// Delete-all empties both the table and the list.
		index.findViewById(R.id.his_del_all).performClick();
		assertEquals(0, history().size());
		assertEquals(0, lv.getAdapter().getCount());
	}

	@Test
	public void j15ProductSearchPagesAndNarrowsByCategoryAndArea() throws Exception {
		start(moreSeed());
		final SearchProductsActivity search = (SearchProductsActivity) open(SearchProductsActivity.class, "search_key", "测试");
		final ListView lv = (ListView) search.findViewById(R.id.lv_search_result);
		untilShows(search, "共找到12个产品");
		// Twelve products give ten on the first page plus the footer row.
		assertEquals(11, lv.getAdapter().getCount());
		scrollToEnd(lv);
		// The flick loads page two, bringing the count to twelve.
		until(() -> lv.getAdapter().getCount() == 12);
		search.findViewById(R.id.btn_categories_sel).performClick();
		Activity picker = host.awaitNext(10000);
		assertTrue(picker instanceof CategoriesSelectionActivity4Cate);
		// Each list loads after the pick on the one before, so each is awaited before its first
		// row is clicked.
		for (int list : new int[] { R.id.lv_categories_first, R.id.lv_categories_second, R.id.lv_categories_third }) {
			final ListView l = (ListView) picker.findViewById(list);
			until(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
			clickRow(l, 0); // 机械设备 > 农业机械 > 拖拉机
		}
		// The picker's result is delivered by hand, as Robolectric does not pass it back on its
		// own.
		shadowOf((Activity) search).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Category 拖拉机 keeps products 1-6, those of type 111.
		untilShows(search, "共找到6个产品");
		search.findViewById(R.id.btn_place_sel).performClick();
		picker = host.awaitNext(10000);
		final ListView areas = (ListView) picker.findViewById(R.id.lv_hot_area);
		until(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
		clickRow(areas, 0); // 浙江
		shadowOf((Activity) search).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Of products 1-6 the odd ones sit in area 101, which the 浙江 pick keeps: 1, 3 and 5, among
		// them 测试产品5.
		untilShows(search, "共找到3个产品");
		// The header shows both filters.
		assertTrue(AppHost.texts(search).contains("拖拉机 | 浙江"));
		assertTrue(AppHost.texts(search).contains("测试产品5"));
	}

	@Test
	public void j15APickerOpenedBelowTheTopRefreshesItsOwnListAndReturnsItsParent() throws Exception {
		// 机械设备 (1) holds level-2 categories, 农业机械 (11) level-3 ones: the picker starts on its second, then third list
		Activity cat = picker(CategoriesSelectionActivity4Cate.class, CategoriesSelectionActivity4Cate.FROM_PRODUCT_SEARCH, "1");
		untilShows(cat, "农业机械");
		// Refreshing the second list reloads the children of 1 and does not fall back to the top
		// level.
		refresh(cat, R.id.pullDownView_2);
		assertTrue(AppHost.texts(cat).contains("农业机械 | 包装机械"));
		assertFalse(AppHost.texts(cat).contains("食品饮料"));
		cat = picker(CategoriesSelectionActivity4Cate.class, CategoriesSelectionActivity4Cate.FROM_INDUSTRY_BLOG_SELECTION, "11");
		untilShows(cat, "拖拉机");
		refresh(cat, R.id.pullDownView_3);
		assertFalse(AppHost.texts(cat).contains("食品饮料"));
		clickRow((ListView) cat.findViewById(R.id.lv_categories_third), 0);
		// 1003 is the result code the picker sets; the extras give the picked id, its name and its
		// parent id.
		assertEquals(1003, shadowOf(cat).getResultCode());
		Intent r = shadowOf(cat).getResultIntent();
		assertEquals("111 拖拉机 11", r.getStringExtra("data_top_brand_id") + " " + r.getStringExtra("data_top_brand_name") + " "
				+ r.getStringExtra("data_parent_top_brand_id"));
	}

	@Test
	public void j15APickerShowsAFailedRequestAndStaysOnItsList() throws Exception {
		Activity cat = picker(CategoriesSelectionActivity4Cate.class, CategoriesSelectionActivity4Cate.FROM_PRODUCT_SEARCH, "");
		final ListView first = (ListView) cat.findViewById(R.id.lv_categories_first);
		// The first list loads from the server and is awaited before its row is clicked.
		until(() -> first.getAdapter().getCount() > 0);
		clickRow(first, 0); // 机械设备
		untilShows(cat, "农业机械");
		host.server.stop();
		// With the server stopped, asking for level 3 fails with one toast and the third list
		// stays hidden.
		clickRow((ListView) cat.findViewById(R.id.lv_categories_second), 0);
		until(() -> ShadowToast.shownToastCount() == 1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("连接服务器出错"));
		assertEquals(View.GONE, cat.findViewById(R.id.pullDownView_3).getVisibility());
		assertTrue(AppHost.texts(cat).contains("农业机械 | 包装机械"));
		// Back returns the picker to its first list instead of closing it.
		cat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Another failed load is the second toast, and the first list stays shown.
		clickRow(first, 1);
		until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(View.VISIBLE, cat.findViewById(R.id.pullDownView_1).getVisibility());
		// a failed refresh ends, so the list can be pulled again
		refresh(cat, R.id.pullDownView_1);
		// The third toast comes from the pull, and the screen stays open.
		assertEquals(3, ShadowToast.shownToastCount());
		assertFalse(cat.isFinishing());
	}

	@Test
	public void j16CompanySearchPagesAndANewKeyStartsAgainAtPageOne() throws Exception {
		start(moreSeed());
		final Activity search = open(EnterpriseSearchActivity.class, "search_key", "测试");
		final ListView lv = (ListView) search.findViewById(R.id.lv_search_result);
		// Eleven rows: ten companies and the footer.
		until(() -> lv.getAdapter().getCount() == 11);
		scrollToEnd(lv);
		until(() -> lv.getAdapter().getCount() == 12);
		EditText key = (EditText) search.findViewById(R.id.etSearchKey);
		key.setText("宏达");
		search.findViewById(R.id.bt_search).performClick();
		// A new key replaces the list rather than adding to page two: one company.
		until(() -> lv.getAdapter().getCount() == 1);
		assertTrue(AppHost.texts(search).contains("宏达农机制造厂"));
		key.setText("没有这家");
		search.findViewById(R.id.bt_search).performClick();
		until(() -> lv.getAdapter().getCount() == 0);
		// With no result the view holding tv_no_record is shown.
		assertEquals(View.VISIBLE, ((View) search.findViewById(R.id.tv_no_record).getParent()).getVisibility());
		// with the switcher on products the key typed is the one kept and searched
		search.findViewById(R.id.tv_switcher).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_product).performClick();
		key.setText("绿茶");
		search.findViewById(R.id.bt_search).performClick();
		// The product search started carries the key typed.
		assertEquals("绿茶", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("search_key"));
		// Only 绿茶 is in history, so the company searches typed on this screen left no row.
		assertEquals(Arrays.asList("绿茶"), history());
	}

	@Test
	public void j17CompanyTabsShowProfileAlbumsLocationAndProducts() throws Exception {
		start(null);
		Activity search = open(EnterpriseSearchActivity.class, "search_key", "宏达");
		final ListView lv = (ListView) search.findViewById(R.id.lv_search_result);
		until(() -> lv.getAdapter().getCount() == 1);
		clickRow(lv, 0);
		final EnterpriseInfoActivity info = (EnterpriseInfoActivity) host.awaitNext(10000);
		assertTrue(tab(info) instanceof EnterpriseIntroActivity);
		// The second mobile number arrives with the profile, so waiting for it waits for the whole
		// profile.
		untilShows(info, "13900000022");
		assertTrue(AppHost.texts(info).contains("拖拉机 收割机 农机配件 | 企业简介： | 专业生产中小型拖拉机和收割机。"));
		assertTrue(AppHost.texts(info).contains("固定电话： | 0574-66660001 | 手机： | 13900000002 | 13900000022"));
		assertTrue(AppHost.texts(info).contains("sales@hongda.example"));
		// the mobile row holds its label, then number, icon, number, icon: the last icon dials the second number
		ViewGroup mobiles = (ViewGroup) tab(info).findViewById(R.id.tr_ent_mobile);
		// The last child of the mobile row is the icon for the second number.
		mobiles.getChildAt(mobiles.getChildCount() - 1).performClick();
		assertTrue(AppHost.texts(info).contains("确定要拨打 13900000022 号码"));
		// Dismissing the confirmation makes no call.
		ShadowDialog.getLatestDialog().dismiss();
		info.findViewById(R.id.rb_photo_lib).performClick();
		// The photo tab is a tab group of its own, so its screen is the inner tab.
		final Activity albums = tab(tab(info));
		assertTrue(tab(info) instanceof PhotoLibTabGroupActivity);
		untilShows(albums, "厂房车间");
		// Inside the group the album screen hides its own title bar.
		assertEquals(View.GONE, albums.findViewById(R.id.ll_title_bar).getVisibility());
		info.findViewById(R.id.rb_contacts).performClick();
		assertTrue(tab(info) instanceof EntLocActivity);
		info.findViewById(R.id.rb_pro_list).performClick();
		assertTrue(tab(info) instanceof EntProductListActivity);
		final ListView products = (ListView) tab(info).findViewById(R.id.lv_ent_product_list);
		// 宏达 has three products.
		until(() -> products.getAdapter().getCount() == 3);
		assertTrue(AppHost.texts(info).contains("宏达504型拖拉机"));
	}

	@Test
	public void j17CompanyTabsOpenWithoutExtras() throws Exception {
		start(null);
		// With no extras the company screen still opens on its intro tab, with an empty title.
		Activity info = open(EnterpriseInfoActivity.class);
		assertTrue(tab(info) instanceof EnterpriseIntroActivity);
		assertEquals("", ((TextView) info.findViewById(R.id.titlefh_text)).getText().toString());
	}

	@Test
	public void j18ProductTabsShowSummaryDetailsAndSellerContact() throws Exception {
		start(null);
		// 504 matches one product.
		Activity search = open(SearchProductsActivity.class, "search_key", "504");
		final ListView lv = (ListView) search.findViewById(R.id.lv_search_result);
		until(() -> lv.getAdapter().getCount() == 1);
		clickRow(lv, 0);
		final ProductInfoActivity info = (ProductInfoActivity) host.awaitNext(10000);
		untilShows(info, "宏达农机制造厂");
		assertEquals("5.8万元/台", ((TextView) tab(info).findViewById(R.id.tv_price_info)).getText().toString());
		assertEquals("宏达农机制造厂", ((TextView) tab(info).findViewById(R.id.tv_pro_supplier)).getText().toString());
		info.findViewById(R.id.rb_pro_details).performClick();
		final WebView web = (WebView) tab(info).findViewById(R.id.webView);
		// The details tab loads product/4 from the server URL.
		until(() -> (GlobalInfo.URL + "product/4").equals(shadowOf(web).getLastLoadedUrl()));
		info.findViewById(R.id.rb_contacts).performClick();
		final Activity contact = tab(info);
		untilShows(contact, "13900000022");
		ViewGroup mobiles = (ViewGroup) contact.findViewById(R.id.tr_pro_mobile);
		mobiles.getChildAt(3).performClick(); // label, then number, call icon, SMS icon
		// The SMS icon opens a message to the first mobile number.
		assertEquals("smsto:13900000002", started(Intent.ACTION_SENDTO).getDataString());
		((ViewGroup) contact.findViewById(R.id.tr_pro_fiexd)).getChildAt(2).performClick();
		// Child 2 of the fixed-line row asks to dial the fixed number.
		assertTrue(AppHost.texts(info).contains("确定要拨打 0574-66660001 号码"));
		ShadowDialog.getLatestDialog().dismiss();
		// The supplier button opens that company's screen, its name in the title after 返回.
		contact.findViewById(R.id.btn_search_enterprise).performClick();
		Activity company = host.awaitNext(10000);
		assertTrue(company instanceof EnterpriseInfoActivity);
		untilShows(company, "专业生产中小型拖拉机和收割机。");
		assertTrue(AppHost.texts(company).startsWith("返回 | 宏达农机制造厂"));
	}

	@Test
	public void j19ProductRowActionsFavouriteDetailsAndPriceInquiry() throws Exception {
		start(null);
		// Opened straight with the company's id and name.
		final EnterpriseInfoActivity info = (EnterpriseInfoActivity) open(EnterpriseInfoActivity.class, "company_id", "2", "company_name",
				"宏达农机制造厂");
		info.findViewById(R.id.rb_pro_list).performClick();
		final Activity list = tab(info);
		final ListView lv = (ListView) list.findViewById(R.id.lv_ent_product_list);
		until(() -> lv.getAdapter().getCount() == 3);
		// Tapping a row opens its action bar and leaves the other rows closed.
		clickRow(lv, 1);
		assertEquals(View.VISIBLE, row(lv, 1).findViewById(R.id.ll_action_bar).getVisibility());
		assertEquals(View.GONE, row(lv, 0).findViewById(R.id.ll_action_bar).getVisibility());
		// favourites and inquiries need a login: the server refuses the one, the app asks for the other
		row(lv, 1).findViewById(R.id.tv_fav_product).performClick();
		// The server answers 请先登录, and the label stays as it was.
		until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收藏产品", ((TextView) row(lv, 1).findViewById(R.id.tv_fav_product)).getText().toString());
		row(lv, 1).findViewById(R.id.tv_msg_inquiry).performClick();
		// The inquiry asks about login in a dialog; OK opens the login screen.
		okDialog();
		Activity login = host.awaitNext(10000);
		assertTrue(login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.et_username)).setText("demo");
		((EditText) login.findViewById(R.id.et_pass)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		until(login::isFinishing);
		// favourite product 5 (宏达小型拖拉机), then take it back
		TextView fav = (TextView) row(lv, 1).findViewById(R.id.tv_fav_product);
		assertEquals("收藏产品", fav.getText().toString());
		fav.performClick();
		// The label flips once the server confirms, and the favourite row for product 5 exists.
		until(() -> "取消收藏".equals(((TextView) row(lv, 1).findViewById(R.id.tv_fav_product)).getText().toString()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertTrue(host.server.rows("favproduct").toString().contains("productid=5"));
		row(lv, 1).findViewById(R.id.tv_fav_product).performClick();
		until(() -> "收藏产品".equals(((TextView) row(lv, 1).findViewById(R.id.tv_fav_product)).getText().toString()));
		// Tapping again removes the server's favourite row.
		assertFalse(host.server.rows("favproduct").toString().contains("productid=5"));
		row(lv, 1).findViewById(R.id.tv_view_details).performClick();
		Activity product = host.awaitNext(10000);
		assertTrue(product instanceof ProductInfoActivity);
		// Details opens the product screen with the row's product id and company name.
		assertEquals("5", product.getIntent().getStringExtra("product_id"));
		assertEquals("宏达农机制造厂", product.getIntent().getStringExtra("company_name"));
		row(lv, 1).findViewById(R.id.tv_msg_inquiry).performClick();
		Activity inquiry = host.awaitNext(10000);
		assertTrue(inquiry instanceof MsgInquiryActivity);
		assertTrue(AppHost.texts(inquiry).contains("宏达农机制造厂"));
		((EditText) inquiry.findViewById(R.id.et_msg_title)).setText("小型拖拉机报价");
		((EditText) inquiry.findViewById(R.id.et_remark)).setText("请报十台的价格");
		inquiry.findViewById(R.id.btn_submit).performClick();
		until(inquiry::isFinishing);
		assertEquals("询价已发送", ShadowToast.getTextOfLatestToast());
		// The newest leaveword row is the inquiry just sent; its content puts the product's name
		// before the typed text.
		Map<String, String> msg = last(host.server.rows("leaveword"));
		assertEquals("2", msg.get("spid"));
		assertEquals("小型拖拉机报价", msg.get("title"));
		assertEquals("询价产品：宏达小型拖拉机\n请报十台的价格", msg.get("content"));
	}

	private static Map<String, String> last(List<Map<String, String>> l) {
		// Throws on an empty list.
		return l.get(l.size() - 1);
	}

	/** A column (or expression) of the newest row of the local call table. */
	private String callInfo(String column) {
		// column goes into the SQL as it is, so it may be an expression; the newest row comes
		// first by _id, and get(0) throws when the table is empty.
		return db("select " + column + " from call_info order by _id desc").get(0);
	}

	/**
	 * Set by confirmDial and destroyed by one test to stop the following of calls.
	 */
	private ServiceController<BaseService> callService;

	/** Confirms the dial dialog; the host starts the service the dial asked for, which gets it. */
	private Intent confirmDial(Activity a, String number) {
		// The dialog names the number to be called.
		assertTrue(AppHost.texts(a).contains("确定要拨打 " + number + " 号码"));
		okDialog();
		// The confirmed dial starts a call intent for the number as shown, hyphen included.
		assertEquals("tel:" + number, started(Intent.ACTION_CALL).getDataString());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BaseService.class.getName(), service.getComponent().getClassName());
		// The service is built from the very intent the app sent, so it gets the numbers the app
		// gave it; startCommand uses flags 0 and start id 1.
		callService = Robolectric.buildService(BaseService.class, service).create().startCommand(0, 1);
		return service;
	}

	/** The phone goes through these call states. */
	private void phone(int... states) {
		for (int state : states)
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
	}

	@Test
	public void j20DialRecordsTheCallAndAfterItReportsWhetherTheNumberWasValid() throws Exception {
		start(null);
		Activity search = open(EnterpriseSearchActivity.class, "search_key", "宏达");
		final ListView lv = (ListView) search.findViewById(R.id.lv_search_result);
		until(() -> lv.getAdapter().getCount() == 1);
		row(lv, 0).findViewById(R.id.ll_tel_num).performClick();
		confirmDial(search, "0574-66660001");
		// The record is written at dial time: the number without its hyphen, company id 2, the
		// name, and no end time yet.
		assertEquals("057466660001 2 宏达农机制造厂 null", callInfo("ophone || ' ' || cid || ' ' || cname || ' ' || ifnull(etime, 'null')"));
		Thread.sleep(1100); // the call lasts a moment
		// Off-hook then idle is a call that was answered and then ended.
		phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE);
		Dialog question = ShadowDialog.getLatestDialog();
		assertTrue(question.isShowing());
		assertEquals("电话是否有效?", shadowOf((AlertDialog) question).getMessage().toString());
		((AlertDialog) question).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 有效
		// After the answer the report is sent and issend becomes 1.
		until(() -> "1".equals(callInfo("issend")));
		Map<String, String> report = host.server.rows("callreport").get(0);
		// The server's report holds the company, the answer 1 and the number as stored locally.
		assertEquals("2 1 057466660001", report.get("cid") + " " + report.get("isok") + " " + report.get("Ophone"));
		// Start and end times match the local row.
		assertEquals(callInfo("stime") + " " + callInfo("etime"), report.get("stime") + " " + report.get("etime"));
	}

	/** Once the call service is destroyed, a later call is no longer followed. */
	@Test
	public void destroyedCallServiceStopsFollowingCalls() throws Exception {
		start(null);
		Activity search = open(EnterpriseSearchActivity.class, "search_key", "宏达");
		final ListView lv = (ListView) search.findViewById(R.id.lv_search_result);
		until(() -> lv.getAdapter().getCount() == 1);
		row(lv, 0).findViewById(R.id.ll_tel_num).performClick();
		confirmDial(search, "0574-66660001");
		// After destroy, the same phone states leave the record without an end time.
		callService.destroy();
		phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE);
		assertEquals("null", callInfo("ifnull(etime, 'null')"));
	}

	@Test
	public void productPagingStopsAtTheLastPage() throws Exception {
		start(null);
		Activity search = open(SearchProductsActivity.class, "search_key", "宏达");
		final ListView lv = (ListView) search.findViewById(R.id.lv_search_result);
		// 宏达 matches three products, fewer than a page, so no footer is added.
		untilShows(search, "共找到3个产品");
		scrollToEnd(lv);
		Thread.sleep(1000); // time for a reply, were a page asked for
		shadowOf(Looper.getMainLooper()).idle();
		// Still three rows: no further page was asked for.
		assertEquals(3, lv.getAdapter().getCount());
	}

	@Test
	public void pagingAsksEachPageOnceAndTheFooterRowOpensNothing() throws Exception {
		// 25 matches give pages of ten, ten and five.
		start(moreSeed(25));
		for (Class<?> cls : new Class<?>[] { SearchProductsActivity.class, EnterpriseSearchActivity.class }) {
			Activity search = open(cls, "search_key", "测试");
			final ListView lv = (ListView) search.findViewById(R.id.lv_search_result);
			// Ten rows and the footer.
			until(() -> lv.getAdapter().getCount() == 11);
			// Row 10 is the footer; tapping it starts no screen.
			clickRow(lv, 10);
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			// the list comes to rest at its end twice before page 2 arrives: page 2 alone is asked for
			AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) search;
			lv.setSelection(10);
			shadowOf(Looper.getMainLooper()).idle();
			// The second call comes before page 2 arrives and must not ask for it again.
			scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			until(() -> lv.getAdapter().getCount() >= 21);
			Thread.sleep(1000); // time for a reply, were a page asked for
			shadowOf(Looper.getMainLooper()).idle();
			// After the pause the count stays at 21, twenty items and the footer, so page 2 was
			// asked for once.
			assertEquals(21, lv.getAdapter().getCount());
			// once it is in, the next rest at the end brings page 3
			lv.setSelection(20);
			shadowOf(Looper.getMainLooper()).idle();
			scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			// Page 3 brings the last five, and the count ends at 25.
			until(() -> lv.getAdapter().getCount() == 25);
		}
	}

	@Test
	public void historyKeepsOneRowPerKeyAndAnEmptyKeyIsNotSearched() throws Exception {
		MainActivity main = start(null);
		Activity home = tab(main);
		// An empty key is refused with a toast and no screen.
		home.findViewById(R.id.bt_search).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		((EditText) home.findViewById(R.id.etSearchKey)).setText("绿茶");
		home.findViewById(R.id.bt_search).performClick();
		main.findViewById(R.id.rb_search).performClick();
		Activity index = tab(main);
		((EditText) index.findViewById(R.id.etSearchKey)).setText("绿茶");
		index.findViewById(R.id.bt_search).performClick();
		// The same key searched from home and from the search tab is kept once.
		assertEquals(Arrays.asList("绿茶"), history());
		assertEquals(1, ((ListView) index.findViewById(R.id.lv_historty)).getAdapter().getCount());
	}

	@Test
	public void theFirstNumberOfAListIsDialledAndAnAnsweredCallIsAskedAbout() throws Exception {
		start(moreSeed());
		Activity search = open(EnterpriseSearchActivity.class, "search_key", "测试企业1");
		final ListView lv = (ListView) search.findViewById(R.id.lv_search_result);
		// Company 1 shows both numbers from its one phone field.
		untilShows(search, "0571-1111 0571-2222");
		row(lv, 0).findViewById(R.id.ll_tel_num).performClick();
		// Only the first number, up to the space, is dialled.
		Intent service = confirmDial(search, "0571-1111");
		// The record and the service keep the whole field, hyphens removed.
		assertEquals("05711111 05712222", callInfo("ophone"));
		assertEquals("05711111 05712222", service.getStringExtra("PhoneNumber"));
		Dialog before = ShadowDialog.getLatestDialog();
		// Ringing then idle is a call not picked up, so nothing is asked.
		phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE);
		assertEquals(before, ShadowDialog.getLatestDialog()); // not picked up: nothing to ask
		// Off-hook then idle asks about the call and sets its end time.
		phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE);
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(callInfo("etime") != null);
	}
}
