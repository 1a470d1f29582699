/*
 * Each call builds a new map from a category label to a map-marker drawable ID, filled by an
 * anonymous subclass's initializer.
 */
package com.torremex.data;

import com.torremex.ztc.R;

import java.util.HashMap;

public class MapData {
	
	public static HashMap<String,Integer> mark_ico(){
		return new HashMap<String,Integer>() {
			{
				put("\u516c\u53f8",R.drawable.map_marker_red);
				put("\u9910\u996e",R.drawable.map_marker_bull);
				put("\u94f6\u884c",R.drawable.map_marker_yellow);
				put("\u533b\u9662",R.drawable.map_marker_zi);
				put("\u9152\u5e97",R.drawable.map_marker_he);
		}};
	}

}
