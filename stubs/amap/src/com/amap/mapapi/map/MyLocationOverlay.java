// Stand-in for the map SDK (com.amap.mapapi), for runs and tests on this machine.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device position as a dot. The fixes come from the system LocationManager (GPS and
 * network providers): the last known location when enabled, then the location updates.
 */
public class MyLocationOverlay extends Overlay {

	private MapView mapView;
	private LocationManager locationManager;
	private GeoPoint myLocation;
	private List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
	private LocationListener listener = new LocationListener() {
		public void onLocationChanged(Location location) {
			setLocation(location);
		}
	};

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Runs the runnable now if there is a fix (and returns true), else when the first fix arrives.
	 */
	public boolean runOnFirstFix(Runnable runnable) {
		if (myLocation != null) {
			runnable.run();
			return true;
		}
		firstFixRunnables.add(runnable);
		return false;
	}

	/**
	 * Must be called on a thread with a Looper (the updates are delivered there).
	 */
	public boolean enableMyLocation() {
		boolean enabled = false;
		String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String provider : providers) {
			if (!locationManager.getAllProviders().contains(provider))
				continue;
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null && myLocation == null)
				setLocation(last);
			locationManager.requestLocationUpdates(provider, 1000, 0, listener);
			enabled = true;
		}
		return enabled;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(listener);
	}

	/**
	 * The stand-in has no compass.
	 */
	public void disableCompass() {
	}

	public GeoPoint getMyLocation() {
		return myLocation;
	}

	private void setLocation(Location location) {
		myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		List<Runnable> runnables = new ArrayList<Runnable>(firstFixRunnables);
		firstFixRunnables.clear();
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		mapView.postInvalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (myLocation == null)
			return;
		Point p = mapView.getProjection().toPixels(myLocation, new Point());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFF2A6FDB);
		canvas.drawCircle(p.x, p.y, 8, paint);
	}
}
