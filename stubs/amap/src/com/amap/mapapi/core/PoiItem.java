// Stand-in for the map SDK (com.amap.mapapi), for runs and tests on this machine.
package com.amap.mapapi.core;

/**
 * One place found by a POI search: its point, name (title) and address (snippet).
 */
public class PoiItem {

	private GeoPoint point;
	private String title;
	private String snippet;

	public PoiItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
