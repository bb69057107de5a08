/*
 * A predicate over an attempt count: while the count is within maxAttempts, it runs the checker
 * against the loader and applies the response to the config.
 */
package com.bellatix.appinnit.common;

import com.bellatix.appinnit.AppConfig;
import com.bellatix.appinnit.ConfigResponse;
import com.bellatix.appinnit.loader.BaseLoader;

import rx.functions.Func2;

public final class AttemptLimitFunc implements Func2<Integer, Integer, Boolean> {
	
	private Func2<BaseLoader, Integer, ConfigResponse> checker;
	private int maxAttempts;
	private AppConfig config;
	private BaseLoader loader;
	
	public AttemptLimitFunc(AppConfig config, BaseLoader loader, Func2<BaseLoader, Integer, ConfigResponse> checker, int maxAttempts) {
		this.checker = checker;
		this.maxAttempts = maxAttempts;
		this.config = config;
		this.loader = loader;
	}
	
	@Override
	public Boolean call(Integer count, Integer index) {
		// With maxAttempts 3, count 3 still runs the check and returns true, while count 4 returns
		// false without calling the checker.
		final boolean limitExceeded = count > maxAttempts;
		if (limitExceeded)
			return false;
		ConfigResponse ret = checker.call(loader, count);
		config.applyResponse(ret);
		return true;
	}
	
}
