/*
 * Drives the brand-ranking and voting screens through Robolectric the way a user does, against the
 * server that AppHost runs, and checks both the screens and the rows that server holds. Every test
 * gets its screens from host, which ranking() or open() sets up, then reaches views by id and
 * reads them through AppHost.texts or text(); the assertions match the " | "-joined strings these
 * produce. The helpers chain: pick() waits with until() until find() sees a row, industry() uses
 * pick() on the picker's two lower lists, and result() then hands that picker's result back by
 * hand. votes() reads host.server's brand rows directly, so the vote tests check what was stored
 * as well as what is shown.
 */
package com.torremex.ztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torremex.ztc.cache.app.AppContext;
import com.torremex.ztc.view.BrandRankingActivity;
import com.torremex.ztc.view.CategoriesSelectionActivity;
import com.torremex.ztc.view.ChinaRankingActivity;
import com.torremex.ztc.view.ChinaRankingSearchActivity;
import com.torremex.ztc.view.LoginActivity;
import com.torremex.ztc.view.RankingListActivity;
import com.torremex.ztc.view.VoteFormActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;

/** J27-J28: brand ranking and voting, run as a user runs them against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RankingJobsTest extends JobsTestBase {
	/** From the app's start, menu "品牌排行" to the ranking home with its industry rows. */
	private Activity ranking() throws Exception {
		// A fresh AppHost on each call, so a test that starts here has its own server and activity
		// bookkeeping.
		host = new AppHost();
		host.launch();
		// The first screen may take long to arrive, hence 20 s here against 5 s for the screens
		// that follow.
		Activity main = host.awaitNext(20000);
		shadowOf(tab(main)).clickMenuItem(R.id.china_brand_ranking);
		Activity rank = host.awaitNext(5000);
		assertTrue(rank instanceof ChinaRankingActivity);
		// Waiting for a known industry row makes sure the menu the tests tap has been built from
		// the server's reply.
		until(rank, "农业机械");
		return rank;
	}

	/** A screen started with the intent the app sends for it. */
	private Activity open(Class<?> cls, String... extras) throws Exception {
		// Keeps a host set up earlier in the test, such as one built with extra seed rows, so
		// open() does not replace its server.
		if (host == null) {
			host = new AppHost();
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// extras are key, value pairs; an odd count throws on extras[i + 1].
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return host.start(intent);
	}

	private static void until(final Activity a, final String text) throws Exception {
		until(() -> AppHost.texts(a).contains(text));
	}

	/**
	 * Depth-first, each TextView's text followed by " | ", so a row holding rank, name and share
	 * reads "1 | 示范 | 71% | ".
	 */
	private static String text(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		// The instanceof test sits in the loop condition, so a view that is not a ViewGroup skips
		// the loop without a cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(text(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Taps the row of a runtime-built menu (ll_menu_list) showing name. */
	private static void row(Activity a, String name) {
		ViewGroup g = (ViewGroup) a.findViewById(R.id.ll_menu_list);
		for (int i = 0; i < g.getChildCount(); i++) {
			// contains() matches part of the text, so the first row whose text holds name is the
			// one tapped.
			if (text(g.getChildAt(i)).contains(name)) {
				g.getChildAt(i).performClick();
				return;
			}
		}
		// Fails the test with the missing name rather than tapping nothing.
		throw new AssertionError(name);
	}

	/**
	 * Each row is built afresh through getView with no recycled view, so it reflects the adapter's
	 * current data; -1 when there is no adapter yet or no row matches.
	 */
	private static int find(ListView lv, String name) {
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			if (text(ad.getView(i, null, lv)).contains(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Waits for a list row showing name and taps it. */
	private static void pick(final ListView lv, final String name) throws Exception {
		// A one-element array lets the lambda keep the index it found for use after the wait.
		final int[] at = { -1 };
		until(() -> (at[0] = find(lv, name)) >= 0);
		// The click passes the position and the adapter's own item id, as a real tap on that row
		// would.
		lv.performItemClick(lv.getAdapter().getView(at[0], null, lv), at[0], lv.getAdapter().getItemId(at[0]));
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** The list of the pick dialog (quarter, province, city) once it shows. */
	private static ListView menu() throws Exception {
		// The dialog must both show and hold lv_menu, so an older dialog still around is not taken
		// for the pick menu.
		until(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu) != null);
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_menu);
	}

	/** The industry picker (CategoriesSelectionActivity) started last: level 2, then level 3. */
	private Activity industry(String level2, String level3) throws Exception {
		// The picker is the screen started after the caller's last action; the level-3 list is
		// searched only after the level-2 pick.
		Activity cat = host.awaitNext(5000);
		assertTrue(cat instanceof CategoriesSelectionActivity);
		pick(list(cat, R.id.lv_categories_second), level2);
		pick(list(cat, R.id.lv_categories_third), level3);
		return cat;
	}

	/** Hands a picker's result back to the screen that asked for it, as the system does. */
	private static void result(Activity to, Activity picker) {
		// The picker must have finished itself before its result is read; receiveResult uses the
		// picker's starting intent to find the request it answers.
		assertTrue(picker.isFinishing());
		shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void logIn(Activity login) throws Exception {
		assertTrue(login instanceof LoginActivity);
		((TextView) login.findViewById(R.id.et_username)).setText("demo");
		((TextView) login.findViewById(R.id.et_pass)).setText("123456");
		// The wait that follows for the login screen to close is what lets callers submit again
		// straight after.
		login.findViewById(R.id.btn_login).performClick();
		until(login::isFinishing);
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static Dialog voted() throws Exception {
		// The whole dialog window's text is searched, since the success message is not looked up
		// by a view id.
		until(() -> ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("投票成功"));
		return ShadowDialog.getLatestDialog();
	}

	/** Votes of the brand record with this name, type and area in the newest quarter on the stand-in. */
	private int votes(String name, String typeid, String areaid) {
		// -1 when no row matches. q starts empty, so the first match is always taken; a later one
		// replaces it when its quarter is not smaller in string order, e.g. quarters "1" then "2"
		// keep "2", and with equal quarters the later row wins.
		int n = -1;
		String q = "";
		for (Map<String, String> b : host.server.rows("brand")) {
			if (name.equals(b.get("name")) && typeid.equals(b.get("typeid")) && areaid.equals(b.get("areaid"))
					&& b.get("quarter").compareTo(q) >= 0) {
				q = b.get("quarter");
				n = Integer.parseInt(b.get("votes"));
			}
		}
		return n;
	}

	private static Intent nextStarted() {
		// Takes the next recorded start request, or null when none is left; used after a screen is
		// awaited to prove no second one was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void j27IndustryThenCategoriesShowTheRankingAndARowOpensOneBrandDetail() throws Exception {
		Activity rank = ranking();
		// 食品饮料 goes straight to the industry picker, with no city step.
		row(rank, "食品饮料");
		industry("茶叶", "绿茶");
		Activity ranks = host.awaitNext(5000);
		until(ranks, "绿茶排行榜");
		// The shares fit the counts the j28 tests add one to: 150 and 60 of 210 votes are 71.4%
		// and 28.6%, shown without the fraction.
		until(ranks, "1 | 示范 | 71% | 2 | 诚信 | 28%");
		assertTrue(AppHost.texts(ranks).contains("全国"));
		pick(list(ranks, R.id.lv_ranking_list), "诚信");
		Activity brand = host.awaitNext(5000);
		assertTrue(brand instanceof BrandRankingActivity);
		assertTrue(AppHost.texts(brand).contains("诚信 | 所属行业： | 绿茶 | 行业排名： | 2"));
		// the reply holds two quarters of the brand, still one screen opens
		assertNull(nextStarted());
	}

	@Test
	public void j27CityTypesPickACityFirstAndTheRankingKeepsIt() throws Exception {
		Activity rank = ranking();
		row(rank, "农业机械");
		// 农业机械 asks for a city before the industry picker opens.
		Activity city = host.awaitNext(5000);
		until(city, "江苏");
		ExpandableListView elv = (ExpandableListView) city.findViewById(R.id.elv_city);
		// Group 1 must be expanded before its children can be found or clicked.
		elv.expandGroup(1);
		until(city, "宁波");
		// getPackedPositionForChild(1, 1) names the second city of group 1, and
		// getFlatListPosition turns it into the list position the click needs.
		elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 1);
		industry("拖拉机", "轮式拖拉机");
		Activity ranks = host.awaitNext(5000);
		until(ranks, "轮式拖拉机排行榜");
		until(ranks, "1 | 宏达 | 100%");
		// The city picked before the industry is carried into the ranking and shown on its city
		// button.
		assertEquals("宁波", ((TextView) ranks.findViewById(R.id.btn_city)).getText().toString());
		// 金穗 ranks in another city, so its absence shows the query was narrowed to the city
		// picked.
		assertFalse(AppHost.texts(ranks).contains("金穗"));
	}

	@Test
	public void j27QuarterAndAreaPickersRequeryTheRanking() throws Exception {
		// An empty area_id named 全国 asks for the whole country.
		Activity ranks = open(RankingListActivity.class, "industry_name", "绿茶", "area_id", "", "area_name", "全国");
		until(ranks, "示范 | 71%");
		ranks.findViewById(R.id.btn_quarter).performClick();
		ListView quarters = menu();
		// Two quarters are offered; index 1 is the earlier one.
		assertEquals(2, quarters.getAdapter().getCount());
		String earlier = (String) quarters.getAdapter().getItem(1);
		quarters.performItemClick(null, 1, 1);
		// The header shows the chosen quarter next to the area, and the shares below are the ones
		// of that quarter.
		until(ranks, earlier + " | 全国");
		until(ranks, "示范 | 75% | 2 | 诚信 | 25%");

		final Activity tractors = open(RankingListActivity.class, "industry_name", "轮式拖拉机", "area_id", "", "area_name", "全国");
		// over the whole country the city-ranked brands are ranked together
		until(tractors, "1 | 宏达 | 83% | 2 | 金穗 | 16%");
		tractors.findViewById(R.id.btn_city).performClick();
		ListView provinces = menu();
		// only provinces with ranked brands, after the whole country
		assertEquals("全国 | 浙江 | 江苏 | ", text(provinces.getAdapter().getView(0, null, provinces))
				+ text(provinces.getAdapter().getView(1, null, provinces)) + text(provinces.getAdapter().getView(2, null, provinces)));
		// A province row opens a second menu of its cities.
		pick(provinces, "江苏");
		ListView cities = menu();
		pick(cities, "苏州");
		// The old ranking must leave before the new one is checked, since the requery is not
		// immediate.
		until(() -> !AppHost.texts(tractors).contains("宏达"));
		assertTrue(AppHost.texts(tractors).contains("1 | 金穗 | 100%"));
		assertEquals("苏州", ((TextView) tractors.findViewById(R.id.btn_city)).getText().toString());
	}

	@Test
	public void j27TheFooterRowLoadsTheNextPage() throws Exception {
		StringBuilder more = new StringBuilder();
		// Ten extra green-tea brands 新茶1..新茶10 with 1..10 votes make twelve with 示范 and 诚信, more
		// than one page.
		for (int i = 1; i <= 10; i++) {
			more.append("<brand id=\"90").append(i).append("\" name=\"新茶").append(i)
					.append("\" typeid=\"111\" areaid=\"\" quarter=\"0\" votes=\"").append(i).append("\"/>");
		}
		host = new AppHost(seed("</seed>", more + "</seed>"));
		Activity ranks = open(RankingListActivity.class, "industry_name", "绿茶", "area_id", "", "area_name", "全国");
		final ListView lv = list(ranks, R.id.lv_ranking_list);
		// Eleven rows: ten brands and the footer row, whose item id is -1.
		until(() -> lv.getAdapter().getCount() == 11);
		assertEquals(-1, lv.getAdapter().getItemId(10));
		pick(lv, "查看更多");
		// After the footer tap the count reaches 12 and row 11 holds 新茶1, the brand with the
		// fewest votes.
		until(() -> lv.getAdapter().getCount() == 12);
		assertEquals("新茶1", ((com.dorravik.net114.po.TopBrandItem) lv.getAdapter().getItem(11)).getName());
	}

	@Test
	public void j27SearchOpensOneScreenPerReplyAndExtrasWinOverTheCachedResult() throws Exception {
		// A search matching one industry opens its ranking list straight away.
		Activity search = open(ChinaRankingSearchActivity.class, "search_key", "绿茶");
		Activity ranks = host.awaitNext(5000);
		assertTrue(ranks instanceof RankingListActivity);
		until(ranks, "绿茶排行榜");
		until(ranks, "示范 | 71% | 2 | 诚信");
		// The reply started only this one list screen.
		assertNull(nextStarted());
		// the search result stays cached; a list opened with extras shows what they ask for
		Activity juice = open(RankingListActivity.class, "industry_name", "鲜榨果汁", "area_id", "", "area_name", "全国");
		until(juice, "鲜榨果汁排行榜");
		until(juice, "1 | 南粤 | 100%");
		assertFalse(AppHost.texts(juice).contains("示范"));

		// A key matching a brand opens that brand's detail screen instead of a list.
		type(search, R.id.et_search_key, "示范");
		search.findViewById(R.id.btn_search).performClick();
		Activity brand = host.awaitNext(5000);
		assertTrue(brand instanceof BrandRankingActivity);
		assertTrue(AppHost.texts(brand).contains("示范 | 所属行业： | 绿茶 | 行业排名： | 1"));
		assertNull(nextStarted());
	}

	@Test
	public void j27SearchRefusesAnEmptyKeyOpensNothingWithoutHitsAndShowsAFailure() throws Exception {
		final Activity search = open(ChinaRankingSearchActivity.class, "search_key", "无此品牌");
		until(search, "没有找到相关品牌");
		assertNull(nextStarted());
		// A key of a single space is refused like an empty one, with a toast.
		type(search, R.id.et_search_key, " ");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索关键字。", ShadowToast.getTextOfLatestToast());
		type(search, R.id.et_search_key, "示范");
		// With the server stopped the next search fails and the screen shows the connection error.
		host.server.stop();
		search.findViewById(R.id.btn_search).performClick();
		until(search, "连接服务器出错");
	}

	@Test
	public void j27APickerOpenedBelowTheTopRefreshesItsOwnListAndReturnsItsParent() throws Exception {
		// 食品饮料 (1) holds level-2 types, 茶叶 (11) level-3 ones: the picker starts on its second, then third list
		Activity cat = picker(CategoriesSelectionActivity.class, CategoriesSelectionActivity.FROM_MYSELF, "1");
		until(cat, "茶叶");
		// Refreshing the second list reloads the children of 1 and does not fall back to the top
		// level.
		refresh(cat, R.id.pullDownView_2);
		assertTrue(AppHost.texts(cat).contains("茶叶 | 果汁"));
		assertFalse(AppHost.texts(cat).contains("农业机械"));
		cat = picker(CategoriesSelectionActivity.class, CategoriesSelectionActivity.FROM_INDUSTRY_BLOG_SELECTION, "11");
		until(cat, "绿茶");
		refresh(cat, R.id.pullDownView_3);
		assertFalse(AppHost.texts(cat).contains("农业机械"));
		pick(list(cat, R.id.lv_categories_third), "绿茶");
		// 1003 is the result code the picker sets; the extras give the picked id, its name and its
		// parent id.
		assertEquals(1003, shadowOf(cat).getResultCode());
		Intent r = shadowOf(cat).getResultIntent();
		assertEquals("111 绿茶 11", r.getStringExtra("data_top_brand_id") + " " + r.getStringExtra("data_top_brand_name") + " "
				+ r.getStringExtra("data_parent_top_brand_id"));
	}

	@Test
	public void j27APickerShowsAFailedRequestAndStaysOnItsList() throws Exception {
		// An empty parent id starts the picker on its first list.
		Activity cat = picker(CategoriesSelectionActivity.class, CategoriesSelectionActivity.FROM_MYSELF, "");
		pick(list(cat, R.id.lv_categories_first), "食品饮料");
		until(cat, "茶叶");
		host.server.stop();
		refresh(cat, R.id.pullDownView_2);
		// A failed refresh shows a toast and leaves the loaded rows in place.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("连接服务器出错"));
		assertTrue(AppHost.texts(cat).contains("茶叶 | 果汁"));
		pick(list(cat, R.id.lv_categories_second), "茶叶");
		// The failed level-3 load is the second toast; the third list stays hidden and the second
		// keeps its rows.
		until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(View.GONE, cat.findViewById(R.id.pullDownView_3).getVisibility());
		assertTrue(AppHost.texts(cat).contains("茶叶 | 果汁"));
		// Back moves the picker up to its first list instead of closing it, as pullDownView_1
		// being visible and isFinishing being false show below.
		cat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pick(list(cat, R.id.lv_categories_first), "农业机械");
		until(() -> ShadowToast.shownToastCount() == 3);
		assertEquals(View.VISIBLE, cat.findViewById(R.id.pullDownView_1).getVisibility());
		assertFalse(cat.isFinishing());
	}

	@Test
	public void j28VoteFormAsksForLoginThenCountsTheVoteAndTheRankingShowsIt() throws Exception {
		Activity rank = ranking();
		// The vote button on the ranking home opens its own list of industries.
		rank.findViewById(R.id.btn_brand_vote).performClick();
		Activity vote = host.awaitNext(5000);
		until(vote, "农业机械");
		row(vote, "食品饮料");
		Activity form = host.awaitNext(5000);
		until(form, "食品饮料投票");
		// The form for 食品饮料 hides its city row.
		assertEquals(View.GONE, form.findViewById(R.id.ll_is_city).getVisibility());
		form.findViewById(R.id.btn_industry).performClick();
		result(form, industry("茶叶", "绿茶"));
		until(form, "绿茶");
		type(form, R.id.et_brand_1, "新星");
		type(form, R.id.et_brand_3, "示范");
		form.findViewById(R.id.btn_vote).performClick();
		// Voting without a login asks first and does not send the vote.
		until(form, "该功能需要登录，是否要登录？");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn_id).performClick();
		logIn(host.awaitNext(5000));
		// After login the same form is submitted again with its fields still filled.
		form.findViewById(R.id.btn_vote).performClick();
		Dialog done = voted();
		// 新星 was not in the green-tea ranking, so the vote gives it a record with 1; 示范 goes from
		// 150 to 151.
		assertEquals(1, votes("新星", "111", ""));
		assertEquals(151, votes("示范", "111", ""));
		// The cancel button of the success dialog opens the fresh ranking, which now lists 新星.
		done.findViewById(R.id.dialog_cancel_btn_id).performClick();
		Activity ranks = host.awaitNext(5000);
		until(ranks, "绿茶排行榜");
		until(ranks, "新星");
	}

	@Test
	public void j28VoteFormChecksIndustryCityAndBrandsAndTheServerCountsAVoterOnce() throws Exception {
		// Logging in first lets the form reach its own checks.
		logIn(open(LoginActivity.class));
		Activity form = open(VoteFormActivity.class, "typeid", "2", "is_city", "1", "brand_type_name", "农业机械");
		until(form, "请填写您心目中本地的三个品牌");
		// The checks run in order, industry, then city, then at least one brand, each with its own
		// toast.
		form.findViewById(R.id.btn_vote).performClick();
		assertEquals("请选择投票的农业机械。", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.btn_industry).performClick();
		result(form, industry("拖拉机", "轮式拖拉机"));
		form.findViewById(R.id.btn_vote).performClick();
		assertEquals("请选择的城市。", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.btn_city).performClick();
		Activity city = host.awaitNext(5000);
		// A name the app does not know is refused with a toast and the picker stays open.
		type(city, R.id.et_key, "上海");
		city.findViewById(R.id.btn_ok).performClick();
		until(() -> "上海在系统中未定义".equals(ShadowToast.getTextOfLatestToast()));
		// 宁波市 is accepted; the picker finishes and its result is handed back below.
		type(city, R.id.et_key, "宁波市");
		city.findViewById(R.id.btn_ok).performClick();
		until(city::isFinishing);
		result(form, city);
		until(form, "宁波市");
		form.findViewById(R.id.btn_vote).performClick();
		assertEquals("请至少填写品牌。", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_brand_2, "宏达");
		form.findViewById(R.id.btn_vote).performClick();
		// The giveup button closes the success dialog without opening the ranking.
		voted().findViewById(R.id.dialog_giveup_btn_id).performClick();
		// The vote lands on the record of type 211 in area 102, raising it to 76.
		assertEquals(76, votes("宏达", "211", "102"));
		form.findViewById(R.id.btn_vote).performClick();
		// The server refuses a second vote by the same user, and the count stays at 76.
		until(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(76, votes("宏达", "211", "102"));
	}

	@Test
	public void j28BrandDetailVotesWithoutLoginOnceAndOpensTheFreshRanking() throws Exception {
		// Searching one brand opens its detail screen, where voting needs no login.
		open(ChinaRankingSearchActivity.class, "search_key", "诚信");
		Activity brand = host.awaitNext(5000);
		brand.findViewById(R.id.btn_vote).performClick();
		voted().findViewById(R.id.dialog_cancel_btn_id).performClick();
		// 诚信 goes from 60 to 61.
		assertEquals(61, votes("诚信", "111", ""));
		// Once voted, the button reads 已投票 and is disabled.
		assertEquals("已投票", ((TextView) brand.findViewById(R.id.btn_vote)).getText().toString());
		assertFalse(brand.findViewById(R.id.btn_vote).isEnabled());
		// Closing the dialog with cancel opens the green-tea ranking.
		Activity ranks = host.awaitNext(5000);
		until(ranks, "绿茶排行榜");
		until(ranks, "诚信");
		// a second look at the brand shows the vote as given
		open(ChinaRankingSearchActivity.class, "search_key", "诚信");
		// A new detail screen for the same brand starts with its vote button off.
		assertFalse(host.awaitNext(5000).findViewById(R.id.btn_vote).isEnabled());
	}

	@Test
	public void j28BrandDetailKeepsItsBrandWhenRecreatedAndWithoutOneItsButtonsAreOff() throws Exception {
		open(ChinaRankingSearchActivity.class, "search_key", "诚信");
		Activity brand = host.awaitNext(5000);
		// host keeps each activity's controller in a private map, read by reflection so the screen
		// can be recreated as after a configuration change.
		Map<Activity, ActivityController<?>> screens = ReflectionHelpers.getField(host, "controllers");
		brand = screens.get(brand).recreate().get();
		// The vote counted on 诚信 shows the recreated screen still holds its brand.
		brand.findViewById(R.id.btn_vote).performClick();
		voted();
		assertEquals(61, votes("诚信", "111", ""));
		// a screen restored after the process was gone has no search result to show
		AppContext.getInstance().setMsgTopBrandSearchKeyRes(null);
		Activity empty = open(BrandRankingActivity.class);
		assertFalse(empty.findViewById(R.id.btn_vote).isEnabled());
		assertFalse(empty.findViewById(R.id.btn_view_industry_rank).isEnabled());
	}
}
