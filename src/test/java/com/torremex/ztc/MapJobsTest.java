/*
 * Robolectric tests of the my-location tab and of the company and product map tabs, driven through
 * AppHost the way a user would drive them. Each test opens a screen and waits for its loading
 * dialog to close. It then ticks category boxes in the pop-up panel and reads the PoiOverlay items
 * drawn on the MapView. myLocation reaches its screen from the app's start, while mapTab starts an
 * info screen straight from an Intent and needs the test to have set host first. Network loss is
 * simulated through the ConnectivityManager shadow, and edited seeds give a company no coordinates
 * or coordinates that do not parse.
 */
package com.torremex.ztc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.amap.mapapi.map.PoiOverlay;
import com.torremex.ztc.view.EntLocActivity;
import com.torremex.ztc.view.EntMapActivity;
import com.torremex.ztc.view.EnterpriseInfoActivity;
import com.torremex.ztc.view.MainActivity;
import com.torremex.ztc.view.MylocActivity;
import com.torremex.ztc.view.ProductInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.AppHost;

/** J38-J39: my location and the company location maps, with the category search around them. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest extends JobsTestBase {
	/** Opens the my-location tab from the app's start and gives the device a fix there. */
	private MylocActivity myLocation(double lat, double lon) throws Exception {
		// Each call makes its own host, so every test using it starts from a new app.
		host = new AppHost();
		host.launch();
		MainActivity main = (MainActivity) host.awaitNext(20000);
		main.findViewById(R.id.rb_loca).performClick();
		MylocActivity myloc = (MylocActivity) tab(main);
		// Asserted before any location is given, so the dialog shows while the position is still
		// unknown.
		assertTrue(AppHost.texts(main).contains("[dialog] 正在定位中，请稍候..."));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		// The LocationManager shadow hands this location to the listeners the screen registered.
		shadowOf((LocationManager) myloc.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Waits up to 5 s for the locating dialog to close once the position is delivered.
		AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
		return myloc;
	}

	/** Opens a company's screen as the enterprise search does, or a product's as the product search does, on its map tab. */
	private Activity mapTab(String companyId, String productId) throws Exception {
		// A null productId chooses EnterpriseInfoActivity and its rb_contacts tab. Any other value
		// chooses ProductInfoActivity and its pro_tab_rb_loc tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(),
				productId == null ? EnterpriseInfoActivity.class : ProductInfoActivity.class);
		intent.putExtra("company_id", companyId);
		intent.putExtra("company_name", "南粤鲜果饮品厂");
		if (productId != null) {
			intent.putExtra("product_id", productId);
			intent.putExtra("product_name", "鲜榨橙汁");
		}
		// host must already be set, because this helper never creates one.
		Activity info = host.start(intent);
		info.findViewById(productId == null ? R.id.rb_contacts : R.id.pro_tab_rb_loc).performClick();
		Activity map = tab(info);
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		return map;
	}

	/** Opens the category panel if needed and ticks or unticks a box; waits for the search to end. */
	private static void tick(Activity map, int box, boolean on) throws Exception {
		View panel = map.findViewById(R.id.ic_pop_layer);
		// The toggle is pressed only while the panel is hidden, so a second tick does not press it
		// again.
		if (panel.getVisibility() != View.VISIBLE) {
			map.findViewById(R.id.pop_but).performClick();
		}
		((CheckBox) panel.findViewById(box)).setChecked(on);
		AppHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
	}

	private static MapView mapView(Activity map) {
		return (MapView) map.findViewById(R.id.mapView);
	}

	/** The names of the places marked on the map, nearest first per category, in the order drawn. */
	private static List<String> marked(Activity map) {
		List<String> names = new ArrayList<String>();
		for (Overlay o : mapView(map).getOverlays()) {
			if (o instanceof PoiOverlay) {
				// Reads the overlay's field named items by reflection. Other overlays, such as the
				// company marker, are skipped by the instanceof test.
				for (PoiItem item : ReflectionHelpers.<List<PoiItem>>getField(o, "items")) {
					names.add(item.getTitle());
				}
			}
		}
		return names;
	}

	private static void assertCentredOn(Activity map, double lat, double lon) {
		MapView mv = mapView(map);
		// Degrees are multiplied by 1E6 and truncated to the integer units GeoPoint takes, then
		// projected to screen pixels.
		Point p = mv.getProjection().toPixels(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)), new Point());
		// One pixel of slack each way allows for integer halving. For example, a width of 481
		// gives a centre of 240.
		assertTrue(Math.abs(p.x - mv.getWidth() / 2) <= 1 && Math.abs(p.y - mv.getHeight() / 2) <= 1);
	}

	private static int overlays(Activity map, Class<?> type) {
		int n = 0;
		for (Overlay o : mapView(map).getOverlays()) {
			// isInstance also counts subclasses of type.
			n += type.isInstance(o) ? 1 : 0;
		}
		return n;
	}

	/** The device loses its network. */
	private static void offline(Activity a) {
		// With no active network info, the app sees no connection.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void j38MyLocationCentresOnTheFirstFixAndMarksEachCategoryAroundIt() throws Exception {
		MylocActivity myloc = myLocation(23.1466, 113.2609);
		assertCentredOn(myloc, 23.1466, 113.2609);
		// tick returns only after the search dialog has closed, so the overlays are complete.
		tick(myloc, R.id.select_0, true);
		// ten companies lie within 2 km, the eight nearest are marked; the one 3 km away is not
		List<String> companies = marked(myloc);
		assertEquals(8, companies.size());
		assertEquals("云帆贸易有限公司", companies.get(0));
		assertFalse(companies.contains("海川广告公司"));
		// A second category adds to the first: the 8 companies plus the 4 places listed below make
		// 12.
		tick(myloc, R.id.select_1, true);
		assertEquals(12, marked(myloc).size());
		// Unticking select_0 removes only its marks and leaves the four select_1 places in the
		// order they were drawn.
		tick(myloc, R.id.select_0, false);
		assertEquals(Arrays.asList("青禾小馆", "老街粥铺", "云帆茶餐厅", "南湖烧腊店"), marked(myloc));
	}

	@Test
	public void j38NoPlaceOfTheCategoryAroundTheFixShowsTheNoResultToast() throws Exception {
		MylocActivity myloc = myLocation(30.2590, 120.1300);
		tick(myloc, R.id.select_4, true);
		assertEquals("无相关结果！", ShadowToast.getTextOfLatestToast());
		assertTrue(marked(myloc).isEmpty());
	}

	@Test
	public void j38ASearchWithoutNetworkClosesItsDialogAndShowsTheNetworkError() throws Exception {
		MylocActivity myloc = myLocation(23.1466, 113.2609);
		// Cut after the location arrived, so only the category search meets the missing network.
		offline(myloc);
		tick(myloc, R.id.select_0, true);
		assertEquals("网络连接错误！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j39CompanyTabMarksTheCompanyAndSearchesAroundIt() throws Exception {
		// No launch here: mapTab starts the info screen directly on this host.
		host = new AppHost();
		Activity loc = mapTab("4", null);
		assertTrue(loc instanceof EntLocActivity);
		// Exactly one marker overlay for the company itself.
		assertEquals(1, overlays(loc, EntLocActivity.MyOverlay.class));
		assertCentredOn(loc, 23.1291, 113.2644);
		tick(loc, R.id.select_4, true);
		assertEquals(Arrays.asList("北园假日酒店", "流云商务酒店"), marked(loc));
	}

	@Test
	public void j39ProductTabMarksTheSellerAndOpensTheNearestPlacesBubble() throws Exception {
		host = new AppHost();
		Activity map = mapTab("4", "9");
		assertTrue(map instanceof EntMapActivity);
		assertEquals(1, overlays(map, EntMapActivity.MyOverlay.class));
		assertCentredOn(map, 23.1291, 113.2644);
		tick(map, R.id.select_2, true);
		assertEquals(Arrays.asList("广裕银行北园支行"), marked(map));
		// The bubble joins the place's name and its second line into one visible text.
		assertTrue(AppHost.texts(map).contains("广裕银行北园支行 | 北园路33号"));
	}

	@Test
	public void j39ACompanyNotYetMarkedShowsTheServersMessageAndNoCategories() throws Exception {
		// Removes both coordinate attributes, each with its leading space, so company 4 has no
		// location.
		host = new AppHost(seed(" la=\"23.1291\" lo=\"113.2644\"", ""));
		Activity loc = mapTab("4", null);
		// Waited for rather than asserted, because the message arrives with the server's reply.
		AppHost.idleUntil(() -> "该公司还未标注!".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(View.GONE, loc.findViewById(R.id.pop_but).getVisibility());
		assertEquals(0, overlays(loc, EntLocActivity.MyOverlay.class));
	}

	@Test
	public void j39ASearchWithoutNetworkClosesItsDialogAndShowsTheNetworkError() throws Exception {
		host = new AppHost();
		// null runs the company screen and "9" runs the product screen, one after the other on the
		// same host.
		for (String product : new String[] { null, "9" }) {
			Activity map = mapTab("4", product);
			// Cleared so the assertion sees only this round's toast, not the previous round's.
			ShadowToast.reset();
			offline(map);
			tick(map, R.id.select_4, true);
			assertEquals("网络连接错误！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void j39CoordinatesThatDoNotParseLeaveNoCentreToSearchAround() throws Exception {
		// Only the latitude gets a degree-minute-second form. The longitude stays as it was.
		host = new AppHost(seed(" la=\"23.1291\"", " la=\"23°07′45″\""));
		for (String product : new String[] { null, "9" }) {
			Activity map = mapTab("4", product);
			// Shown as soon as the screen opens.
			assertEquals("非有效定位信息!", ShadowToast.getTextOfLatestToast());
			// Cleared so the next check proves the tick itself raised the message again, rather
			// than a leftover from opening.
			ShadowToast.reset();
			tick(map, R.id.select_4, true);
			assertEquals("非有效定位信息!", ShadowToast.getTextOfLatestToast());
			assertTrue(marked(map).isEmpty());
		}
	}
}
