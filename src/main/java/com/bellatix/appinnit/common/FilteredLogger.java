/*
 * Wraps another Logger and forwards each call only when the configured level passes that method's
 * rule against the AppConfig.LogLevel constants.
 */
package com.bellatix.appinnit.common;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.analytics.Logger;

public final class FilteredLogger implements Logger {

	private Logger delegate;
	private int level;

	public FilteredLogger(int level, Logger delegate) {
		this.level = level;
		this.delegate = delegate;	
	}

	@Override
	public void debug(String tag, String msg) {
		// Debug text passes only when the level equals DEBUG exactly, not when it is at or below
		// DEBUG.
		if (AppConfig.LogLevel.DEBUG == level)
			delegate.debug(tag, msg);
	}

	@Override
	public void verbose(String tag, String msg) {
		if (level <= AppConfig.LogLevel.VERBOSE)
			delegate.verbose(tag, msg);
	}

	@Override
	public void error(String tag, String msg) {
		if (level <= AppConfig.LogLevel.ERROR)
			delegate.error(tag, msg);
	}

	@Override
	public void debug(String tag, Throwable error) {
		// Throwables logged through debug use the ERROR threshold, the same as error.
		if (level <= AppConfig.LogLevel.ERROR)
			delegate.debug(tag, error);
	}

}
