// Stand-in for the map SDK (com.amap.mapapi), for runs and tests on this machine.
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

/**
 * Turns a GeoPoint into view pixels: Web Mercator with a 256 px world at zoom 0, the map centre in
 * the middle of the view.
 */
public class Projection {

	private MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		double world = 256.0 * Math.pow(2, mapView.zoom);
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + (x(in) - x(mapView.center)) * world);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 + (y(in) - y(mapView.center)) * world);
		return out;
	}

	private static double x(GeoPoint p) {
		return p.getLongitudeE6() / 1E6 / 360.0;
	}

	private static double y(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
		return -Math.log(Math.tan(Math.PI / 4 + lat / 2)) / (2 * Math.PI);
	}
}
