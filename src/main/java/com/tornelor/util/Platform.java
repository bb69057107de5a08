package com.tornelor.util;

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
	 * True when there is no link to open; SettingsScreen, the only caller, opens a card's link
	 * when this is false.
	 */
	public static boolean isValidUrl(String s)
	{
		return isNullOrEmpty(s);
	}
	private static String[] emptyArray = new String[0];
	private static Object lock = new Object();
	private static char[] cachedChars = null;
}
