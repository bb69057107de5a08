package com.tornelor.util2;

public final class Platform
{
	/**
	 * Whitespace-only text has a non-zero length, so it counts as non-empty.
	 */
	public static boolean isNullOrEmpty(CharSequence s)
	{
		return s == null || s.length() == 0;
	}
	/**
	 * True when the text parses as an absolute URL with a known protocol.
	 */
	public static boolean isValidUrl(String s)
	{
		if (s == null) return false;
		try {
			new java.net.URL(s);
			return true;
		} catch (java.net.MalformedURLException e) {
			return false;
		}
	}
	private static String[] emptyArray = new String[0];
	private static Object lock = new Object();
	private static char[] cachedChars = null;
}
