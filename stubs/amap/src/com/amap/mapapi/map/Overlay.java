// Stand-in for the map SDK (com.amap.mapapi), for runs and tests on this machine.
package com.amap.mapapi.map;

import android.graphics.Canvas;

import com.amap.mapapi.core.GeoPoint;

/**
 * Something drawn over the map. MapView calls draw for each overlay in its list.
 */
public class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
