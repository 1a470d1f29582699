/*
 * Adds a quarter label to the library's date helpers, which this subclass otherwise inherits
 * unchanged.
 */
package com.torremex.ztc.utils;

import java.util.Calendar;

/**
 * Dates as the screens show them. getLongDate ("yyyy-MM-dd HH:mm:ss", shown after "更新于:" and
 * stored in do_time/etime columns) is the library's.
 */
public class DateUtil extends com.dorravik.net114.api.util.DateUtil {

	/**
	 * The current quarter in the form of the ranking quarter list, e.g. "2012年第1季度".
	 */
	public static String getCurrQuarter() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so May (4) gives 4 / 3 + 1 = 2.
		return c.get(Calendar.YEAR) + "年第" + (c.get(Calendar.MONTH) / 3 + 1) + "季度";
	}
}
