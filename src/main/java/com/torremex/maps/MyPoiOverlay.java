/*
 * Extends the map library's POI overlay so each item's bubble is a view inflated from the popup
 * layout and filled from the PoiItem's title and snippet.
 */
package com.torremex.maps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.PoiOverlay;
import com.torremex.ztc.R;

import java.util.List;

/**
 * POI覆盖物: the map screens' category markers, with the popup layout as the info bubble.
 */
public class MyPoiOverlay extends PoiOverlay {

	/**
	 * Kept only to get a LayoutInflater when a bubble is built.
	 */
	private Context context;

	public MyPoiOverlay(Context context, Drawable marker, List<PoiItem> items) {
		super(marker, items);
		this.context = context;
	}

	/**
	 * Bubble with the place's name and address.
	 */
	@Override
	protected View getPopupView(PoiItem item) {
		// A fresh view per call with no parent, so nothing is reused and the layout root's layout_
		// attributes are not applied here.
		View view = LayoutInflater.from(context).inflate(R.layout.popup, null);
		((TextView) view.findViewById(R.id.PoiName)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.PoiAddress)).setText(item.getSnippet());
		return view;
	}
}
