/*
 * Checks the Area tables: the city table has one entry per province, province 0 is the empty
 * string, and every later province has at least one city. getpid returns a value's index in an
 * array, or 0 when the value is absent or null, which is the empty province's slot.
 */
package com.torremex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AreaTest {

	@Test
	public void citiesAreInStepWithProvinces() {
		String[] provinces = Area.get_province();
		assertEquals(provinces.length, Area.get_city().length);
		assertEquals("", provinces[0]);
		for (int i = 1; i < provinces.length; i++) {
			assertTrue(provinces[i], Area.get_city()[i].length > 0);
		}
		assertEquals("广州", Area.get_city()[Area.getpid(provinces, "广东")][0]);
	}

	@Test
	public void getpidFindsTheIndexOrFallsBackToZero() {
		int pid = Area.getpid(Area.get_province(), "浙江");
		assertEquals("浙江", Area.get_province()[pid]);
		assertEquals(1, Area.getpid(Area.get_city()[pid], "宁波"));
		assertEquals(0, Area.getpid(Area.get_province(), "不存在"));
		assertEquals(0, Area.getpid(Area.get_province(), null));
	}
}
