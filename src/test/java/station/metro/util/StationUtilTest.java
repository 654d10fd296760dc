/*
 * Checks StationUtil's string, number and time helpers in one plain JUnit test with no Android
 * host.
 */
package station.metro.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class StationUtilTest
{
	@Test
	public void helpersFollowTheirRules()
	{
		// The result starts with the placeholder, and the set's items follow in no fixed order, so
		// they are compared as a set.
		String[] lines = StationUtil.convertSetToStrings(new HashSet<String>(Arrays.asList("Route 1", "Route 86")), "LINE");
		assertEquals("LINE", lines[0]);
		assertEquals(new HashSet<String>(Arrays.asList("Route 1", "Route 86")),
				new HashSet<String>(Arrays.asList(lines).subList(1, 3)));
		assertArrayEquals(new String[] { "STATION" }, StationUtil.convertSetToStrings(new HashSet<String>(), "STATION"));
		// An empty set and a null set both give only the placeholder.
		assertArrayEquals(new String[] { "STATION" }, StationUtil.convertSetToStrings(null, "STATION"));

		assertTrue(StationUtil.isEmpty((String) null) && StationUtil.isEmpty("  "));
		assertFalse(StationUtil.isEmpty("a"));
		// An array counts as empty when it is null or when any of its elements is blank, so {"a",
		// " "} is empty.
		assertTrue(StationUtil.isEmpty((String[]) null) && StationUtil.isEmpty(new String[] { "a", " " }));
		assertFalse(StationUtil.isEmpty(new String[] { "a", "b" }));
		// hasValue is true for a single space but false for an empty string or null, so it does
		// not trim.
		assertTrue(StationUtil.hasValue(" ") && !StationUtil.hasValue("") && !StationUtil.hasValue(null));
		assertEquals("0", StationUtil.getZero(" "));
		assertEquals("", StationUtil.getString(null));
		assertEquals("a, b", StationUtil.getStringLine(new String[] { "a", "b" }));
		assertEquals("", StationUtil.getStringLine(new String[0]));

		// pad gives single digits a leading zero and leaves two-digit numbers as they are.
		assertEquals("07", StationUtil.pad(7));
		assertEquals("10", StationUtil.pad(10));
		assertEquals(10, StationUtil.getTimestamp().length());

		// "4.2" is not an int, and null is rejected by both number checks.
		assertTrue(StationUtil.isConvertableToInt("42") && !StationUtil.isConvertableToInt("4.2"));
		assertFalse(StationUtil.isConvertableToInt(null));
		assertTrue(StationUtil.isConvertableToDouble("-37.8183") && !StationUtil.isConvertableToDouble("north"));
		assertFalse(StationUtil.isConvertableToDouble(null));
	}
}
