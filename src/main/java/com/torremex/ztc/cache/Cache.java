/*
 * Static entry points for caching bitmap drawables by URL; cacheFile passes the drawable to put
 * only when Utils.checkSDCard reports true.
 */
package com.torremex.ztc.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.torremex.ztc.utils.Utils;

public class Cache {

	public static void cacheFile(String url, BitmapDrawable d, boolean done) {

		if (Utils.checkSDCard()) {

			Cache.put(url, d);
		}

	}

	public static BitmapDrawable get(String url) {
		return null;
	}

	public static void put(String url, Bitmap bitmap) {

	}

	public static void put(String url, BitmapDrawable bitmapDrawable) {

	}

	public static boolean saveFile(String fileName, BitmapDrawable bd) {
		return false;
	}

	public void recycle(String url) {

	}
}
