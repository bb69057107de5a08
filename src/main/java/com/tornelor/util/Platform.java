/*
 * Holds a null-or-empty check for character sequences, used by the download code.
 */
package com.tornelor.util;

public final class Platform
{
	public static boolean isNullOrEmpty(CharSequence s)
	{
		return s == null || s.length() == 0;
	}
	private static String[] emptyArray = new String[0];
	private static Object lock = new Object();
	private static char[] cachedChars = null;
}
