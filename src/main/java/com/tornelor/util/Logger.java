/*
 * Writes debug messages through libGDX only while logging is enabled.
 */
package com.tornelor.util;

import com.badlogic.gdx.Gdx;

public final class Logger
{
	public static boolean enabled;
	public static void log(String message) {
		if (enabled)
			Gdx.app.debug("LOG_TAG", message);
	}
}
