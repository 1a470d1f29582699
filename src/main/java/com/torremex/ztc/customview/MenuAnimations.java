/*
 * Empty static hook that every screen's onCreate calls with its Context; the call reads and
 * changes nothing.
 */
package com.torremex.ztc.customview;

import android.content.Context;

/**
 * Offsets for menu animations. The app has no animated menu left that would read them, so
 * initOffset, called by every screen in onCreate, has nothing to compute.
 */
public class MenuAnimations {

	public static void initOffset(Context ctx) {
	}
}
