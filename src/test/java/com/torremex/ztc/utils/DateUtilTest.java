/*
 * Checks DateUtil's clock-based strings against the current time. getLongDate must match
 * yyyy-MM-dd HH:mm:ss and lie within a minute of now, and getCurrQuarter must name the current
 * year and quarter.
 */
package com.torremex.ztc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void longDateIsSortableDateTime() throws Exception {
		String date = DateUtil.getLongDate();
		assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		long parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - parsed) < 60000);
	}

	@Test
	public void currQuarterNamesYearAndQuarter() {
		Calendar c = Calendar.getInstance();
		String quarter = DateUtil.getCurrQuarter();
		assertTrue(quarter, quarter.matches("\\d{4}年第[1-4]季度"));
		assertTrue(quarter, quarter.startsWith(c.get(Calendar.YEAR) + "年"));
		// Calendar months start at 0, so May (4) gives 4/3+1 = 2. substring(5) skips the
		// four-digit year and 年.
		assertEquals("第" + (c.get(Calendar.MONTH) / 3 + 1) + "季度", quarter.substring(5));
	}
}
