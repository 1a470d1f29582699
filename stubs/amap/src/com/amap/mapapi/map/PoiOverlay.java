// Stand-in for the map SDK (com.amap.mapapi), for runs and tests on this machine.
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.mapapi.core.PoiItem;

import java.util.List;

/**
 * Draws a marker at each POI (the marker's bottom centre on the point) and can show an info
 * bubble above one of them.
 */
public class PoiOverlay extends Overlay {

	private Drawable marker;
	private List<PoiItem> items;
	private MapView mapView;
	private View popup;

	public PoiOverlay(Drawable marker, List<PoiItem> items) {
		this.marker = marker;
		this.items = items;
	}

	public void addToMap(MapView mapView) {
		this.mapView = mapView;
		if (!mapView.getOverlays().contains(this))
			mapView.getOverlays().add(this);
		mapView.invalidate();
	}

	/**
	 * Takes the markers and the bubble off the map; false if they were not on it.
	 */
	public boolean removeFromMap() {
		if (mapView == null)
			return false;
		if (popup != null)
			mapView.removeView(popup);
		popup = null;
		boolean removed = mapView.getOverlays().remove(this);
		mapView.invalidate();
		return removed;
	}

	/**
	 * Shows the bubble of item index above its marker, replacing the one shown before.
	 */
	public boolean showPopupWindow(int index) {
		PoiItem item = items.get(index);
		if (popup != null)
			mapView.removeView(popup);
		popup = getPopupView(item);
		Point p = mapView.getProjection().toPixels(item.getPoint(), new Point());
		popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
		lp.leftMargin = p.x - popup.getMeasuredWidth() / 2;
		lp.topMargin = p.y - marker.getIntrinsicHeight() - popup.getMeasuredHeight();
		mapView.addView(popup, lp);
		return true;
	}

	/**
	 * The bubble's content: here the name and address in a TextView.
	 */
	protected View getPopupView(PoiItem item) {
		TextView text = new TextView(mapView.getContext());
		text.setBackgroundColor(0xFFFFFFFF);
		text.setText(item.getTitle() + "\n" + item.getSnippet());
		return text;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point p = new Point();
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		for (PoiItem item : items) {
			mapView.getProjection().toPixels(item.getPoint(), p);
			marker.setBounds(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
			marker.draw(canvas);
		}
	}
}
