package station.metro.util;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

public class StationUtil {

	/**
	 * Print message to screen.
	 * 
	 * @param context
	 * @param text
	 */
	public static void toast(final Context context, final String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();

	}

	/**
	 * Utility method to help check for empty text strings.
	 * 
	 * @return true if String is empty or null.
	 */
	public static boolean isEmpty(String msg) {
		if ((null == msg) || (msg.trim().equals("")))
			return true;
		else
			return false;
	}

	/**
	 * Utility method to help check for empty text strings.
	 * 
	 * @return true if the array is null or any of its Strings is empty or
	 *         null.
	 */
	public static boolean isEmpty(String[] msg) {
		boolean empty = false;

		if (null != msg) {
			for (int i = 0; i < msg.length; i++) {
				// One null or blank element is enough to report the whole array as empty.
				if ((null == msg[i]) || (msg[i].trim().equals(""))) {
					empty = true;
					break;
				}
			}
		} else {
			empty = true;
		}

		return empty;
	}

	public static String getTimestamp() {
		Date date = new Date();

		// Hour precision in the default time zone, e.g. "2024010115" style ten digits.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");

		return sdf.format(date);
	}

	/**
	 * Method pading single digit int with leading 0.
	 * 
	 * @param num
	 * 
	 * @return String
	 */
	public static String pad(int num) {
		// Negative numbers are also below 10, so -5 becomes "0-5".
		return (num < 10) ? "0" + num : Integer.toString(num);

	}

	public static String getZero(String s) {

		if (null == s || s.trim().equals(""))
			return "0";
		else
			return s;

	}

	public static String getStringLine(String[] s) {
		String line = "";

		if (null != s && s.length > 0) {
			for (int i = 0; i < s.length; i++) {
				// Null elements are appended as the text "null" rather than skipped.
				line += s[i] + ", ";
			}

			// Remove last comma
			int lastIndex = line.lastIndexOf(", ");
			// lastIndexOf finds the separator appended after the final element, so only that
			// trailing ", " is cut; {"a","b"} gives "a, b".
			line = line.substring(0, lastIndex);
		}

		return line;
	}

	public static String getString(String s) {
		if (null == s || s.trim().equals(""))
			return "";
		else
			return s;

	}

	/**
	 * Check if text contain any value.
	 * 
	 * @param s
	 * 
	 * @return true if there is value in String
	 */
	public static boolean hasValue(String s) {

		// Unlike isEmpty, whitespace-only text counts as a value here.
		if ((s == null) || s.equals("") || s.length() <= 0)
			return false;

		return true;
	}

	/**
	 * Check if String can be convert to integer.
	 * 
	 * @param s
	 * 
	 * @return boolean
	 */
	public static boolean isConvertableToInt(String s) {
		boolean yes = false;

		try {
			// A null argument also throws NumberFormatException, so null gives false.
			Integer.parseInt(s);
			yes = true;
		} catch (NumberFormatException e) {

		}

		return yes;
	}

	/**
	 * Check if String can be convert to double.
	 * 
	 * @param s
	 * 
	 * @return boolean
	 */
	public static boolean isConvertableToDouble(String s) {

		boolean yes = false;

		if (s == null)
			return yes;

		try {
			Double.parseDouble(s);
			yes = true;
		} catch (NumberFormatException e) {

		}

		return yes;
	}

	/**
	 * Method to convert a Set to String array.
	 * 
	 * @param set
	 * @param header
	 *            string to be added in the first index.
	 * 
	 * @return String array.
	 */
	public static String[] convertSetToStrings(Set set, String header) {
		String[] tmp;

		if (null != set && set.size() > 0) {
			// One extra slot holds the header, so a set of 3 gives an array of length 4.
			tmp = new String[set.size() + 1];
			tmp[0] = header;

			Iterator<String> iter = set.iterator();

			int i = 1;

			while (iter.hasNext()) {
				// Order follows the set's iterator; every element is cast to String, so a
				// non-String element throws ClassCastException here.
				tmp[i] = iter.next();
				i++;
			}

		} else {
			// A null or empty set still yields a one-element array holding only the header.
			tmp = new String[]{ header };
		}

		return tmp;
	}
}
