// Stand-in for the map SDK (com.amap.mapapi), for runs and tests on this machine.
package com.amap.mapapi.poisearch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Searches the small POI table below (made-up places around Guangzhou, Beijing and Shanghai)
 * instead of the map service.
 */
public class PoiSearch {

	/**
	 * name | category words | address | latitude | longitude
	 */
	private static final String[] POIS = {
		"云帆贸易有限公司|公司|环城一路18号|23.1472|113.2615",
		"启明电子科技公司|公司|环城一路66号|23.1488|113.2580",
		"青禾包装材料公司|公司|北园路5号|23.1431|113.2632",
		"松石建材公司|公司|北园路27号|23.1415|113.2570",
		"金帆物流公司|公司|西岸街3号|23.1502|113.2651",
		"长风机械设备公司|公司|西岸街41号|23.1399|113.2668",
		"德润化工有限公司|公司|南湖大道9号|23.1525|113.2544",
		"华茂纺织品公司|公司|南湖大道77号|23.1380|113.2523",
		"信达办公用品公司|公司|中山横街2号|23.1544|113.2702",
		"远航进出口公司|公司|中山横街30号|23.1367|113.2719",
		"海川广告公司|公司|江湾路120号|23.1760|113.2900",
		"青禾小馆|餐饮 中餐|环城一路22号|23.1466|113.2609",
		"老街粥铺|餐饮 粥店|北园路11号|23.1448|113.2625",
		"云帆茶餐厅|餐饮 茶餐厅|西岸街8号|23.1495|113.2589",
		"南湖烧腊店|餐饮 快餐|南湖大道15号|23.1421|113.2555",
		"江湾海鲜酒家|餐饮 酒家|江湾路88号|23.1710|113.2850",
		"恒信银行环城支行|银行|环城一路40号|23.1478|113.2630",
		"广裕银行北园支行|银行|北园路33号|23.1425|113.2598",
		"汇通银行西岸支行|银行 ATM|西岸街50号|23.1510|113.2570",
		"市第六人民医院|医院|南湖大道50号|23.1408|113.2645",
		"仁和口腔医院|医院 专科|中山横街18号|23.1530|113.2612",
		"流云商务酒店|酒店|环城一路90号|23.1455|113.2575",
		"北园假日酒店|酒店 宾馆|北园路60号|23.1440|113.2660",
		"西岸精品酒店|酒店|西岸街12号|23.1492|113.2640",
		"京华信息技术公司|公司|长安西路8号|39.9100|116.3900",
		"胡同面馆|餐饮|长安西路20号|39.9070|116.4010",
		"恒信银行长安支行|银行|长安西路31号|39.9120|116.4030",
		"市第二中心医院|医院|长安西路45号|39.9050|116.3950",
		"长安商务酒店|酒店|长安西路60号|39.9110|116.4060",
		"浦江软件开发公司|公司|滨江路3号|31.2320|121.4760",
		"弄堂小笼馆|餐饮|滨江路15号|31.2290|121.4720",
		"广裕银行滨江支行|银行|滨江路26号|31.2330|121.4700",
		"滨江妇幼医院|医院|滨江路39号|31.2280|121.4780",
		"滨江景观酒店|酒店|滨江路52号|31.2310|121.4800",
	};

	private Context context;
	private Query query;
	private SearchBound bound;
	private int pageSize = 10;

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * The places whose name or category words contain the keyword and, with a bound, lie within
	 * its range (metres) of its centre, nearest first. A bound without a centre finds nothing.
	 * Without a connected network it fails, as the map service's search does.
	 */
	public PoiPagedResult searchPOI() throws AMapException {
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (net == null || !net.isConnected())
			throw new AMapException("no network");
		List<PoiItem> found = new ArrayList<PoiItem>();
		for (String row : POIS) {
			String[] f = row.split("\\|");
			if (!f[0].contains(query.query) && !f[1].contains(query.query))
				continue;
			PoiItem item = new PoiItem(new GeoPoint((int) Math.round(Double.parseDouble(f[3]) * 1E6),
					(int) Math.round(Double.parseDouble(f[4]) * 1E6)), f[0], f[2]);
			if (bound != null && (bound.center == null || distance(bound.center, item.getPoint()) > bound.range))
				continue;
			found.add(item);
		}
		if (bound != null) {
			Collections.sort(found, new Comparator<PoiItem>() {
				public int compare(PoiItem a, PoiItem b) {
					return Double.compare(distance(bound.center, a.getPoint()), distance(bound.center, b.getPoint()));
				}
			});
		}
		return new PoiPagedResult(found, pageSize);
	}

	/**
	 * Great-circle distance in metres.
	 */
	private static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/**
	 * The keyword to look for. The category and city narrow nothing in the stand-in.
	 */
	public static class Query {

		private String query;

		public Query(String query, String category, String city) {
			this.query = query;
		}
	}

	/**
	 * A circle: centre point and range in metres.
	 */
	public static class SearchBound {

		private GeoPoint center;
		private int range;

		public SearchBound(GeoPoint center, int range) {
			this.center = center;
			this.range = range;
		}
	}
}
