/*
 * Plain JUnit checks of Utils: the distance formula, the metre and kilometre text, the date
 * conversion in the device's zone, and which texts count as empty.
 */
package com.valroza.waimai.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.TimeZone;

public class UtilsTest {

	@Test
	public void distanceOfParisToLondonIsAbout344km() {
		// Haversine on a 6371 km sphere gives about 343.5 km; the 500 m tolerance allows for the
		// rounding of the coordinates.
		assertEquals(343_560, Utils.getDistance(48.8566, 2.3522, 51.5074, -0.1278), 500);
	}

	@Test
	public void transReadsMetresThenKilometres() {
		// The cast to int truncates, so 999.9 stays below a kilometre as "999m".
		assertEquals("999m", Utils.trans(999.9));
		// 1000 is not below 1000, so it takes the kilometre form.
		assertEquals("1.0km", Utils.trans(1000));
		assertEquals("12.3km", Utils.trans(12_345));
	}

	@Test
	public void convertDateTakesSecondsInTheDeviceZone() {
		// 1,700,000,000 s is 22:13 UTC, and Shanghai is eight hours ahead.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		assertEquals("2023-11-15 06:13", Utils.convertDate(1_700_000_000L, "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void isEmptyTakesNullBlankAndTheTextNull() {
		assertTrue(Utils.isEmpty(null));
		assertTrue(Utils.isEmpty("null"));
		assertTrue(Utils.isEmpty(" "));
		assertFalse(Utils.isEmpty("39.9"));
	}
}
