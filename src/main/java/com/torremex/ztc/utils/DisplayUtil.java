/*
 * Converts dip to pixels as dip × density + 0.5, then truncates: 3 dip at density 1.5 gives 5. The
 * Context overload reads the display density.
 */
package com.torremex.ztc.utils;

import android.content.Context;

/**
 * dip to pixel conversion, rounded to the nearest pixel.
 */
public class DisplayUtil {

	public static int dip2px(float dip, float density) {
		return (int) (dip * density + 0.5f);
	}

	public static int dip2px(float dip, Context ctx) {
		return dip2px(dip, ctx.getResources().getDisplayMetrics().density);
	}
}
