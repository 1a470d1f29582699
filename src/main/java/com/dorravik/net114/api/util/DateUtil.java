/*
 * Formats the current time as text for request timestamps and stored rows, in the device's default
 * time zone.
 */
package com.dorravik.net114.api.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * The current time as "yyyyMMddHHmmss", the timestamp of a request (MsgRequest.makeCheckcode
	 * reads day, hour, minute and second from it by position).
	 */
	public static String getYYYYMMDDHHMMSS() {
		// A new formatter per call, since SimpleDateFormat is not safe to share between threads.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * The current time as "yyyy-MM-dd HH:mm:ss"; stored in do_time/stime columns that are sorted as
	 * text, so it must stay in this form.
	 */
	public static String getLongDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
